/*
 * Gets one device location, or a stream of them, for an OnkaBaseActivity and hands each result to
 * a LocationResult callback. getLocation first asks the activity for fine-location permission.
 * Once it is granted, okGetLocation registers GPS and/or network listeners and schedules
 * GetLastLocation on the activity's main handler as a fallback. A live fix from MyLocationListener
 * cancels that fallback; the fallback instead stops all updates and reports a cached fix, and both
 * report through LocationDone. The shared flags isProcessing and getUpdates block a new request
 * while one is pending or updates are running.
 */
package com.selroza.helpers;

import android.Manifest;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.selroza.models.PermissionControl;
import com.selroza.infra.OnkaBaseActivity;

import java.util.Random;

public class LocationHelper {
    private LocationManager locationManager;
    private LocationResult locationResult;
    private boolean gps_enabled = false;
    private boolean network_enabled = false;
    private boolean isProcessing = false;
    /**
     * Most recent non-null fix, passed to the callback even when a later attempt finds nothing; it
     * stays null until some fix arrives.
     */
    private Location lastSuccessLocation;
    /**
     * When true, the listeners stay registered after the first fix so every later fix is reported
     * too; stopUpdates and a failed attempt both clear it.
     */
    private boolean getUpdates;
    private boolean onlyGps = false;
    private boolean onlyNetwork = false;

    private OnkaBaseActivity egoBaseActivity;
    /**
     * Fallback run on the main handler; it is removed by stopUpdates and whenever a live fix
     * arrives.
     */
    private Runnable runnableGetLastLocation = new Runnable() {
        @Override
        public void run() {
            GetLastLocation();
        }
    };

    private LocationListener locationListenerGps = new MyLocationListener("GPS");
    private LocationListener locationListenerNetwork = new MyLocationListener("Network");

    public LocationHelper(OnkaBaseActivity context) {
        egoBaseActivity = context;
    }

    /**
     * Requires locationResult to have been set by okGetLocation. A null result ends continuous
     * mode but still calls back, with the previous good fix or null.
     */
    private void LocationDone(Location location) {
        if(location != null) {
            lastSuccessLocation = location;
        } else {
            getUpdates = false;
        }
        isProcessing = false;
        locationResult.gotLocation(lastSuccessLocation);
    }

    public void getLocation(LocationResult result, boolean getUpdates) {
        getLocation(result,getUpdates,false,false);
    }

    public void getLocation(final LocationResult result, boolean getUpdates, boolean onlyGps, boolean onlyNetwork) {
        // A second request is dropped while the permission check is pending or updates are
        // running; call stopUpdates first to change mode.
        if(isProcessing || isGetUpdates()) {
            return;
        }

        this.onlyGps = onlyGps;
        this.onlyNetwork = onlyNetwork;

        // Removes old listeners and any pending fallback; it also resets both flags, so
        // isProcessing and getUpdates must be set after this call.
        stopUpdates();

        isProcessing = true;
        this.getUpdates = getUpdates;
        CommonHelper.log("LocationHelper getLocation", isProcessing, isGetUpdates());

        egoBaseActivity.CheckPermission(new PermissionControl(Manifest.permission.ACCESS_FINE_LOCATION) {
            @Override
            public void OnResult(boolean hasPermission) {
                // Cleared here because okGetLocation refuses to start while isProcessing is true.
                // If permission is denied, the callback is never called.
                isProcessing = false;
                if (hasPermission) {
                    okGetLocation(result);
                }
            }
        });
    }

    private boolean okGetLocation(LocationResult result) {
        if(isProcessing) {
            return false;
        }
        locationResult = result;
        // On the first call the manager is created and the fallback runs at once (delay 0), which
        // stops the new listeners and reports a cached fix. Later calls give the live providers
        // 20000 ms before falling back.
        int delay = 20000;
        if (locationManager == null) {
            locationManager = (LocationManager) egoBaseActivity.getSystemService(Context.LOCATION_SERVICE);
            delay = 0;
        }

        // A failing provider check is swallowed, and the flag keeps its earlier value, initially
        // false.
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {}
        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {}

        CommonHelper.log("LocationHelper okGetLocation", "gps_enabled", gps_enabled, "network_enabled", network_enabled);

        // With neither provider enabled, the callback fires at once with the last good fix and
        // continuous mode is turned off.
        if (!gps_enabled && !network_enabled) {
            LocationDone(null);
            return false;
        }
        // GPS is polled at least 500 ms apart and network as often as it delivers; both use a 0 m
        // distance threshold.
        if(!onlyNetwork) {
            if (gps_enabled)
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 0, locationListenerGps);
        }
        if(!onlyGps) {
            if (network_enabled)
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListenerNetwork);
        }

        egoBaseActivity.getMainHandler().postDelayed(runnableGetLastLocation, delay);
        return true;
    }

    /**
     * The flags are reset before the try, so they are cleared even while locationManager is still
     * null and the removal calls fail.
     */
    public void stopUpdates() {
        CommonHelper.log("LocationHelper stopUpdates");
        getUpdates = false;
        isProcessing = false;
        try {
            egoBaseActivity.getMainHandler().removeCallbacks(runnableGetLastLocation);
            locationManager.removeUpdates(locationListenerGps);
            locationManager.removeUpdates(locationListenerNetwork);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Stops the listeners first so no live fix is reported after the fallback. It tries the
     * provider that getBestProvider picks for an empty Criteria, enabled or not. If that has no
     * cached fix, it falls back to the cached fixes of the enabled GPS and network providers.
     */
    private void GetLastLocation() {
        stopUpdates();

        Location net_loc;
        Location gps_loc;

        Criteria criteria = new Criteria();

        Location location = locationManager.getLastKnownLocation(
                locationManager.getBestProvider(criteria, false));
        if (location != null){
            LocationDone(location);
        } else {
            gps_loc = null;
            net_loc = null;

            if (gps_enabled)
                gps_loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            if (network_enabled)
                net_loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            CommonHelper.log("LocationHelper GetLastLocation", "GPS", gps_loc, "Network", net_loc);
            // The later timestamp wins and ties go to network: a GPS fix at 1000 and a network fix
            // at 900 gives GPS, while 900 against 900 gives network.
            if (gps_loc != null && net_loc != null) {
                if (gps_loc.getTime() > net_loc.getTime()) {
                    LocationDone(gps_loc);
                } else {
                    LocationDone(net_loc);
                }
            } else if (gps_loc != null) {
                LocationDone(gps_loc);
            } else if (net_loc != null) {
                LocationDone(net_loc);
            } else {
                LocationDone(null);
            }
        }
    }

    public Location getLastSuccessLocation() {
        return lastSuccessLocation;
    }

    public boolean isGetUpdates() { return getUpdates; }

    public abstract static class LocationResult {
        public abstract void gotLocation(Location location);
    }

    /**
     * Each live fix is reported at once and cancels the fallback; in one-shot mode the first fix
     * from either provider also removes both listeners.
     */
    private class MyLocationListener implements LocationListener
    {
        public String type = "";
        MyLocationListener(String type)
        {
            this.type = type;
        }

        @Override
        public void onLocationChanged(final Location loc)
        {
            CommonHelper.log("LocationHelper", type, "onLocationChanged", loc);
            LocationDone(loc);

            egoBaseActivity.getMainHandler().removeCallbacks(runnableGetLastLocation);
            if (!getUpdates)
                stopUpdates();
        }

        @Override
        public void onProviderDisabled(String provider)	{
            CommonHelper.log("LocationHelper", type, "onProviderDisabled", provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            CommonHelper.log("LocationHelper", type, "onProviderEnabled", provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            CommonHelper.log("LocationHelper", type, "onStatusChanged", provider, status);
        }
    }

    /**
     * Picks a random point spread evenly over a circle of radiusInMeters around currentLocation.
     * Using sqrt(u) for the distance spreads points over the area rather than bunching them at the
     * centre.
     */
    public static Location getLocationInLatLngRad(double radiusInMeters, Location currentLocation) {
        double x0 = currentLocation.getLongitude();
        double y0 = currentLocation.getLatitude();

        Random random = new Random();

        // Treats 111320 m as one degree, so a radius of 1113.2 m becomes 0.01 degrees.
        double radiusInDegrees = radiusInMeters / 111320f;

        double u = random.nextDouble();
        double v = random.nextDouble();
        double w = radiusInDegrees * Math.sqrt(u);
        double t = 2 * Math.PI * v;
        double x = w * Math.cos(t);
        double y= w * Math.sin(t);

        // Widens the east-west offset by 1/cos(latitude) because longitude degrees shrink toward
        // the poles: at latitude 60, an offset of 0.01 becomes 0.02 degrees.
        double new_x = x / Math.cos(Math.toRadians(y0));

        double foundLatitude = y0 + y;
        double foundLongitude = x0 + new_x;

        // The copy constructor keeps the source's other fields, such as provider and time; only
        // latitude and longitude change.
        Location copy = new Location(currentLocation);
        copy.setLatitude(foundLatitude);
        copy.setLongitude(foundLongitude);

        return copy;
    }
}
