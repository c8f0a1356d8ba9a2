/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), which no registry here serves: a
 * network with no ad to give. Ad views are plain empty Views and every load reports "no fill".
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class NativeAd implements Ad {
    private final String placementId;
    private AdListener adListener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        Log.i("Ads", "facebook NativeAd " + placementId + ": no fill");
        AdError.postNoFill(this, adListener);
    }
}
