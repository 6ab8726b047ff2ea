package com.qualevik.dmds.utils;

import android.content.Context;

import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSRect;

import resources.ErrorStrings;

import app.document.DocumentUtils;

/**
 * Utility class containing validation methods
 */

public abstract class ValidationUtils {

    /**
     * Validate the options object
     *
     * @param options The options to validate
     * @param context The context
     * @return error DMDSError object if validation fails, null otherwise
     */
    public static DMDSError validateOptions(DMDSOptions options, Context context) {
        // Check we have options
        if (options == null) {
            // Null options are checked first, because every later check calls
            // options.getDocumentTypes(). The context is used only to look up the message text.
            return new DMDSError(context.getString(ErrorStrings.error_msg_empty_options),
                    DMDSError.DMDSErrorCode.DMDSErrorCodeEmptyOptions);
        }

        // Check we have document types
        if (options.getDocumentTypes().size() == 0) {
            return new DMDSError(context.getString(ErrorStrings.error_msg_invalid_doc_type),
                    DMDSError.DMDSErrorCode.DMDSErrorCodeMissingDocumentType);
        }

        // Ensure our edge detects are not mixed with other document types
        if (options.getDocumentTypes().size() > 1 && DocumentUtils.containsEdgeDetection(options.getDocumentTypes())) {
            return new DMDSError(context.getString(ErrorStrings.error_msg_edge_detection),
                    DMDSError.DMDSErrorCode.DMDSErrorCodeEdgeDetectionWithDocumentRecognition);
        }

        return null;
    }

    /**
     * checks if a DMDSRect is valid or not
     *
     * @param rect the rect
     * @return true if valid, false otherwise
     */
    public static boolean isRectValid(DMDSRect rect) {
        if (rect == null) {
            return false;
        }
        // Only y and height are checked; x and width may be anything. A rect with y of 0, or with
        // zero height, counts as invalid.
        return rect.getY() > 0 && rect.getHeight() > 0;
    }
}
