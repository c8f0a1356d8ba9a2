/*
 * Checks MainActivity's ad logic against the application's shared RemoteConfigModel. Each test
 * changes the model through its setters, then calls initBanner, initNative or initInter. It reads
 * the result from the views placed in a container or from the model's per-network counters.
 * Because config is the same object the activity reads, a setter called mid-test changes the very
 * next ad request.
 */
package com.tordefen.wptemplatebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;

import com.selroza.infra.OnkaBaseActivity;
import com.selroza.models.RemoteConfigModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    MainActivity activity;
    /**
     * Taken from the application in setUp rather than created, so counters such as
     * bannerAdmobCount reflect the activity's own ad calls.
     */
    RemoteConfigModel config;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
        config = activity.getMyApplication().getRemoteConfigModel();
    }

    /**
     * Adds count banners to a fresh container and labels each child by its class package. A call
     * that places no view makes the list shorter than count, which is how the empty case shows up.
     */
    List<String> banners(int count) {
        LinearLayout container = new LinearLayout(activity);
        for (int i = 0; i < count; i++)
            activity.initBanner(container);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++)
            names.add(container.getChildAt(i).getClass().getName().startsWith("com.facebook") ? "fb" : "admob");
        return names;
    }

    @Test
    public void modelHoldsTheDefaultsAfterAFailedFetch() {
        // Whatever the fetch does under Robolectric, once the main looper is idle the model must
        // still hold its defaults.
        activity.getMyApplication().remoteConfigFetch();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(config.isAdmobEnabled() && config.isFbEnabled());
        assertEquals(1, config.getInter_admob_weight());
        assertEquals(1, config.getNative_fb_weight());
        assertFalse(config.isNeedForceUpdate(4));
    }

    @Test
    public void bannersFollowTheWeights() {
        config.setBanner_admob_weight(2);
        // With admob weight 2 against the fb default of 1, four requests give two admob, one fb,
        // then admob again.
        assertEquals("[admob, admob, fb, admob]", banners(4).toString());
        config.setAdmobEnabled(false);
        // With admob off, every request falls to fb.
        assertEquals("[fb, fb]", banners(2).toString());
        config.setFbEnabled(false);
        // With both networks off, no view is placed at all.
        assertEquals("[]", banners(1).toString());
        config.setAdmobEnabled(true);
        assertEquals("[admob]", banners(1).toString());
        // Three admob banners from the first call plus one from the last make 4; the empty request
        // added none.
        assertEquals(4, config.bannerAdmobCount);
    }

    @Test
    public void nativeAdGoesToTheChosenNetwork() {
        LinearLayout container = new LinearLayout(activity);
        activity.initNative(container);
        // The first native request goes to admob and places a NativeExpressAdView.
        assertEquals(com.google.android.gms.ads.NativeExpressAdView.class, container.getChildAt(0).getClass());
        activity.initNative(container);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        // After the looper runs, the container still holds only the first view while nativeFbCount
        // reads 2.
        assertEquals(2, config.nativeFbCount);
    }

    @Test
    public void interstitialCallbackComesOnceFromEitherNetwork() {
        final int[] done = {0};
        OnkaBaseActivity.AdverCallback callback = new OnkaBaseActivity.AdverCallback() {
            @Override
            public void onInterstitialDone() {
                done[0]++;
            }
        };
        // The 5000 passed here is outlived by the six seconds idled below, so both pending
        // interstitials have ended before the counts are read.
        activity.initInter(5000, callback);
        activity.initInter(5000, callback);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(2, done[0]);
        assertEquals(2, config.interAdmobCount);
        assertEquals(2, config.interFbCount);
        config.setFbEnabled(false);
        config.setAdmobEnabled(false);
        // With both networks off, the callback runs at once, without idling the looper.
        activity.initInter(5000, callback);
        assertEquals(3, done[0]);
    }
}
