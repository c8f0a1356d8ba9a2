/*
 * Holds remote settings for two ad networks: enable flags, banner, interstitial and native
 * weights, and a minimum app version. The static strings are the keys of those settings, and the
 * setters store their values. For each ad format, a pair of public counters is compared with the
 * pair of weights to say whether AdMob is still at or below its target share. isNeedForceUpdate
 * compares a given version code with the stored minimum.
 */
package com.selroza.models;

import android.util.Log;

import com.selroza.helpers.CommonHelper;

public class RemoteConfigModel {
    //Remote config parameter keys
    public static final String adver_is_admob_enabled_param = "adver_is_admob_enabled";
    public static final String adver_is_fb_enabled_param = "adver_is_fb_enabled";
    public static final String banner_admob_weight_param = "adver_banner_admob_weight";
    public static final String banner_fb_weight_param = "adver_banner_fb_weight";
    public static final String inter_admob_weight_param = "adver_inter_admob_weight";
    public static final String inter_fb_weight_param = "adver_inter_fb_weight";
    public static final String native_admob_weight_param = "adver_native_admob_weight";
    public static final String native_fb_weight_param = "adver_native_fb_weight";

    public static final String force_update_version_param = "force_update_version";

    private boolean isAdmobEnabled;
    private boolean isFbEnabled;

    private long banner_admob_weight;
    private long banner_fb_weight;
    private long inter_admob_weight;
    private long inter_fb_weight;
    private long native_admob_weight;
    private long native_fb_weight;

    private long force_update_version;

    /**
     * Counters start at 1, so the first current ratio is 1/1 = 1.0 rather than 0/0, which in
     * double math would be NaN.
     */
    public int bannerAdmobCount = 1;
    public int bannerFbCount = 1;

    public int interAdmobCount = 1;
    public int interFbCount = 1;

    public int nativeAdmobCount = 1;
    public int nativeFbCount = 1;

    public boolean isAdmobEnabled() {
        return isAdmobEnabled;
    }

    public void setAdmobEnabled(boolean admobEnabled) {
        isAdmobEnabled = admobEnabled;
    }

    public boolean isFbEnabled() {
        return isFbEnabled;
    }

    public void setFbEnabled(boolean fbEnabled) {
        isFbEnabled = fbEnabled;
    }

    /**
     * Compares the running AdMob-to-FB banner count ratio with the weight ratio. Example: weights
     * 3 and 1 give a target of 3.0, so counts 2 and 1 (ratio 2.0) return true and counts 4 and 1
     * (ratio 4.0) return false. The division is done in double, so an FB weight of 0 gives
     * Infinity instead of an exception.
     */
    public boolean isRatioBannerAdmob() {
        double currentRatio = (bannerAdmobCount*1.0 / bannerFbCount);
        double ratio = (getBanner_admob_weight()*1.0 / getBanner_fb_weight());
        Log.i(CommonHelper.TAG, "isRatioBannerAdmob - bannerAdmobCount: " + bannerAdmobCount + ", bannerFbCount: " + bannerFbCount);
        Log.i(CommonHelper.TAG, "isRatioBannerAdmob - currentRatio: " + currentRatio + ", ratio: " + ratio);
        // Written as not-greater, so an equal ratio returns true, and so does a NaN target such as
        // weights 0 and 0, because any comparison with NaN is false.
        return !(currentRatio > ratio);
    }

    /**
     * Same rule as the banner check, using the interstitial counters and weights.
     */
    public boolean isRatioInterAdmob() {
        double currentRatio = (interAdmobCount*1.0 / interFbCount);
        double ratio = (getInter_admob_weight()*1.0 / getInter_fb_weight());
        Log.i(CommonHelper.TAG, "isRatioInterAdmob - interAdmobCount: " + interAdmobCount + ", interFbCount: " + interFbCount);
        Log.i(CommonHelper.TAG, "isRatioInterAdmob - currentRatio: " + currentRatio + ", ratio: " + ratio);
        return !(currentRatio > ratio);
    }

    /**
     * Same rule as the banner check, using the native counters and weights.
     */
    public boolean isRatioNativeAdmob() {
        double currentRatio = (nativeAdmobCount*1.0 / nativeFbCount);
        double ratio = (getNative_admob_weight()*1.0 / getNative_fb_weight());
        Log.i(CommonHelper.TAG, "isRatioNativeAdmob - nativeAdmobCount: " + nativeAdmobCount + ", nativeFbCount: " + nativeFbCount);
        Log.i(CommonHelper.TAG, "isRatioNativeAdmob - currentRatio: " + currentRatio + ", ratio: " + ratio);
        return !(currentRatio > ratio);
    }

    public long getBanner_admob_weight() {
        return banner_admob_weight;
    }

    public void setBanner_admob_weight(long banner_admob_weight) {
        this.banner_admob_weight = banner_admob_weight;
    }

    public long getBanner_fb_weight() {
        return banner_fb_weight;
    }

    public void setBanner_fb_weight(long banner_fb_weight) {
        this.banner_fb_weight = banner_fb_weight;
    }

    public long getInter_admob_weight() {
        return inter_admob_weight;
    }

    public void setInter_admob_weight(long inter_admob_weight) {
        this.inter_admob_weight = inter_admob_weight;
    }

    public long getInter_fb_weight() {
        return inter_fb_weight;
    }

    public void setInter_fb_weight(long inter_fb_weight) {
        this.inter_fb_weight = inter_fb_weight;
    }

    public long getNative_admob_weight() {
        return native_admob_weight;
    }

    public void setNative_admob_weight(long native_admob_weight) {
        this.native_admob_weight = native_admob_weight;
    }

    public long getNative_fb_weight() {
        return native_fb_weight;
    }

    public void setNative_fb_weight(long native_fb_weight) {
        this.native_fb_weight = native_fb_weight;
    }

    public void setForce_update_version(long force_update_version) {
        this.force_update_version = force_update_version;
    }

    /**
     * Returns true only when the stored minimum and the given code are both positive and the code
     * is below the minimum. Example: with a minimum of 12, code 10 gives true and code 12 gives
     * false. A minimum of 0 turns the check off.
     */
    public boolean isNeedForceUpdate(int versionCode){
        if (force_update_version > 0 && versionCode > 0 && versionCode < force_update_version) {
            return true;
        } else {
            return false;
        }
    }
}
