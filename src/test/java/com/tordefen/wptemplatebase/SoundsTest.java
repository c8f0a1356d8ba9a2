/*
 * Tests the sound screens: DisplayMp3List rows, DisplayMp3's image, playback and swipe stepping,
 * and the chain that sets a sound as ringtone or alarm. That chain runs in a fixed order: a
 * confirmation dialog, then the storage permission, then the write-settings screen started for a
 * result, and only then the copy, the MediaStore insert and the toast. The two chain tests drive
 * each step by hand and check where it stops. MediaStoreOf23 takes the media provider's place so
 * the insert can be inspected.
 */
package com.tordefen.wptemplatebase;

import static com.tordefen.wptemplatebase.StartTest.open;
import static com.tordefen.wptemplatebase.StartTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SoundsTest {

    @Before
    public void setUp() {
        // Sounds report 60000 ms and prepare without delay, so playback has started when a click
        // returns.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * mp3No is the short name a list row hands on, such as Rain.
     */
    static DisplayMp3 player(String parentName, String mp3No) throws Exception {
        return (DisplayMp3) open(new Intent(RuntimeEnvironment.getApplication(), DisplayMp3.class)
                .putExtra("parentName", parentName).putExtra("mp3No", mp3No));
    }

    static Bitmap image(Activity activity) {
        // Returns the bitmap behind the screen's image view, so tests can check it was loaded and
        // how large it is.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap();
    }

    @Test
    public void listHasARowPerFileUnderTheTitle() throws Exception {
        Activity list = open(new Intent(RuntimeEnvironment.getApplication(), DisplayMp3List.class)
                .putExtra("parentName", "sounds").putExtra("parentTitle", "Nature Sounds"));
        // The title passed as parentTitle heads the list.
        assertEquals("[Nature Sounds]", texts(list.findViewById(R.id.panelTopMenu)).toString());
        ViewGroup rows = list.findViewById(R.id.panelButtons);
        // One row per file, each showing the folder name in capitals before the file name: Birds,
        // Rain, Wind.
        assertEquals("[SOUNDS Birds, SOUNDS Rain, SOUNDS Wind]", texts(rows).toString());
        rows.getChildAt(1).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(DisplayMp3.class.getName(), intent.getComponent().getClassName());
        // The row hands on the bare name, without the folder prefix.
        assertEquals("Rain", intent.getStringExtra("mp3No"));
    }

    /**
     * Presses at fromX and lifts at toX at the same height and instant; 50 to 150 moves right, 150
     * to 50 left. The looper is then idled so the step completes.
     */
    void swipe(DisplayMp3 activity, float fromX, float toX) {
        View image = activity.findViewById(R.id.image);
        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playerShowsAnImagePlaysAndSwipesThroughTheFolder() throws Exception {
        DisplayMp3 activity = player("sounds", "Rain");
        // The image shown for Rain is 120 pixels wide.
        assertEquals(120, image(activity).getWidth());
        // A file in the mixed folder gets an image as well.
        assertNotNull(image(player("mixed", "Bell")));
        assertEquals("[SOUNDS Rain]", texts(activity.findViewById(R.id.panelParent)).toString());
        activity.findViewById(R.id.imgPlay).performClick();
        assertTrue(activity.player.isPlaying());
        // A rightward swipe steps back from Rain to Birds.
        swipe(activity, 50, 150);
        assertEquals("Birds", activity.mp3No);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // One second later, the activity's interstitial count reads 2.
        assertEquals(2, activity.adverInterCount);
        swipe(activity, 50, 150);
        // Birds is the first file, and a further step back keeps it there; the list does not wrap.
        assertEquals("Birds", activity.mp3No);
        swipe(activity, 150, 50);
        swipe(activity, 150, 50);
        // Two leftward swipes go from Birds to Rain to Wind.
        assertEquals("Wind", activity.mp3No);
        swipe(activity, 150, 50);
        // Another leftward swipe stays on Wind, the last file.
        assertEquals("Wind", activity.mp3No);
    }

    /**
     * Accepts the dialog shown last and lets its posted work run.
     */
    static void answerYes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric's media provider refuses the _data column, as Android 10 does for apps that
     * target it; this app targets 23, where MediaStore takes it.
     */
    public static class MediaStoreOf23 extends ContentProvider {
        /**
         * Values of the last insert, read by the ringtone test.
         */
        ContentValues inserted;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted = values;
            // Every insert gets id 7, which the ringtone test finds again in the default ringtone
            // URI.
            return ContentUris.withAppendedId(uri, 7);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Sets this app's app-op mode for writing system settings, so a test can start refused and
     * allow it later.
     */
    static void allowWriteSettings(Activity activity, int mode) {
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                android.os.Process.myUid(), activity.getPackageName(), mode);
    }

    @Test
    public void setsTheRingtoneOnceBothPermissionsAreGiven() throws Exception {
        // The test provider is registered under the MediaStore authority, so the activity's insert
        // reaches it.
        MediaStoreOf23 mediaStore = Robolectric.setupContentProvider(MediaStoreOf23.class, MediaStore.AUTHORITY);
        DisplayMp3 activity = player("sounds", "Rain");
        // Refused at first, so the chain has to open the settings screen.
        allowWriteSettings(activity, AppOpsManager.MODE_ERRORED);
        activity.findViewById(R.id.imgSetAsRingtone).performClick();
        answerYes();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // With storage granted, the chain starts the manage-write-settings screen for a result.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        // The mode is allowed before the result is delivered, so the check made on return passes.
        allowWriteSettings(activity, AppOpsManager.MODE_ALLOWED);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);

        assertEquals(activity.getString(R.string.ringtone_success), ShadowToast.getTextOfLatestToast());
        // The sound is copied into Notification as folder plus name plus .mp3: sounds and Rain
        // give soundsRain.mp3.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Notification/soundsRain.mp3").exists());
        // The inserted row is marked as a ringtone.
        assertTrue(mediaStore.inserted.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        // The default ringtone now points at the row the test provider returned, id 7.
        assertEquals(7, ContentUris.parseId(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE)));
    }

    @Test
    public void aRefusedPermissionEndsTheChain() throws Exception {
        DisplayMp3 activity = player("sounds", "Rain");
        activity.findViewById(R.id.imgAlarm).performClick();
        answerYes();
        // A denied storage permission stops the chain here.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).getNextStartedActivityForResult(); // the permission request
        // No settings screen follows the permission request, and no toast is shown.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
