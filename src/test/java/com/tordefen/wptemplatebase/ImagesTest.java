/*
 * Exercises the image screens: DisplayImageList's batched flow of thumbnails and DisplayImage's
 * stepping, captions, sound, autoplay, headset buttons, interstitial count, and copy, share and
 * wallpaper menu. It also covers the home page and text menu that open the viewer. Tests open
 * activities through StartTest.open, then drive them by clicks, touch events, broadcasts or direct
 * HistoryGo calls, advancing the main looper where the code posts delayed work. Assertions read
 * the viewer's FileIndex, player and parentName fields, toasts, started intents and files written
 * under external storage.
 */
package com.tordefen.wptemplatebase;

import static com.tordefen.wptemplatebase.StartTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordefen.wptemplatebase.components.BaseTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

    @Before
    public void setUp() {
        // Every media source reports a 60000 ms length and no preparation delay, so sounds prepare
        // at once and a one-second idle never reaches their end.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    static Intent list(String parentName) {
        return new Intent(RuntimeEnvironment.getApplication(), DisplayImageList.class).putExtra("parentName", parentName);
    }

    static DisplayImage viewer(String parentName, int number) throws Exception {
        return (DisplayImage) open(new Intent(RuntimeEnvironment.getApplication(), DisplayImage.class)
                .putExtra("parentName", parentName).putExtra("number", number));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Runs the main-looper tasks that fall due within the next second.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void imageListLoadsBatchesOfTwentyAsItIsScrolled() throws Exception {
        DisplayImageList activity = (DisplayImageList) open(list("nature"));
        ViewGroup flow = activity.findViewById(R.id.flow_layout);
        // Only the first batch of 20 is built on opening.
        assertEquals(20, flow.getChildCount());
        View scrollView = activity.findViewById(R.id.scrollview1);
        scrollView.scrollTo(0, 100000);
        idle();
        // 20 + 5: the second batch stops at the folder's 25 items, the last being the notes entry.
        assertEquals(25, flow.getChildCount());
        assertEquals("notes", text(flow.getChildAt(24).findViewById(R.id.txt)));
        // The fourth item sits left of the third, so the flow layout has started a new row after
        // three.
        assertTrue(flow.getChildAt(3).getLeft() < flow.getChildAt(2).getLeft());

        ((ViewGroup) flow.getChildAt(2)).getChildAt(0).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        // The index passed on is the item's position in the flow, 2 for the third child.
        assertEquals(2, image.getIntExtra("number", -1));
        assertEquals("nature", image.getStringExtra("parentName"));

        open(list("nothing"));
        // The toast names the folder that was searched, store/ plus parentName plus /wp/img.
        assertEquals("Empty folder store/nothing/wp/img", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewerStepsWithWrapAroundCaptionsAndSounds() throws Exception {
        DisplayImage activity = viewer("nature", 0);
        assertEquals("First nature picture.\n", text(activity.findViewById(R.id.r2_image_text)));
        // Item 0 shows its sound controls and has a playing player as soon as the viewer opens.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panel_image_extras_controls).getVisibility());
        assertTrue(activity.player.isPlaying());

        activity.findViewById(R.id.r2_next).performClick();
        // Stepping drops the previous player, and no new one exists for item 1, whose sound
        // controls are hidden.
        assertNull(activity.player);
        assertEquals("Second nature picture.\n", text(activity.findViewById(R.id.r2_image_text)));
        assertEquals(View.GONE, activity.findViewById(R.id.panel_image_extras_controls).getVisibility());

        View image = activity.findViewById(R.id.image);
        long now = SystemClock.uptimeMillis();
        // A 100-pixel rightward swipe on the image steps back, from item 1 to 0.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 100, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 150, 100, 0));
        assertEquals(0, activity.FileIndex);
        activity.HistoryGo(true);
        // HistoryGo(true) steps back and wraps: from 0 it goes to the last of the 25 items, index
        // 24.
        assertEquals(24, activity.FileIndex);
        // The last item is the notes entry, whose text shows in the txt view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt).getVisibility());
        assertTrue(text(activity.findViewById(R.id.txt)).startsWith("Notes on the nature set.\n"));
        activity.HistoryGo(false);
        // HistoryGo(false) steps forward and wraps, from 24 to 0.
        assertEquals(0, activity.FileIndex);
    }

    /**
     * Each press is a key-down broadcast followed by a key-up. The looper is idled only after all
     * presses of one call, so the viewer receives them back to back.
     */
    void pressHeadset(DisplayImage activity, int times) {
        for (int i = 0; i < times; i++)
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                        .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK)));
        idle();
    }

    @Test
    public void headsetPressesToggleGoForwardAndBack() throws Exception {
        DisplayImage activity = viewer("nature", 0);
        // One press pauses the sound; two step forward from 0 to 1; three step back from 1 to 0.
        pressHeadset(activity, 1);
        assertTrue(!activity.player.isPlaying());
        pressHeadset(activity, 2);
        assertEquals(1, activity.FileIndex);
        pressHeadset(activity, 3);
        assertEquals(0, activity.FileIndex);
    }

    @Test
    public void muteAndAutoplayStepOnWithoutSound() throws Exception {
        DisplayImage activity = viewer("nature", 0);
        ImageView sound = activity.findViewById(R.id.soundcontrol);
        // Autoplay is switched on first, so the mute below happens during it.
        activity.findViewById(R.id.autoplay).performClick();
        sound.performClick();
        // The sound control now shows the sound_off drawable.
        assertEquals(R.drawable.sound_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
        // Muting during autoplay goes to the next item at once.
        assertEquals(1, activity.FileIndex);
    }

    @Test
    public void autoplayStopsWhenTheViewerCloses() {
        // Built through a controller rather than open, so the test can destroy the activity
        // itself.
        ActivityController<DisplayImage> controller = Robolectric.buildActivity(DisplayImage.class,
                new Intent().putExtra("parentName", "nature").putExtra("number", 0)).setup();
        idle();
        controller.get().findViewById(R.id.autoplay).performClick();
        // 61 seconds is past the 60000 ms length every sound reports.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        controller.destroy();
        // Five more seconds after destroy give any pending step time to run; the index must still
        // be 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, controller.get().FileIndex);
    }

    @Test
    public void everyFifteenthItemAsksForAnInterstitial() throws Exception {
        DisplayImage activity = viewer("nature", 0);
        // The application's shared model, whose per-network interstitial counters the viewer's
        // steps raise.
        com.selroza.models.RemoteConfigModel config = activity.getMyApplication().getRemoteConfigModel();
        // Thirteen forward steps from item 0 show items 1 to 13, and the combined count across
        // both networks is then 2.
        for (int i = 0; i < 13; i++)
            activity.HistoryGo(false);
        assertEquals(2, config.interAdmobCount + config.interFbCount);
        activity.HistoryGo(false);
        // The fourteenth step shows the fifteenth item and raises the count to 3.
        assertEquals(3, config.interAdmobCount + config.interFbCount);
    }

    @Test
    public void menuCopiesToAChosenFolderSharesAndSetsTheWallpaper() throws Exception {
        DisplayImage activity = viewer("nature", 0);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_copy));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The folder chooser lists the save-here entry first and the parent-folder entry second.
        assertEquals(activity.getString(R.string.saveto), dialog.getListView().getAdapter().getItem(0));
        assertEquals("..", dialog.getListView().getAdapter().getItem(1));
        shadowOf(dialog).clickOnItem(0);
        assertEquals(activity.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
        // Choosing save-here writes naturen01.png into the external storage root.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "naturen01.png").exists());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Sharing starts a chooser wrapping an ACTION_SEND intent, and the image has been copied
        // into the november folder under external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "november/naturen01.png").exists());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_wallpaper));
        assertEquals(activity.getString(R.string.wallpaper_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedCopyShowsTheError() throws Exception {
        DisplayImage activity = viewer("nature", 0);
        // A plain file is put where the app's storage folder goes, and the share that follows must
        // end with the error toast.
        assertTrue(new File(Environment.getExternalStorageDirectory(), BaseTools.AppSDFolderName).createNewFile());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homePagePlaysAndOpensTheExtraImage() throws Exception {
        // setup takes the home page through resume, and the idle lets its sound start.
        ActivityController<CustomHomePage> controller = Robolectric.buildActivity(CustomHomePage.class).setup();
        idle();
        CustomHomePage home = controller.get();
        assertTrue(home.player.isPlaying());
        home.findViewById(R.id.panelSplash).performClick();
        // The splash tap opens the viewer on item 1 of the extra folder.
        DisplayImage image = (DisplayImage) open(shadowOf(home).getNextStartedActivity());
        assertEquals("extra", image.parentName);
        assertEquals(1, image.FileIndex);
        controller.destroy();
        // After destroy, the home page's player field is cleared.
        assertNull(home.player);
    }

    @Test
    public void textMenuListOpensTheViewerOnTheFileName() throws Exception {
        DisplayMenuTxtList activity = (DisplayMenuTxtList) open(new Intent(RuntimeEnvironment.getApplication(), DisplayMenuTxtList.class));
        ViewGroup rows = activity.findViewById(R.id.panelButtons);
        // Rows show item titles, and the second row opens the viewer at index 1 with a bitmap
        // loaded.
        assertEquals("[First item, Second item]", StartTest.texts(rows).toString());
        rows.getChildAt(1).performClick();
        DisplayImage image = (DisplayImage) open(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, image.FileIndex);
        assertNotNull(SoundsTest.image(image));
    }
}
