/*
 * Describes one telemetry event, made of a timestamp string, an event id and a payload that is
 * itself JSON text, and carries the event-id constants, which stay null until the static
 * initializer assigns them.
 */
package com.zenvonix.faceoff.fingerprint.Telemetry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ns.StringTable;

public class Telemetry
{

    public static final String LIB_LOAD_FAILED = null;
    public static final String LICENSING_EVENT_ID = null;
    public static final String LICENSING_EXCEPTION = null;
    public static final String SERVER_ERROR = null;
    public static final String SCANNING_EVENT_ID = null;


    @Expose
    @SerializedName("timestamp")
    private String timestamp;

    @Expose
    @SerializedName("eventId")
    private String eventId;

    /**
     * Because the payload is already JSON text, it appears in the serialized request as an escaped
     * string rather than as a nested object.
     */
    @Expose
    @SerializedName("payload")
    private String payload;

    // Static string fields are filled in by the string table at class load
    static
    {
        StringTable.initStaticStrings(Telemetry.class, 208);
    }


    public Telemetry(String timestamp, String eventId, String payload)
    {
        this.timestamp = timestamp;
        this.eventId = eventId;
        this.payload = payload;
    }

    public String getEventId()
    {
        return eventId;
    }

    public String getPayload()
    {
        return payload;
    }

    public String getTimestamp()
    {
        return timestamp;
    }


    public void setEventId(String eventId)
    {
        this.eventId = eventId;
    }

    public void setPayload(String payload)
    {
        this.payload = payload;
    }

    public void setTimestamp(String timestamp)
    {
        this.timestamp = timestamp;
    }

}
