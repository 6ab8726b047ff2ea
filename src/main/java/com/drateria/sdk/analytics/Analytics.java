/*
 * Static facade that forwards analytics events and log output to two IAnalytics backends, created
 * once by init. init builds the single instance with double-checked locking, and its constructor
 * fills the static backend array; every forwarding method does nothing until then. send also needs
 * the enabled flag. logString and logData drop messages below the static verbosity threshold, and
 * setLogLabel and splitLog run only while that threshold is not OFF.
 */
package com.drateria.sdk.analytics;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import ns.StringTable;

public class Analytics {
    private static final String LOG_TAG = null;

    /**
     * Levels are ordered by code from 0 (VERBOSE) to 4 (OFF); a message passes the filter when its
     * code is at least the threshold's code.
     */
    public enum Verbosity {
        VERBOSE(0),
        DEBUG(1),
        INFO(2),
        ERROR(3),
        OFF(4);

        private final int code;

        Verbosity(int code) {
            this.code = code;
        }

        @NonNull
        public static Verbosity resolve(int code) {
            for (Verbosity value : Verbosity.values()) {
                if (value.code == code) {
                    return value;
                }
            }

            return ERROR;
        }

        /**
         * Gives the level label that logString and logData pass to each backend.
         */
        public static String toString(Verbosity verb) {
            String ret = "";
            switch (verb) {
                case VERBOSE:
                    ret = "VERBOSE";
                    break;
                case DEBUG:
                    ret = "DEBUG";
                    break;
                case INFO:
                    ret = "INFO";
                    break;
                case ERROR:
                    ret = "ERROR";
                    break;
                case OFF:
                    ret = "OFF";
                    break;
            }

            return ret;
        }

        public int getCode() {
            return this.code;
        }
    }

    public class Cat {
        public static final String INFO = null;
        public static final String ERROR = null;
        public static final String SEQUENCE = null;
        public static final String EXCEPTION = null;
        public static final String UEXCEPTION = null;
        public static final String LIVENESS = null;
        public static final String ENROL = null;
        public static final String AUTH = null;
        public static final String EXPORT = null;
        public static final String IMPORT = null;
        public static final String CAMERA = null;
        public static final String ENROL_EXPORT = null;
        public static final String CONFIG = null;
        public static final String LICENCE = null;

        public Cat() {
        }

        static {
            StringTable.init(Cat.class, 133);
        }
    }

    public class Comp {
        public static final String VFACE = null;
        public static final String SERVER = null;
        public static final String CORE = null;
        public static final String UBA = null;
        public static final String FOURF = null;
        public static final String ANALYTICS = null;
        public static final String NATIVE_BIO = null;

        public Comp() {
        }

        static {
            StringTable.init(Comp.class, 946);
        }
    }

    /**
     * Set once by init; a non-null value is the readiness check for every forwarding method.
     */
    private static volatile Analytics siAnalytics;
    /**
     * Gates only send; the logging methods ignore it.
     */
    private static boolean analytics_enabled;
    /**
     * With the default OFF (code 4), logString and logData drop VERBOSE through ERROR (codes 0 to
     * 3).
     */
    private static Verbosity logVerbosity = Verbosity.OFF;
    /**
     * Static even though the constructor assigns it; init ensures the constructor runs at most
     * once.
     */
    private static IAnalytics[] mAnalyticsTypes;

    /**
     * Every forwarding loop calls the Google backend first and the logging backend second.
     */
    private Analytics(Context context) {
        mAnalyticsTypes = new IAnalytics[]{new AnalyticsGoogle(context), new LoggingVeridium(context)};
    }

    /**
     * Double-checked locking on the volatile field keeps a single instance when threads race; the
     * application context is preferred, and the given context is used only when
     * getApplicationContext returns null.
     */
    public static void init(Context context) {
        if (siAnalytics == null)
        {
            synchronized (Analytics.class) {
                if (siAnalytics == null) {
                    Context appCtx = context.getApplicationContext();
                    if (appCtx == null) {
                        appCtx = context;
                    }

                    siAnalytics = new Analytics(appCtx);
                }
            }
        }
    }

    public static void send(String lbl, String category, String action) {
        if (siAnalytics != null && analytics_enabled) {
            IAnalytics[] analyticsTypes = mAnalyticsTypes;
            int count = analyticsTypes.length;

            for (int i = 0; i < count; ++i) {
                IAnalytics analytic = analyticsTypes[i];
                analytic.send(lbl, category, action);
            }
        }
    }

    /**
     * Credentials reach the backends as soon as init has run, whatever the enabled flag or
     * verbosity.
     */
    public static void provideCredentials(String apiKey, String bundleIdentifier) {
        if (siAnalytics != null) {
            IAnalytics[] analyticsTypes = mAnalyticsTypes;
            int count = analyticsTypes.length;

            for (int i = 0; i < count; ++i) {
                IAnalytics analytic = analyticsTypes[i];
                analytic.provide_credentials(apiKey, bundleIdentifier);
            }
        }
    }

    public static void setLogVerbosity(Verbosity verbosity) {
        logVerbosity = verbosity;
    }

    public static void setLogLabel(String lbl) {
        if (logVerbosity != Verbosity.OFF) {
            if (siAnalytics != null) {
                IAnalytics[] analyticsTypes = mAnalyticsTypes;
                int count = analyticsTypes.length;

                for (int i = 0; i < count; ++i) {
                    IAnalytics analytic = analyticsTypes[i];
                    analytic.set_log_label(lbl);
                }
            }

        }
    }

    public static void logString(Verbosity verbosity, String where, String what, String msg) {
        // For example, with the threshold at INFO (2), a DEBUG (1) message returns here and an
        // ERROR (3) message is forwarded.
        if (verbosity.getCode() < logVerbosity.getCode()) {
            return;
        }
        if (siAnalytics != null) {
            IAnalytics[] analyticsTypes = mAnalyticsTypes;
            int count = analyticsTypes.length;

            for (int i = 0; i < count; ++i) {
                IAnalytics analytic = analyticsTypes[i];
                analytic.log_string(Verbosity.toString(verbosity), where, what, msg);
            }
        }
    }

    /**
     * Same level filter as logString; log_data receives the raw bytes first and the level label
     * second.
     */
    public static void logData(Verbosity verbosity, byte[] data, String component, String category, String filename) {
        if (verbosity.getCode() < logVerbosity.getCode()) {
            return;
        }
        if (siAnalytics != null) {
            IAnalytics[] analyticsTypes = mAnalyticsTypes;
            int count = analyticsTypes.length;

            for (int i = 0; i < count; ++i) {
                IAnalytics analytic = analyticsTypes[i];
                analytic.log_data(data, Verbosity.toString(verbosity), component, category, filename);
            }
        }
    }

    public static void splitLog() {
        if (logVerbosity != Verbosity.OFF) {
            if (siAnalytics != null) {
                IAnalytics[] analyticsTypes = mAnalyticsTypes;
                int count = analyticsTypes.length;

                for (int i = 0; i < count; ++i) {
                    IAnalytics analytic = analyticsTypes[i];
                    analytic.split_log();
                }
            }

        }
    }

    /**
     * Builds one action string from device, model, manufacturer, OS release and API level, sends
     * it as an event and logs it at INFO under the same category; a RuntimeException thrown while
     * building or sending is caught here and does not reach the caller.
     */
    public static void sendDeviceInfo(String lbl) {
        String cat = StringTable.str(23583);

        try {
            String action = StringTable.str(23584) + Build.DEVICE + StringTable.str(23585) + Build.MODEL + StringTable.str(23586) + Build.MANUFACTURER + StringTable.str(23587) + Build.VERSION.RELEASE + StringTable.str(23588) + Build.VERSION.SDK_INT + StringTable.str(23589);
            send(lbl, cat, action);
            logString(Verbosity.INFO, StringTable.str(23590), cat, action);
        } catch (RuntimeException e) {
        }

    }

    static {
        StringTable.init(Analytics.class, 992);
    }
}
