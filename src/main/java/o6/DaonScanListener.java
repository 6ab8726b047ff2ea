package o6;

import com.qualevik.dmds.models.DMDSOrientation;
import com.qualevik.dmds.models.DMDSResult;
import com.qualevik.dmds.utils.DMDSError;

import p6.DMDSFrame;

/**
 * Listener of the document scan view: results, errors and what the scan sees on the way.
 */
public interface DaonScanListener {
    void onScanResult(DMDSResult result);

    void onFatalError(DMDSError error);

    void onError(DMDSError error);

    void onOrientationDetected(DMDSOrientation orientation);

    void onOrientationChanged(DMDSOrientation oldOrientation, DMDSOrientation newOrientation);

    void onReady();

    void onMotionChanged(boolean isMoving);

    void onDocumentDetected(DMDSFrame frame);

    void onMessage(String message);
}
