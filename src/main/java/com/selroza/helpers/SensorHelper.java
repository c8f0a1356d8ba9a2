/*
 * Turns accelerometer and magnetometer readings into device orientation angles in degrees and
 * pushes them to one SensorHelperListener. start registers one shared SensorEventListener on both
 * sensors. Each event caches the latest reading of its sensor type, and once both readings exist
 * they are combined into a rotation matrix. Azimuth, pitch and roll come from that matrix and are
 * stored and passed on. stop unregisters and drops the listener; the getters return the last
 * computed angles, or 0 before any.
 */
package com.selroza.helpers;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.selroza.infra.OnkaBaseActivity;

public class SensorHelper {
    private SensorManager sensorManager;
    private SensorHelperListener listener;

    /**
     * Latest readings from each sensor; no angle is computed until both are non-null.
     */
    private float[] mGravity;
    private float[] mGeomagnetic;
    private float azimuth;
    private float pitch;
    private float roll;

    public SensorHelper(OnkaBaseActivity egoBaseActivity) {
        sensorManager = (SensorManager) egoBaseActivity.getSystemService(Activity.SENSOR_SERVICE);
    }

    /**
     * A second start while running is ignored and keeps the first listener, so call stop before
     * switching. 500000 is the sampling period in microseconds, so one reading every 0.5 s is
     * requested.
     */
    public void start(SensorHelperListener sensorHelperListener) {
        if (listener == null) {
            listener = sensorHelperListener;
            sensorManager.registerListener(sensorEventListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 500000);
            sensorManager.registerListener(sensorEventListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), 500000);
        }
    }

    /**
     * Cached readings and angles survive stop, so after a restart the first event may combine with
     * an old reading of the other sensor.
     */
    public void stop() {
        sensorManager.unregisterListener(sensorEventListener);
        listener = null;
    }

    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
                mGravity = sensorEvent.values;
            if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
                mGeomagnetic = sensorEvent.values;
            if (mGravity != null && mGeomagnetic != null) {
                float R[] = new float[9];
                float I[] = new float[9];
                // When the matrix cannot be built, the angles keep their previous values and the
                // listener is not called.
                boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);
                if (success) {
                    float orientation[] = new float[3];
                    SensorManager.getOrientation(R, orientation);
                    // getOrientation fills azimuth, pitch and roll in radians in that order; each
                    // is converted to degrees, so π/2 becomes 90.
                    azimuth = (float) Math.toDegrees(orientation[0]);
                    pitch = (float) Math.toDegrees(orientation[1]);
                    roll = (float) Math.toDegrees(orientation[2]);
                    CommonHelper.log("sensorEventListener",azimuth,pitch,roll);

                    if(listener != null) {
                        listener.onChanged(azimuth, pitch, roll);
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
            CommonHelper.log("onAccuracyChanged", i);
        }
    };

    public float getAzimuth() {
        return azimuth;
    }

    public float getPitch() {
        return pitch;
    }

    public float getRoll() {
        return roll;
    }

    public interface SensorHelperListener {
        void onChanged(float azimuth, float pitch, float roll);
    }
}
