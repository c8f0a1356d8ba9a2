/*
 * Chooses which ad network, AdMob or Facebook, serves an interstitial, banner or native ad, based
 * on the application's shared RemoteConfigModel. Each method reads the enable flags and per-format
 * weights. When both networks qualify, the config's ratio check picks one, and that network's
 * counter on the shared model is incremented. Every call ends by asking the application to fetch
 * remote config again, whichever branch ran.
 */
package com.tordefen.wptemplatebase.components;

import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.tordefen.wptemplatebase.R;
import com.tordefen.wptemplatebase.WpTemplateApplicationBase;
import com.selroza.infra.OnkaBaseActivity;
import com.selroza.infra.OnkaBaseActivityv2;
import com.selroza.lib.common.Tools;
import com.selroza.models.RemoteConfigModel;

public class AdBaseActivity extends OnkaBaseActivityv2 {
    public WpTemplateApplicationBase getMyApplication()
    {
        // The cast assumes the running Application is a WpTemplateApplicationBase; otherwise it
        // throws ClassCastException.
        return (WpTemplateApplicationBase) getApplication();
    }
    /**
     * If both networks are enabled with positive weights, isRatioInterAdmob picks one and that
     * network's counter goes up. If only one network qualifies it is used and no counter changes.
     * If neither qualifies, no ad is requested and the callback runs at once.
     */
    public void initInter(int timeout, OnkaBaseActivity.AdverCallback callback)
    {
        // Both unit ids are read up front, though at most one is used.
        String interFbId=getString(R.string.fb_ad_inter);
        String interAdmobId = getString(R.string.admob_ad_inter);

        RemoteConfigModel config=getMyApplication().getRemoteConfigModel();
        Log.i(Tools.TAG,"initInter - isAdmobEnabled: "+config.isAdmobEnabled()+", isFbEnabled: "+config.isFbEnabled());
        // A weight of 0 disables a network for this format even when its flag is on; for example,
        // AdMob weight 3 with Facebook weight 0 skips this branch and reaches the AdMob branch
        // below.
        if (config.isAdmobEnabled() && config.isFbEnabled() && (config.getInter_admob_weight() >0 && config.getInter_fb_weight()>0)) {
            if (config.isRatioInterAdmob()) {
                initAdmobInter(interAdmobId,timeout,callback);
                // Counted as soon as the network is chosen, not when an ad is shown.
                config.interAdmobCount++;
            } else {
                initFacebookInter(interFbId, timeout,callback);
                config.interFbCount++;
            }
        }
        else if(config.isFbEnabled() && config.getInter_fb_weight()>0 )
        {
           initFacebookInter(interFbId,timeout,callback);
        }
        else if(config.isAdmobEnabled() && config.getInter_admob_weight()>0 )
        {
            initAdmobInter(interAdmobId,timeout,callback);
        }
        else
        {
            callback.onInterstitialDone();
        }

        // Runs after every branch, including the no-ad one, so later calls can see refreshed flags
        // and weights.
        getMyApplication().remoteConfigFetch();
    }
    public void initBanner(LinearLayout adViewContainer)
    {
        String bannerFbId=getString(R.string.fb_ad_banner);
        String bannerAdmobId = getString(R.string.admob_ad_banner);

        RemoteConfigModel config=getMyApplication().getRemoteConfigModel();
        Log.i(Tools.TAG,"initBanner - isAdmobEnabled: "+config.isAdmobEnabled()+", isFbEnabled: "+config.isFbEnabled());
        // Same selection as initInter but with banner weights; when neither network qualifies
        // nothing is loaded, and with no callback the container is left as it is.
        if (config.isAdmobEnabled() && config.isFbEnabled() && (config.getBanner_admob_weight() >0 && config.getBanner_fb_weight()>0)) {
            if (config.isRatioBannerAdmob()) {
                // AdMob's standard BANNER size is used here, and Facebook's 50-height banner in
                // the other branches.
                initAdmobBanner(adViewContainer,bannerAdmobId,AdSize.BANNER);
                config.bannerAdmobCount++;
            } else {
                initFacebookBanner(adViewContainer,bannerFbId,com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                config.bannerFbCount++;
            }
        }
        else if(config.isFbEnabled() && config.getBanner_fb_weight()>0 )
        {
            initFacebookBanner(adViewContainer,bannerFbId,com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        }
        else if(config.isAdmobEnabled() && config.getBanner_admob_weight()>0 )
        {
            initAdmobBanner(adViewContainer,bannerAdmobId,AdSize.BANNER);
        }

        getMyApplication().remoteConfigFetch();
    }
    public void initNative(LinearLayout adViewContainer)
    {
        String nativeFbId=getString(R.string.fb_ad_native);
        String nativeAdmobId = getString(R.string.admob_ad_native);

        final RemoteConfigModel config=getMyApplication().getRemoteConfigModel();
        Log.i(Tools.TAG,"initNative - isAdmobEnabled: "+config.isAdmobEnabled()+", isFbEnabled: "+config.isFbEnabled());
        // Same selection with native weights; when no network qualifies there is no native ad and
        // no counter change.
        if (config.isAdmobEnabled() && config.isFbEnabled() && (config.getNative_admob_weight() >0 && config.getNative_fb_weight()>0)) {
            if (config.isRatioNativeAdmob()) {
                initAdmobNative(adViewContainer,nativeAdmobId);
                config.nativeAdmobCount++;
            } else {
                initFacebookNativeAd(adViewContainer,nativeFbId);
                config.nativeFbCount++;
            }
        }
        else if(config.isFbEnabled() && config.getNative_fb_weight()>0 )
        {
            initFacebookNativeAd(adViewContainer,nativeFbId);
        }
        else if(config.isAdmobEnabled() && config.getNative_admob_weight()>0 )
        {
            initAdmobNative(adViewContainer,nativeAdmobId);
        }

        getMyApplication().remoteConfigFetch();
    }
}
