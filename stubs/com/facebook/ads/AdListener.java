/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), which no registry here serves: a
 * network with no ad to give. Ad views are plain empty Views and every load reports "no fill".
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
