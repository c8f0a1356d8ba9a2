/*
 * Drives the launch path in Robolectric. It opens the package's launcher activity, then follows
 * the intent that activity starts to the next activity. It then gathers the texts under its button
 * panel, prints them and checks them. The opening step (open) is used for both screens, and the
 * text walk (texts) feeds the assertions.
 */
package com.tordefen.wptemplatebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its launcher does and prints the screen it lands on. The README's start
 * command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Runs the intent's activity to its first frame and the main looper past its posted work. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        // The class is loaded from the intent's component name, so the intent must name its target
        // explicitly.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Advancing the paused main looper ten seconds runs work posted with delays up to that,
        // such as the no-fill ad callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        return activity;
    }

    /**
     * Depth-first, in child order; a TextView subclass such as Button adds its own text and is not
     * searched further.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView)
            texts.add(((TextView) view).getText().toString());
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    @Test
    public void launcherLandsOnTheHomeMenu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity splash = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // This is null if the splash started nothing before idling ended.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = open(next);
        List<String> buttons = texts(home.findViewById(R.id.panelButtons));
        System.out.println(home.getClass().getSimpleName() + " " + buttons);

        assertEquals(SplashActivity.class, splash.getClass());
        assertEquals(MainActivity.class, home.getClass());
        assertEquals("Nature Wallpapers", buttons.get(0));
        assertEquals(7, buttons.size());
        String userId = ((WpTemplateApplicationBase) splash.getApplication()).GetUserId();
        // The user id line must be the first message logged under the Crashlytics tag.
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").get(0).msg.endsWith(userId));
    }
}
