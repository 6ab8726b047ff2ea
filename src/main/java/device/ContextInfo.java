package device;

import android.content.Context;

/** Names the app a context belongs to, for the telemetry payload. */
public final class ContextInfo {
    private ContextInfo() {}

    public static String describe(Context context) {
        return context.getPackageName();
    }
}
