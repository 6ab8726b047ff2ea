/*
 * Adds an OCR result display mode option on top of the basic scan settings, kept in the inherited
 * key-value store under a single key. It also chooses the feedback handler that draws recognition
 * progress. MRTD detection takes precedence over the display mode. Otherwise each of two display
 * modes maps to its own handler, and any other mode gets the empty handler.
 */
package com.microblink.uisettings;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.fragment.overlay.components.feedback.OcrCharsFeedbackHandler;
import com.microblink.fragment.overlay.components.feedback.OcrDotsFeedbackHandler;
import com.microblink.fragment.overlay.components.feedback.PointSetFeedbackHandler;
import com.microblink.fragment.overlay.components.feedback.RecognitionFeedbackHandler;
import com.microblink.metadata.detection.points.PointsType;
import com.microblink.uisettings.options.OcrResultDisplayMode;
import com.microblink.uisettings.options.OcrResultDisplayUIOptions;

import ns.StringTable;

public abstract class BaseOcrUISettings extends BasicScanUISettings implements OcrResultDisplayUIOptions {

    /**
     * Single key shared by the getter and setter below, built from two string-table entries.
     */
    private static final String ocrResultDisplayModeKey =
            UISettings.buildOptionKeyConstant(StringTable.get(33760), StringTable.get(33761));

    /**
     * Create settings with given recognizerBundle
     * @param recognizerBundle recognizer bundle
     */
    public BaseOcrUISettings(@NonNull RecognizerBundle recognizerBundle) {
        super(recognizerBundle);
    }

    /**
     * Create settings from Intent.
     * @param intent intent containing settings
     */
    public BaseOcrUISettings(@NonNull Intent intent) {
        super(intent);
    }

    @NonNull
    public static RecognitionFeedbackHandler createFeedbackHandler(boolean useMrtdDetection, @NonNull OcrResultDisplayMode ocrResultDisplayMode) {
        // MRTD detection wins whatever the mode, so (true, STATIC_CHARS) still yields a
        // PointSetFeedbackHandler.
        if (useMrtdDetection) {
            return new PointSetFeedbackHandler(PointsType.MRTD_DETECTION);
        } else {
            if (ocrResultDisplayMode == OcrResultDisplayMode.ANIMATED_DOTS) {
                return new OcrDotsFeedbackHandler();
            } else if (ocrResultDisplayMode == OcrResultDisplayMode.STATIC_CHARS) {
                return new OcrCharsFeedbackHandler();
            }
            // Any mode other than ANIMATED_DOTS or STATIC_CHARS falls through to the shared no-op
            // handler.
            return RecognitionFeedbackHandler.EMPTY;
        }
    }

    @NonNull
    @Override
    public OcrResultDisplayMode getOcrResultDisplayMode() {
        // ANIMATED_DOTS is returned when no mode has been stored.
        return readParcelable(ocrResultDisplayModeKey, OcrResultDisplayMode.ANIMATED_DOTS);
    }

    @Override
    public void setOcrResultDisplayMode(@Nullable OcrResultDisplayMode ocrResultDisplayMode) {
        putParcelable(ocrResultDisplayModeKey, ocrResultDisplayMode);
    }
}
