/*
 * Stand-in for Facebook Audience Network (com.facebook.ads), which no registry here serves: a
 * network with no ad to give. Ad views are plain empty Views and every load reports "no fill".
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public static View render(Context context, NativeAd nativeAd) {
        return new View(context);
    }
}
