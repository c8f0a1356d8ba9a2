/*
 * Stand-in for the AdMob SDK (com.google.android.gms.ads), which no registry here serves: a
 * network with no ad to give. Ad views are plain empty Views and every load reports "no fill".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "InterstitialAd " + adUnitId + ": no fill");
        AdListener.postNoFill(adListener);
    }

    /**
     * Never called here, as no ad ever loads.
     */
    public void show() {
    }
}
