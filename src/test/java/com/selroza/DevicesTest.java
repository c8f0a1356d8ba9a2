/*
 * Robolectric tests of the permission flow, the connectivity receiver, the location and sensor
 * helpers and the download manager wrapper. Each test runs against a fresh OnkaBaseActivity. Every
 * listener appends what it hears to the shared list heard, so a test checks both the values and
 * their order by comparing heard as text. Broadcasts and posted work are delivered only when
 * idle() drains the main looper, which is why idle() follows the sends.
 */
package com.selroza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.selroza.helpers.LocationHelper;
import com.selroza.helpers.SensorHelper;
import com.selroza.infra.OnkaBaseActivity;
import com.selroza.lib.common.OnkaDownloadManager;
import com.selroza.models.PermissionControl;
import com.selroza.receivers.ConnectionReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    OnkaBaseActivity activity;
    /**
     * Collects each answer the listeners give, in order; JUnit makes a new instance for each test
     * method, so the list starts empty in every test.
     */
    final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(OnkaBaseActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A PermissionControl that records its result instead of acting on it.
     */
    PermissionControl control(String permission) {
        return new PermissionControl(permission) {
            @Override
            public void OnResult(boolean isSuccess) {
                heard.add(isSuccess);
            }
        };
    }

    @Test
    public void checkPermissionAnswersBothWays() {
        PermissionControl camera = control(Manifest.permission.CAMERA);
        // The Index becomes the request code, so the shadow's last request must carry 3.
        camera.Index = 3;
        activity.CheckPermission(camera);
        // The camera permission is not granted yet, so CheckPermission asks the user and answers
        // nothing until the result comes.
        assertTrue(heard.isEmpty());
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Feeding a denial for code 3 takes the pending control out and answers false.
        activity.onRequestPermissionsResult(3, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Now the permission is held, so this second control is answered true at once, with no
        // request.
        activity.CheckPermission(control(Manifest.permission.CAMERA));
        assertEquals("[false, true]", heard.toString());
    }

    @Test
    public void connectionReceiverTellsItsListenerUntilStopped() {
        ConnectionReceiver receiver = new ConnectionReceiver();
        // The only answer expected is true, from the broadcast sent before stop; the one sent
        // after stop must reach no listener.
        receiver.connectionReceiverListener = isConnected -> heard.add(isConnected);
        receiver.start(activity);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        receiver.stop(activity);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("[true]", heard.toString());
    }

    /**
     * Builds a fix at the given latitude and time, with the longitude fixed at 29; the test tells
     * fixes apart by latitude alone.
     */
    static Location at(String provider, double latitude, long time) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(29);
        location.setTime(time);
        return location;
    }

    @Test
    public void locationComesFromLastKnownThenFromUpdatesOnlyWithPermission() {
        LocationHelper helper = new LocationHelper(activity);
        LocationHelper.LocationResult result = new LocationHelper.LocationResult() {
            @Override
            public void gotLocation(Location location) {
                heard.add(location.getLatitude());
            }
        };
        helper.getLocation(result, false);
        // Without the location permission a denial is answered, and no location may reach the
        // result.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(heard.isEmpty());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = activity.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // GPS at 40 with time 1000, and network at 41 with the newer time 2000; the first call
        // after the grant is expected to report 40.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(LocationManager.GPS_PROVIDER, 40, 1000));
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(LocationManager.NETWORK_PROVIDER, 41, 2000));
        helper.getLocation(result, false);
        idle();
        // The second call gets its answer from the live GPS update at 42, so heard ends as [40.0,
        // 42.0].
        helper.getLocation(result, false);
        shadowOf(manager).simulateLocation(at(LocationManager.GPS_PROVIDER, 42, 3000));
        idle();
        assertEquals("[40.0, 42.0]", heard.toString());

        // A point offset by 1000 from the last fix must land within 1001 metres of it, which
        // leaves one metre of slack.
        Location near = LocationHelper.getLocationInLatLngRad(1000, helper.getLastSuccessLocation());
        assertTrue(near.distanceTo(helper.getLastSuccessLocation()) <= 1001);
    }

    @Test
    public void sensorHelperGivesOrientationOnceBothSensorsReport() {
        SensorManager manager = activity.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(manager).addSensor(accelerometer);
        shadowOf(manager).addSensor(magnetometer);
        SensorHelper helper = new SensorHelper(activity);
        // Records each azimuth rounded to a whole number.
        helper.start((azimuth, pitch, roll) -> heard.add(Math.round(azimuth)));
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.81f}).build());
        // A single accelerometer reading gives no orientation yet.
        assertTrue(heard.isEmpty());
        // With gravity along z, these two field readings are expected to give azimuths 0 and 90,
        // and the flat pose a pitch of 0.
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[]{0, 20, -40}).build());
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[]{-20, 0, -40}).build());
        assertEquals("[0, 90]", heard.toString());
        assertEquals(0, Math.round(helper.getPitch()));
    }

    @Test
    public void downloadManagerEnqueuesAndHearsTheOutcome() {
        OnkaDownloadManager downloads = new OnkaDownloadManager(activity) {
            @Override
            public void onDownloadComplete(long id, Uri uri) {
                heard.add("done " + id);
            }

            @Override
            public void onError(long id) {
                heard.add("error " + id);
            }

            @Override
            public void onNotificationClick() {
                heard.add("click");
            }
        };
        downloads.registerReceivers();
        DownloadManager manager = activity.getSystemService(DownloadManager.class);
        // A download enqueued through a second wrapper that never registered; its completion is
        // still expected to reach the registered one as done.
        long earlier = new OnkaDownloadManager(activity).Download("http://localhost/old.pdf", "old", "pdf");
        shadowOf(shadowOf(manager).getRequest(earlier)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, earlier));
        idle();
        long id = downloads.Download("http://localhost/report.pdf", "report", "pdf");
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        assertEquals("report", shadowOf(request).getTitle());
        // The target path is the Download folder, then the title, then digits, then the extension.
        assertTrue(downloads.GetFilePath().matches("Download/report\\d+\\.pdf"));

        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        // The same completion broadcast is sent twice, first with a failed status and then with a
        // successful one, giving error and then done for one id.
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        activity.sendBroadcast(complete);
        idle();
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(complete);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        idle();
        assertEquals("[done " + earlier + ", error " + id + ", done " + id + ", click]", heard.toString());

        // After unregistering, a further completion must not add to heard, so its size stays 4.
        downloads.unregisterReceivers();
        downloads.viewDownloads();
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.sendBroadcast(complete);
        idle();
        assertEquals(4, heard.size());
    }
}
