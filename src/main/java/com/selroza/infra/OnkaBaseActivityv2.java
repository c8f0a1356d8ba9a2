/*
 * Loads and shows ads from two networks inside an activity. Each interstitial method pairs one ad
 * with an InterstitialDone, which ends the flow exactly once, whether the ad is closed, fails to
 * load or times out. An ad that loads after that end is never shown. Banner and native-express
 * views go into the container before their request starts, while the Facebook native ad is added
 * only once it has loaded.
 */
package com.selroza.infra;

import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.selroza.lib.common.Tools;

/**
 * Base activity with the AdMob and Facebook Audience Network ads: interstitials, banners and
 * native ads.
 */
public class OnkaBaseActivityv2 extends OnkaBaseActivity {
    /**
     * Hands the end of an interstitial to its callback exactly once: when the ad is closed, when
     * it fails to load, or when the timeout (if above 0) passes first.
     */
    private class InterstitialDone implements Runnable {
        /**
         * Whatever the caller wants to happen next, such as opening the following screen; only run
         * calls it.
         */
        private final AdverCallback callback;
        /**
         * Set by the first run; the ad listeners read it so they skip showing an ad that loaded
         * too late.
         */
        boolean done = false;

        InterstitialDone(AdverCallback callback, int timeout) {
            this.callback = callback;
            // With a timeout of 0 or less nothing is posted, so only a close or a failure ends the
            // flow.
            if (timeout > 0)
                getMainHandler().postDelayed(this, timeout);
        }

        @Override
        public void run() {
            // run can be reached three ways: timeout, failure and close. This guard keeps the
            // callback to one call. Example: with a timeout of 3000 the timed run fires first, and
            // a close that comes later returns here.
            if (done)
                return;
            done = true;
            // When a listener ends the flow first, this drops the timed run that is still pending,
            // so it never fires later.
            getMainHandler().removeCallbacks(this);
            callback.onInterstitialDone();
        }
    }

    public void initAdmobInter(String id, int timeout, AdverCallback callback) {
        // Built before the request, so the timeout starts counting before loading begins.
        final InterstitialDone interstitialDone = new InterstitialDone(callback, timeout);
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(id);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // An ad that comes after the timeout is not shown any more.
                if (!interstitialDone.done)
                    interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i(Tools.TAG, "admob inter failed: " + errorCode);
                // A failed load ends the flow at once instead of waiting for the timeout.
                interstitialDone.run();
            }

            @Override
            public void onAdClosed() {
                interstitialDone.run();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void initFacebookInter(String id, int timeout, AdverCallback callback) {
        final InterstitialDone interstitialDone = new InterstitialDone(callback, timeout);
        final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(this, id);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Same rule as the AdMob path: an ad that loads after the flow has ended is
                // dropped unshown.
                if (!interstitialDone.done)
                    interstitialAd.show();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i(Tools.TAG, "facebook inter failed: " + adError.getErrorMessage());
                interstitialDone.run();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialDone.run();
            }

            // These callbacks are required by the listener interface and have nothing to do here.
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    public void initAdmobBanner(LinearLayout adViewContainer, String id, AdSize adSize) {
        AdView adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId(id);
        // The view is in the container before the request, so it takes its place when an ad
        // arrives. A failed load leaves the empty view where it is.
        adViewContainer.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void initFacebookBanner(LinearLayout adViewContainer, String id, com.facebook.ads.AdSize adSize) {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, id, adSize);
        adViewContainer.addView(adView);
        adView.loadAd();
    }

    public void initAdmobNative(LinearLayout adViewContainer, String id) {
        NativeExpressAdView adView = new NativeExpressAdView(this);
        // Native-express ads here always use the fixed medium-rectangle size.
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(id);
        adViewContainer.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The native ad is rendered into the container once it has loaded.
     */
    public void initFacebookNativeAd(final LinearLayout adViewContainer, String id) {
        final NativeAd nativeAd = new NativeAd(this, id);
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Added only on load, so a failed request leaves the container unchanged.
                adViewContainer.addView(NativeAdView.render(OnkaBaseActivityv2.this, nativeAd));
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failure is only logged; nothing is retried or removed.
                Log.i(Tools.TAG, "facebook native failed: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }
}
