/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), which no registry here serves: a
 * network with no ad to give. Ad views are empty Views that take no room, and every load reports
 * "no fill".
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View implements Ad {
    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void loadAd() {
        Log.i("Ads", "facebook AdView " + adSize + " " + placementId + ": no fill");
    }
}
