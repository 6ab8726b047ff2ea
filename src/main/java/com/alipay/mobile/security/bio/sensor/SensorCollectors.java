/*
 * Registers this listener with whichever of the accelerometer, magnetometer and gyroscope the
 * device has, at the game rate, and turns each reading into a SensorData appended to an in-memory
 * list. startListening begins collection and destroy unregisters every sensor. getData returns a
 * copy taken under the same lock the sensor callback holds, so callers can iterate it while
 * readings keep arriving.
 */
package com.alipay.mobile.security.bio.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.drabelio.android.phone.zbehavior.data.SensorData;

import java.util.ArrayList;
import java.util.List;

/** Listens to the motion sensors while a capture runs and keeps their samples. */
public class SensorCollectors implements SensorEventListener {

    /**
     * Pairs each Android sensor type with the name written into SensorData's behavior field.
     */
    public enum SensorType {
        ACCELEROMETER(Sensor.TYPE_ACCELEROMETER, "accelerometer"),
        MAGNETIC(Sensor.TYPE_MAGNETIC_FIELD, "magnetic"),
        GYROSCOPE(Sensor.TYPE_GYROSCOPE, "gyroscope");

        private final int type;
        private final String sensorName;

        SensorType(int type, String sensorName) {
            this.type = type;
            this.sensorName = sensorName;
        }

        public int getType() {
            return type;
        }

        public String getSensorName() {
            return sensorName;
        }
    }

    private final SensorManager sensorManager;
    private final List<SensorData> data = new ArrayList<>();

    public SensorCollectors(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void startListening() {
        // Without a SENSOR_SERVICE nothing is registered, and getData keeps returning an empty
        // list.
        if (sensorManager == null) {
            return;
        }
        for (SensorType type : SensorType.values()) {
            Sensor sensor = sensorManager.getDefaultSensor(type.getType());
            // Sensors the device lacks are skipped, so the samples may cover fewer than three
            // kinds.
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void destroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public synchronized List<SensorData> getData() {
        return new ArrayList<>(data);
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        // Matches the event's sensor type to an entry; an event of any other type adds nothing.
        // For a one-value event y and z are stored as 0. values is cloned because the platform may
        // reuse the event's array for later readings.
        for (SensorType type : SensorType.values()) {
            if (type.getType() == event.sensor.getType()) {
                SensorData sample = new SensorData();
                sample.setBehavior(type.getSensorName());
                sample.setX(event.values[0]);
                sample.setY(event.values.length > 1 ? event.values[1] : 0f);
                sample.setZ(event.values.length > 2 ? event.values[2] : 0f);
                sample.setVector(event.values.clone());
                sample.setTimestamp(event.timestamp);
                data.add(sample);
                return;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
