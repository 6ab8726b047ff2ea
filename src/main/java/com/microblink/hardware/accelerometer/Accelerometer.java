package com.microblink.hardware.accelerometer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Watches the accelerometer and tells its listener when the device starts and stops shaking; the
 * camera controllers ask whether it can be read and whether the device is held still.
 * A change of the acceleration magnitude above the threshold counts as shaking.
 */
public class Accelerometer implements SensorEventListener {

    private final SensorManager sensorManager;
    private final float threshold;
    @Nullable
    private ShakeCallback listener;
    private volatile boolean shaking = false;
    private volatile long timestamp;
    private float lastMagnitude = -1f;
    private boolean listening = false;

    public Accelerometer(@NonNull Context context, float threshold) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.threshold = threshold;
    }

    public void setListener(@Nullable ShakeCallback listener) {
        this.listener = listener;
    }

    public boolean isShaking() {
        return shaking;
    }

    /** Whether the device has an accelerometer to read. */
    public boolean isAvailable() {
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    /** Whether the device is held still. */
    public boolean isStable() {
        return !shaking;
    }

    /**
     * The time of the last sensor event, or the current uptime when no event came yet.
     */
    public long getTimestamp() {
        return timestamp != 0 ? timestamp : SystemClock.elapsedRealtimeNanos();
    }

    public void startListening() {
        if (listening || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            listening = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stopListening() {
        if (listening) {
            sensorManager.unregisterListener(this);
            listening = false;
        }
        lastMagnitude = -1f;
        shaking = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        timestamp = event.timestamp;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
        boolean nowShaking = lastMagnitude >= 0f && Math.abs(magnitude - lastMagnitude) > threshold;
        lastMagnitude = magnitude;
        if (nowShaking != shaking) {
            shaking = nowShaking;
            ShakeCallback l = listener;
            if (l != null) {
                if (nowShaking) {
                    l.onShakingStarted();
                } else {
                    l.onShakingStopped();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
