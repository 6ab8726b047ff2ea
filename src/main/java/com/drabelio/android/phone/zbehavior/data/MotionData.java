/*
 * Holds one recorded touch event: its action code, the coordinate, pressure and size samples, and
 * an event time. It has plain getters and setters and a text form built from string-table labels.
 */
package com.drabelio.android.phone.zbehavior.data;

import java.util.ArrayList;
import java.util.List;

import strings.StringTable;

public class MotionData extends CollectData {

    private int action;
    /**
     * The lists start empty rather than null, so getters return a usable list until a setter
     * replaces it; setters keep the list they are given, including null.
     */
    private List<List<Float>> coordinate = new ArrayList<>();
    private List<Float> pressure = new ArrayList<>();
    private List<Float> size = new ArrayList<>();
    /**
     * Boxed Long, so eventTime stays null until it is set, and toString then prints null for it.
     */
    private Long eventTime;

    public int getAction() {
        return action;
    }

    public List<List<Float>> getCoordinate() {
        return coordinate;
    }

    public Long getEventTime() {
        return eventTime;
    }

    public List<Float> getPressure() {
        return pressure;
    }

    public List<Float> getSize() {
        return size;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setCoordinate(List<List<Float>> coordinate) {
        this.coordinate = coordinate;
    }

    public void setEventTime(Long eventTime) {
        this.eventTime = eventTime;
    }

    public void setPressure(List<Float> pressure) {
        this.pressure = pressure;
    }

    public void setSize(List<Float> size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // Each field follows its label from the string table, and only the closing brace is a
        // literal.
        return StringTable.get(1816) + action +
                StringTable.get(1817) + coordinate +
                StringTable.get(1818) + pressure +
                StringTable.get(1819) + size +
                StringTable.get(1820) + eventTime +
                "}";
    }
}
