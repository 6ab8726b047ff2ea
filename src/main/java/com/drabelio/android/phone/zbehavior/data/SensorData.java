/*
 * Holds one sensor reading: x, y and z values, an optional raw vector, a timestamp and the
 * behavior name that identifies the sensor. getSensorType compares that name with the magnetic and
 * gyroscope sensor names to produce a type code. flatData packs that code and the three rounded
 * axes into a JSON array.
 */
package com.drabelio.android.phone.zbehavior.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.security.bio.sensor.SensorCollectors;

import strings.StringTable;

import util.ValueNormalizer;

public class SensorData extends CollectData {

    private float x;
    private float y;
    private float z;
    protected Long timestamp;
    protected String behavior;
    private float[] vector;

    /**
     * Returns 1 for a magnetic name, 2 for a gyroscope name and 0 for any other value; it is
     * final, so subclasses cannot change the codes that flatData writes.
     */
    public final int getSensorType() {
        if (TextUtils.equals(SensorCollectors.SensorType.MAGNETIC.getSensorName(), behavior)) {
            // 磁场
            return 1;

        } else if (TextUtils.equals(SensorCollectors.SensorType.GYROSCOPE.getSensorName(), behavior)) {
            // 角速度
            return 2;
        }

        // 其他
        return 0;
    }

    @Override
    public JSONArray flatData() {
        // The array order is type, x, y, z, while timestamp, behavior and vector are left out. For
        // example, a gyroscope reading gives [2, x, y, z], and each axis is passed through
        // ValueNormalizer.round with 8.
        JSONArray array = new JSONArray();
        array.add(getSensorType());
        array.add(ValueNormalizer.round(x, 8));
        array.add(ValueNormalizer.round(y, 8));
        array.add(ValueNormalizer.round(z, 8));
        return array;
    }

    public String getBehavior() {
        return behavior;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public float[] getVector() {
        return vector;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setVector(float[] vector) {
        this.vector = vector;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setZ(float z) {
        this.z = z;
    }

    @Override
    public String toString() {
        // Mixes fields with the getBehavior and getTimestamp getters; each value follows its label
        // from the string table.
        return StringTable.get(35001) + x +
                StringTable.get(35002) + y +
                StringTable.get(35003) + z +
                StringTable.get(35004) + vector +
                StringTable.get(35005) + getBehavior() +
                StringTable.get(35006) + getTimestamp() +
                "}";
    }
}
