/*
 * Robolectric tests of the logging, connectivity, date, view, validation, remote-config, touch and
 * designer helpers. They call the static helpers directly and check either their results or what
 * lands in Robolectric's captured log, which the tests read by tag.
 */
package com.selroza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevel.business.helpers.ValidationHelper;
import com.selroza.helpers.CommonHelper;
import com.selroza.helpers.Utils;
import com.selroza.lib.common.ControlHelper;
import com.selroza.lib.common.OnkaTouchHelper;
import com.selroza.models.RemoteConfigModel;
import com.selroza.pages.OnkaDesignerBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * The message of the newest entry under the tag; throws when the tag has no entries.
     */
    static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void commonHelperLogsJsonAndReportsErrors() {
        // Arguments are expected rendered as JSON, each followed by a space: the string quoted,
        // the number and null bare.
        CommonHelper.log("a", 1, null);
        assertEquals("\"a\" 1 null ", lastLog("ONKA"));
        // error is expected to write under the Crashlytics tag, prefixed with the ONKA tag.
        CommonHelper.error("lost", 2);
        assertEquals("ONKA: \"lost\" 2 ", lastLog("Crashlytics"));
        IllegalStateException boom = new IllegalStateException("boom");
        CommonHelper.printError("load", boom);
        // The exception itself is expected as the throwable of the second Crashlytics entry, which
        // comes after the one from error.
        assertSame(boom, ShadowLog.getLogsForTag("Crashlytics").get(1).throwable);
        assertTrue(ShadowLog.getLogsForTag("ONKA").get(2).msg.startsWith("\"load\" \"boom\""));
        // Must not throw for a null exception; nothing is asserted.
        CommonHelper.printError("load", null);
    }

    @Test
    public void internetIsConnectedOnlyWithAnActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(CommonHelper.isInternetConnected(context));
        // With no active network the check answers false.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(CommonHelper.isInternetConnected(context));
    }

    @Test
    public void formatDateRewritesOrGivesEmpty() {
        // ISO local time becomes day.month.year hour.minute.second on a 24-hour clock, as 15:30
        // shows; any other shape gives an empty string.
        assertEquals("01.05.2024 10.30.00", Utils.formatDate("2024-05-01T10:30:00"));
        assertEquals("01.05.2024 15.30.00", Utils.formatDate("2024-05-01T15:30:00"));
        assertEquals("", Utils.formatDate("01/05/2024"));
    }

    @Test
    public void controlHelperTagsTogglesAndCopies() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // The tag joins the pager's view id 5 and the position 2.
        assertEquals("android:switcher:5:2", ControlHelper.getFragmentPagerAdapterTag(5, 2));
        View view = new View(activity);
        // A visible view is toggled to GONE, and an INVISIBLE one back to VISIBLE.
        ControlHelper.ToggleView(view);
        assertEquals(View.GONE, view.getVisibility());
        view.setVisibility(View.INVISIBLE);
        ControlHelper.ToggleView(view);
        assertEquals(View.VISIBLE, view.getVisibility());
        ControlHelper.CopyToClipboard(activity, "code", "1234");
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("1234", clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void validationRules() {
        // A dot as group separator and a comma as decimal point are accepted; letters or an empty
        // string are not.
        assertTrue(ValidationHelper.isNumber("1.234,56"));
        assertFalse(ValidationHelper.isNumber("12a"));
        assertFalse(ValidationHelper.isNumber(""));
        // Letters beyond ASCII and a space count as text; a digit makes the check fail.
        assertTrue(ValidationHelper.isTextOnly("Çağrı Öz"));
        assertTrue(ValidationHelper.isTextOnly("İstanbul"));
        assertFalse(ValidationHelper.isTextOnly("Ali1"));
        assertTrue(ValidationHelper.isEmail("ali@example.com"));
        assertFalse(ValidationHelper.isEmail("ali@"));
        // One valid number, then the same number with its last digit changed, with a middle digit
        // changed and with a leading zero, all three rejected.
        assertTrue(ValidationHelper.isTCNo("10000000078"));
        assertFalse(ValidationHelper.isTCNo("10000000077"));
        assertFalse(ValidationHelper.isTCNo("10000000178"));
        assertFalse(ValidationHelper.isTCNo("01000000078"));
        // Ten digits starting with 5 pass; a leading 4, or only nine digits, fail.
        assertTrue(ValidationHelper.isPhone("5321234567"));
        assertFalse(ValidationHelper.isPhone("4321234567"));
        assertFalse(ValidationHelper.isPhone("532123456"));
        // Passes when the text has at most the given length.
        assertTrue(ValidationHelper.length("abc", 3));
        assertFalse(ValidationHelper.length("abcd", 3));

        InputFilter filter = ValidationHelper.getNormalInputFilter();
        // A null result means the input is kept as typed: letters, digits and spaces pass.
        assertNull(filter.filter("ab 1", 0, 4, new SpannableStringBuilder(), 0, 0));
        // Other characters are stripped, and the emoji case leaves an empty result.
        assertEquals("ab1", filter.filter("a-b!1", 0, 5, new SpannableStringBuilder(), 0, 0).toString());
        assertEquals("", filter.filter("a\u263A", 0, 2, new SpannableStringBuilder(), 0, 0));
    }

    @Test
    public void remoteConfigRatiosAndForceUpdate() {
        RemoteConfigModel model = new RemoteConfigModel();
        // With weights of 3 to 1, a bannerAdmobCount of 3 picks AdMob and 4 does not; the
        // interstitial ratio is expected to pick AdMob without any weights set.
        model.setBanner_admob_weight(3);
        model.setBanner_fb_weight(1);
        model.bannerAdmobCount = 3;
        assertTrue(model.isRatioBannerAdmob());
        model.bannerAdmobCount = 4;
        assertFalse(model.isRatioBannerAdmob());
        assertTrue(model.isRatioInterAdmob());
        model.setNative_fb_weight(1);
        model.nativeAdmobCount = 2;
        assertFalse(model.isRatioNativeAdmob());

        // A required version of 25 forces an update for version 24 only; 25 itself, a current
        // version of 0, or a required version of 0 do not.
        model.setForce_update_version(25);
        assertTrue(model.isNeedForceUpdate(24));
        assertFalse(model.isNeedForceUpdate(25));
        assertFalse(model.isNeedForceUpdate(0));
        model.setForce_update_version(0);
        assertFalse(model.isNeedForceUpdate(1));
    }

    @Test
    public void touchHelperTellsSwipes() {
        final List<Integer> results = new ArrayList<>();
        OnkaTouchHelper helper = new OnkaTouchHelper() {
            @Override
            public void SwipeResult(Integer result) {
                results.add(result);
            }
        };
        // Each row holds down x, down y, up x and up y: a 60-pixel move left, the same move right,
        // a 10-pixel move left and a 60-pixel move up.
        float[][] moves = {{100, 50, 40, 50}, {40, 50, 100, 50}, {100, 50, 90, 50}, {50, 100, 55, 40}};
        List<Boolean> consumed = new ArrayList<>();
        for (float[] move : moves) {
            assertTrue(helper.MyTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, move[0], move[1], 0)));
            consumed.add(helper.MyTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, move[2], move[3], 0)));
        }
        // Left gives 1, right gives 2, up gives 4 and the short move gives nothing. The down event
        // is always consumed, but the up event only for the two horizontal swipes.
        assertEquals("[1, 2, 4]", results.toString());
        assertEquals("[true, true, false, false]", consumed.toString());
    }

    @Test
    public void designerFindsControlsInTheRootOrTheActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        LinearLayout root = new LinearLayout(activity);
        TextView text = new TextView(activity);
        text.setId(42);
        root.addView(text);
        // The control is found under the given root, or in the activity's content when the root is
        // null; an unknown id gives null.
        assertSame(text, new OnkaDesignerBase(activity, root).setControl(42, TextView.class));
        activity.setContentView(root);
        assertSame(text, new OnkaDesignerBase(activity, null).setControl(42, TextView.class));
        assertNull(new OnkaDesignerBase(activity, root).setControl(43, TextView.class));
    }
}
