/*
 * Holds an event's name, parameter map and session id as given. The fields are final, but the map
 * is the caller's own rather than a copy, and it may be null.
 */
package tracking;

import base.Event;
import java.util.Map;

/** A named tracking event with its parameters, in one session. */
public class TrackingEvent implements Event {
    private final String name;
    private final Map<String, String> params;
    private final String sessionId;

    public TrackingEvent(String name, Map<String, String> params, String sessionId) {
        this.name = name;
        this.params = params;
        this.sessionId = sessionId;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getSessionId() {
        return sessionId;
    }
}
