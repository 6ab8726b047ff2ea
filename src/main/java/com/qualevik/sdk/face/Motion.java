/*
 * Fetches the sensor manager by a StringTable service name and, if one is returned, its default
 * gyroscope; sensor stays null when either lookup yields nothing.
 */
package com.qualevik.sdk.face;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;

import ns.StringTable;

public class Motion {

	private Sensor sensor;
	private SensorManager sensorManager;
	private boolean enabled = false;

	private ArrayList<Float> firstSamples = new ArrayList<>();
	private ArrayList<Float> secondSamples = new ArrayList<>();
	private ArrayList<Float> thirdSamples = new ArrayList<>();

	public Motion(Context context) {
		sensorManager = (SensorManager) context.getSystemService(StringTable.get(4365));
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		}
	}
}
