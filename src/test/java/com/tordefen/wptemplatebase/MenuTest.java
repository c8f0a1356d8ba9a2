/*
 * Covers MainActivity's main menu: text and image buttons, routing each entry by the contents of
 * its store folder, and the interstitial that delays one navigation. It also covers the
 * forced-update screen and DisplaySubmenus. setUp opens a fresh MainActivity and keeps its button
 * panel. click returns whatever the tap started, or null when nothing has started yet, and routes
 * are checked by the started intent's component class and extras.
 */
package com.tordefen.wptemplatebase;

import static com.tordefen.wptemplatebase.StartTest.open;
import static com.tordefen.wptemplatebase.StartTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tordefen.wptemplatebase.components.BaseTools;
import com.tordefen.wptemplatebase.components.HelperClasses;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    MainActivity home;
    ViewGroup buttons;

    @Before
    public void setUp() throws Exception {
        // SubMenuClickedCount is static and outlives a single activity. It is reset so the fifth
        // navigation in routesEachEntryByItsStoreFolder is the one that waits for the
        // interstitial.
        BaseTools.SubMenuClickedCount = 0;
        home = (MainActivity) open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        buttons = home.findViewById(R.id.panelButtons);
    }

    Intent click(int button) {
        buttons.getChildAt(button).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Loads the class named by the intent's component, so a route can be compared with an activity
     * class.
     */
    static Class<?> target(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName());
    }

    @Test
    public void textMenuHasAButtonPerLineAndABanner() {
        assertEquals("[Nature Wallpapers, Nature Sounds, Stories, About, Mixed, Rate the app, More apps]",
                texts(buttons).toString());
        // The banner container holds exactly one child.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.adver)).getChildCount());
        // At a phone's size the empty banner leaves the menu on screen.
        View decor = home.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        // Lays the window out at 720 by 1280 so the first button's on-screen area can be measured.
        decor.layout(0, 0, 720, 1280);
        Rect first = new Rect();
        assertTrue(buttons.getChildAt(0).getGlobalVisibleRect(first));
        assertTrue(first.height() > 0);
        // Opening the home page writes a log line under the Answers tag ending in Page Home.
        assertTrue(ShadowLog.getLogsForTag("Answers").stream().anyMatch(l -> l.msg.endsWith("Page Home")));
    }

    @Test
    public void imageMenuHasAnImagePerFileOfTheMenuFolder() throws Exception {
        // Text buttons are cleared first, so the count below holds image buttons only.
        buttons.removeAllViews();
        home.MenuImage();
        // One image per entry of the menu asset folder; ShadowAssetList makes that listing hold
        // the folder's own entries, not every nested path.
        assertEquals(home.getAssets().list("menu").length, buttons.getChildCount());
        assertTrue(buttons.getChildAt(0) instanceof ImageView);
        buttons.getChildAt(0).performClick();
        // The first image belongs to the about folder.
        assertEquals("about", shadowOf(home).getNextStartedActivity().getStringExtra("parentName"));
    }

    @Test
    public void routesEachEntryByItsStoreFolder() throws Exception {
        Intent nature = click(0);
        assertEquals(DisplayImageList.class, target(nature));
        assertEquals("nature", nature.getStringExtra("parentName"));
        assertEquals("Nature Wallpapers", nature.getStringExtra("parentTitle"));
        // menuCount carries the number of main menu entries, 7.
        assertEquals(7, nature.getIntExtra("menuCount", 0));
        assertEquals(DisplayMp3List.class, target(click(1)));
        assertEquals(DisplayHtmlList.class, target(click(2)));
        Intent about = click(3);
        assertEquals(DisplayHtml.class, target(about));
        // The about entry goes straight to a page named Index instead of a list.
        assertEquals("Index", about.getStringExtra("name"));
        // Store links start at once. Since click(4) below is the seventh click yet counts as the
        // fifth navigation, these two are not counted.
        assertEquals("market://details?id=com.tordefen.wptemplate", click(5).getDataString());
        assertEquals("market://search?q=pub:tordefen", click(6).getDataString());
        // The fifth navigation waits for the interstitial.
        assertNull(click(4));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the posted work runs, the delayed navigation starts the submenu screen.
        assertEquals(DisplaySubmenus.class, target(shadowOf(home).getNextStartedActivity()));

        HelperClasses.ButonItemDetail missing = new HelperClasses.ButonItemDetail();
        missing.ParentName = "missing";
        // A folder name with no content shows the error toast and starts nothing.
        home.displayContent(missing);
        assertEquals(home.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void forceUpdateOffersOnlyTheUpdateAndKeepsBack() throws Exception {
        WpTemplateApplicationBase app = (WpTemplateApplicationBase) home.getApplication();
        app.getRemoteConfigModel().setForce_update_version(5);
        // With version 5 required, checkForceUpdate returns false and the application itself
        // starts the update screen.
        assertFalse(app.checkForceUpdate());
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity update = open(intent);
        assertEquals(ForceUpdateActivity.class, update.getClass());
        ViewGroup panel = update.findViewById(R.id.panelButtons);
        assertEquals("[UPDATE]", texts(panel).toString());
        panel.getChildAt(0).performClick();
        // The update button opens an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(update).getNextStartedActivity().getAction());
        update.onBackPressed();
        // Back does not finish the update screen.
        assertFalse(update.isFinishing());
    }

    @Test
    public void submenusShowTheFoldersPresent() throws Exception {
        Activity mixed = open(new Intent(home, DisplaySubmenus.class).putExtra("parentName", "mixed"));
        mixed.findViewById(R.id.imgWP).performClick();
        // The mixed folder has images, sounds and text, and each tile opens its own list screen.
        assertEquals(DisplayImageList.class, target(shadowOf(mixed).getNextStartedActivity()));
        mixed.findViewById(R.id.imgMP3).performClick();
        assertEquals(DisplayMp3List.class, target(shadowOf(mixed).getNextStartedActivity()));
        mixed.findViewById(R.id.panelText).performClick();
        assertEquals(DisplayHtmlList.class, target(shadowOf(mixed).getNextStartedActivity()));
        mixed.findViewById(R.id.btnLogo).performClick();
        // The logo closes the submenu screen.
        assertTrue(mixed.isFinishing());

        Activity nature = open(new Intent(home, DisplaySubmenus.class).putExtra("parentName", "nature"));
        // The nature folder holds images only, so the sound and text tiles are hidden.
        assertEquals(View.VISIBLE, nature.findViewById(R.id.imgWP).getVisibility());
        assertEquals(View.GONE, nature.findViewById(R.id.imgMP3).getVisibility());
        assertEquals(View.GONE, nature.findViewById(R.id.panelText).getVisibility());
    }
}
