/*
 * Simple holder pairing the built content string with the session id of the event it came from.
 */
package telemetry;

public class Payload {
    public String content;
    public String sessionId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
