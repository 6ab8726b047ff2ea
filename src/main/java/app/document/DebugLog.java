/*
 * Gives callers tag-and-message logging entry points; DocumentUtils and RecognizerUtils pass a
 * null tag.
 */
package app.document;

// Logging calls are no-ops.
public abstract class DebugLog {

	public static void logDebug(String tag, String message) {
	}

	public static void logWarning(String tag, String message) {
	}

	public static void logError(String tag, String message) {
	}
}
