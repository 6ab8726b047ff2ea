/*
 * Receives log output and events, with its constructor and methods marked @Keep so shrinking tools
 * neither remove nor rename them. FourFIntegrationWrapper.registerPlatformLogger passes an
 * instance to native code. Every call is forwarded to Analytics, and strings are also written
 * through Timber.
 */
package com.drateria.sdk.fourf;

import androidx.annotation.Keep;

import com.drateria.sdk.analytics.Analytics;
import com.drateria.sdk.log.Timber;

import ns.StringTable;

@Keep
public class PlatformLoggerConnector {

    @Keep
    public PlatformLoggerConnector() {

    }

    @Keep
    public void logData(int verb, byte[] img, String filePath, String filename) {
        // Converts the integer verbosity to Analytics.Verbosity before handing the image and paths
        // to Analytics.
        Analytics.Verbosity verbosity = Analytics.Verbosity.resolve(verb);
        Analytics.logData(verbosity, img, StringTable.get(13673), filePath, filename);
    }

    @Keep
    public void logString(int verb, String tag, String message) {
        Analytics.Verbosity verbosity = Analytics.Verbosity.resolve(verb);
        // One looked-up tag is shared by Analytics and Timber, so both outputs carry the same
        // label.
        String logTag = StringTable.get(13674);
        Analytics.logString(verbosity, logTag, tag, message);
        // Only VERBOSE, DEBUG, INFO and ERROR reach Timber. Any other level has already gone to
        // Analytics above but is not printed.
        switch (verbosity) {
            case VERBOSE:
                Timber.tag(logTag).v(message);
                break;
            case DEBUG:
                Timber.tag(logTag).d(message);
                break;
            case INFO:
                Timber.tag(logTag).i(message);
                break;
            case ERROR:
                Timber.tag(logTag).e(message);
                break;
            default:
                break;
        }
    }

    @Keep
    public void provideLogCredentials(String username, String password) {
        // Passes the credentials straight to Analytics without storing them here.
        Analytics.provideCredentials(username, password);
    }

    @Keep
    public void sendEvent(String category, String action) {
        // The first argument is a fixed value looked up from StringTable; category and action pass
        // through unchanged.
        Analytics.send(StringTable.get(13675), category, action);
    }
}
