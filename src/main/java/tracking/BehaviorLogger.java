/*
 * Keeps an in-memory list of step records and echoes each one to logcat at debug level under one
 * tag. Every public method goes through add, so the list and the log hold the same lines in call
 * order.
 */
package tracking;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Records the steps of a behaviour capture for the run's log. */
public class BehaviorLogger {
    private static final String TAG = "BehaviorLogger";
    private final List<String> records = new ArrayList<>();

    private void add(String record) {
        records.add(record);
        Log.d(TAG, record);
    }

    /**
     * Returns the list itself, not a copy, so records added later appear in it.
     */
    public List<String> getRecords() {
        return records;
    }

    public void record(String event) {
        add(event);
    }

    public void logEvent(String event) {
        add(event);
    }

    public void logEventResult(String event, String result) {
        add(event + "=" + result);
    }

    public void logQuit() {
        add("quit");
    }

    public void logRetry() {
        add("retry");
    }

    public void logPageNo(int pageNo) {
        add("page=" + pageNo);
    }

    public void logUploadSize(int size) {
        add("uploadSize=" + size);
    }

    public void logUploadResult(int uploaded, int success, int retCode) {
        // For example, 3, 2 and 0 give upload=3,2,0.
        add("upload=" + uploaded + "," + success + "," + retCode);
    }
}
