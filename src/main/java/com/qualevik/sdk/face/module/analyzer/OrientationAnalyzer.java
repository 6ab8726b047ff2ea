/*
 * Reports device orientation angles from Android sensors rather than from camera frames. Listeners
 * are registered lazily on the first analyze call. onSensorChanged writes into the shared result
 * Bundle under lock and wakes any waiters, and the callback and Bitmap forms hand out copies of
 * that Bundle. When the accelerometer or magnetometer is missing, the constructor searches for a
 * fallback sensor whose readings yield fixed angles. stop wakes any waiter and unregisters all
 * listeners.
 */
package com.qualevik.sdk.face.module.analyzer;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.qualevik.sdk.face.CameraTools;
import com.qualevik.sdk.face.YUV;
import com.qualevik.sdk.face.module.Analyzer;

import java.util.List;

public class OrientationAnalyzer extends Analyzer implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor accelerometerSensor;
    private Sensor magnetometerSensor;
    private Sensor fallbackSensor;
    /**
     * Type of the fallback sensor; it stays 0 when none is found.
     */
    private int fallbackSensorType;
    /**
     * Decides which pair of keys receives pitch and roll.
     */
    private boolean portrait;
    private boolean listening = false;
    /**
     * Shared with the sensor callback thread; it is only read or written under lock.
     */
    private Bundle result = new Bundle();
    /**
     * Latest raw readings from each sensor, kept so a matrix can be built once both the
     * accelerometer and the magnetometer have reported.
     */
    private float[] accelerometer;
    private float[] magnetometer;
    private float[] auxiliaryValues;
    /**
     * Guards result and pairs lock.wait in the Bitmap analyze with notifyAll on each update.
     */
    private final Object lock = new Object();
    /**
     * Static, so it is shared across instances. It is set only in the constructor, and only when a
     * default sensor was missing.
     */
    private static boolean available;

    static {
        // Loads this class's string table before any key lookup.
        ns.StringTable.load(OrientationAnalyzer.class, 1016);
    }

    public OrientationAnalyzer(Context context, int deviceRotation) {
        int rotation = CameraTools.getDeviceOrientation(deviceRotation);
        // A device orientation of 0 or 180 counts as portrait; 90 or 270 counts as landscape.
        portrait = rotation == 0 || rotation == 180;
        sensorManager = (SensorManager) context.getSystemService(ns.StringTable.get(13328));
        if(sensorManager != null) {
            accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            // The vendor scan runs only when either standard sensor is missing.
            if(accelerometerSensor==null ||magnetometerSensor == null) {
                List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
                // Takes the first sensor whose lower-cased vendor and name contain the searched
                // texts and whose type has a default sensor.
                for (Sensor sensor : sensors) {
                    String vendor = sensor.getVendor();
                    if (vendor != null && vendor.toLowerCase().contains(ns.StringTable.get(13329))) {
                        String name = sensor.getName();
                        if (name != null && name.toLowerCase().contains(ns.StringTable.get(13330))) {
                            fallbackSensorType = sensor.getType();
                            fallbackSensor = sensorManager.getDefaultSensor(fallbackSensorType);
                            if(fallbackSensor!=null) {
                                break;
                            }
                        }
                    }
                }
                available = fallbackSensor != null;
            }
        }
    }

    public static boolean isAvailable() {
        return available;
    }

    @Override
    public String getName() {
        return ns.StringTable.get(13333);
    }

    @Override
    public void analyze(YUV yuv, Bundle params, AnalyzerCallback callback) {
        registerSensors();
        if(callback!=null) {
            Bundle snapshot;
            // Copies under lock so the callback gets a consistent snapshot that the sensor thread
            // cannot change.
            synchronized (lock) {
                snapshot = new Bundle(result);
            }
            callback.onAnalysisComplete(getName(), snapshot, yuv);
        }
    }

    @Override
    public Bundle analyze(Bitmap carDamageBitmap) {
        registerSensors();
        // Wait for the first sensor reading
        synchronized (lock) {
            // Waits only once, and any notifyAll wakes it: a sensor update, a failed matrix or
            // stop. The returned copy can therefore still lack the key.
            if(!result.containsKey(ns.StringTable.get(13332))) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and returns the current result.
                    Thread.currentThread().interrupt();
                }
            }
            return new Bundle(result);
        }
    }

    @Override
    public Bundle analyze(YUV yuv, Bundle params) {
        // Frames produce nothing here; results come only through the callback and Bitmap forms.
        return null;
    }

    private void registerSensors() {
        // listening prevents duplicate registrations. stop resets it, so the next analyze
        // registers again.
        if(!listening ) {
            if(accelerometerSensor != null)
                sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
            if(magnetometerSensor != null)
                sensorManager.registerListener(this, magnetometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
            if(fallbackSensor != null)
                sensorManager.registerListener(this, fallbackSensor, SensorManager.SENSOR_DELAY_NORMAL);
            listening = true;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onConfigurationChanged(Bundle parameters) {
    }

    @Override
    public void onImageSizeChanged(int width, int height) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        //Updating the current sensor values in respective variables
        float[] values = sensorEvent.values;
        int sensorType = sensorEvent.sensor.getType();

        if(sensorType==Sensor.TYPE_ACCELEROMETER) {
            // Values are cloned so that later events cannot overwrite the stored readings.
            accelerometer = values.clone();
        } else if(sensorType==Sensor.TYPE_MAGNETIC_FIELD) {
            magnetometer = values.clone();
        } else if(sensorType==fallbackSensorType) {
            auxiliaryValues = values.clone();
        } else {
            // Events from any other sensor are ignored.
            return;
        }

        // Both readings are needed here. Until both exist, the fallback branch answers if it has
        // data.
        if(accelerometer != null && magnetometer != null) {

            float rotationMatrix[] = new float[9];

            boolean success = SensorManager.getRotationMatrix(
                    rotationMatrix,
                    new float[9],
                    accelerometer,
                    magnetometer);

            // getRotationMatrix fails, for example, in free fall. The result is then emptied and
            // waiters are woken with the empty result.
            if(!success) {
                synchronized (lock) {
                    result.clear();
                    lock.notifyAll();
                }
            } else {
                float orientation[] = new float[3];
                SensorManager.getOrientation(rotationMatrix, orientation);

                //this translates the orientation from angles in radians to degrees
                //index 0: azimuth, index 1: pitch, index 2: roll
                float azimuth = (float) Math.toDegrees(orientation[0]);
                // Pitch and roll are stored as absolute degrees. For example, -0.5 rad gives about
                // -28.6 and is stored as 28.6.
                float pitch = (float) Math.abs(Math.toDegrees(orientation[1]));
                float roll = (float) Math.abs(Math.toDegrees(orientation[2]));

                synchronized (lock) {
                    //put results into result
                    result.putFloat(ns.StringTable.get(13334), azimuth);

                    //the defined orientation of the sensor is different depending on the orientation of the device
                    //so this takes this into account by determining if device is in portrait or landscape mode
                    if (portrait) {
                        result.putFloat(ns.StringTable.get(13335), roll);
                        result.putFloat(ns.StringTable.get(13336), pitch);
                    } else {
                        result.putFloat(ns.StringTable.get(13337), pitch);
                        result.putFloat(ns.StringTable.get(13338), roll);
                    }
                    // Raw accelerometer axes are added only when at least three values exist.
                    if (accelerometer.length>2) {
                        result.putFloat(ns.StringTable.get(13339), accelerometer[0]);
                        result.putFloat(ns.StringTable.get(13340), accelerometer[1]);
                        result.putFloat(ns.StringTable.get(13341), accelerometer[2]);
                    }
                    // Wakes a Bitmap analyze caller that is waiting for the first reading.
                    lock.notifyAll();
                }
            }
        } else if(auxiliaryValues != null) {
            // The fallback gives fixed angles: azimuth and roll are 0, and pitch is 75 when the
            // first value is 0, else 0. For example, a first value of 1 gives pitch 0.
            float azimuth =0;
            float pitch = 75;
            float roll = 0;
            if(auxiliaryValues[0] != 0)
                pitch = 0;
            synchronized (lock) {
                result.putFloat(ns.StringTable.get(13342), azimuth);
                result.putFloat(ns.StringTable.get(13343), pitch);
                result.putFloat(ns.StringTable.get(13344), roll);
                lock.notifyAll();
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
        // Wakes any blocked Bitmap caller so it returns instead of waiting for readings that will
        // no longer arrive.
        synchronized (lock) {
            lock.notifyAll();
        }
        listening = false;
        // Removes this listener from every sensor it was registered with.
        sensorManager.unregisterListener(this);
    }
}
