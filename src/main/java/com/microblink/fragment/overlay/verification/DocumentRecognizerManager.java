/*
 * Holds the recognizer bundle for the document step and answers questions about it. It reports
 * which recognizers run for each side, whether the combined data of the two sides mismatched, the
 * timeout, and whether the outcome was full or partial success. Success-frame grabber wrappers are
 * unwrapped to their slave recognizer when combined results are inspected. saveState,
 * clearSavedState and getSuccessType tolerate a missing bundle, while the side, mismatch and
 * timeout queries dereference it directly, so setRecognizerBundle must run first.
 */
package com.microblink.fragment.overlay.verification;

import androidx.annotation.AnyThread;

import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.CombinedRecognizer;
import com.microblink.entities.recognizers.blinkid.CombinedResult;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.recognition.RecognitionSuccessType;

import java.util.ArrayList;
import java.util.List;

/**
 * This class manages the recognizer bundle used for document recognition.
 */
class DocumentRecognizerManager {

    /**
     * Null until setRecognizerBundle is called; it can be replaced at any time.
     */
    private RecognizerBundle recognizerBundle;

    public Recognizer<?>[] getRecognizersForSide(BaseVerificationOverlayController.DocumentSide side) {
        if (side == BaseVerificationOverlayController.DocumentSide.FIRST_SIDE) {
            // The first side runs every recognizer in the bundle.
            return recognizerBundle.getRecognizers();
        } else {
            Recognizer[] recognizers = recognizerBundle.getRecognizers();
            List<Recognizer<Recognizer.Result>> resultList = new ArrayList<>();
            // The second side keeps only recognizers whose unwrapped form is a CombinedRecognizer
            // that finished its first side. For example, a bundle of a grabber wrapping a combined
            // recognizer whose first side is done, plus a non-combined recognizer, yields only the
            // grabber.
            for (Recognizer<Recognizer.Result> recognizer : recognizers) {
                Recognizer<?> unwrapRecognizer = unwrapRecognizer(recognizer);
                if (unwrapRecognizer instanceof CombinedRecognizer) {
                    CombinedRecognizer combinedRecognizer = (CombinedRecognizer) unwrapRecognizer;
                    if (combinedRecognizer.getCombinedResult().isScanningFirstSideDone()) {
                        // The original entry is added, so a wrapper stays wrapped in the returned
                        // array.
                        resultList.add(recognizer);
                    }
                }
            }
            // Returns an empty array when no combined recognizer has finished its first side.
            return resultList.toArray(new Recognizer[resultList.size()]);
        }
    }

    /**
     * The first Valid recognizer in bundle order decides: its mismatch flag if its result is
     * combined, otherwise false. If none is Valid, the first combined result that is neither Valid
     * nor Empty decides; if there is none, the answer is false.
     */
    public boolean isDocumentDataMismatch() {
        boolean foundMismatch = false;
        CombinedResult combinedResult = null;
        for (Recognizer<Recognizer.Result> rec : recognizerBundle.getRecognizers()) {
            Recognizer<?> unwrapRecognizer;
            if (rec instanceof SuccessFrameGrabberRecognizer) {
                SuccessFrameGrabberRecognizer successFrameGrabberRecognizer = (SuccessFrameGrabberRecognizer) rec;
                unwrapRecognizer = successFrameGrabberRecognizer.getSlaveRecognizer();
            } else {
                unwrapRecognizer = rec;
            }
            Recognizer.Result result = unwrapRecognizer.getResult();
            Recognizer.Result.State state = result.getResultState();
            // recognizer that was run till the end
            if (state == Recognizer.Result.State.Valid) {
                if (result instanceof CombinedResult) {
                    CombinedResult combinedResultTmp = (CombinedResult) result;
                    // Returns at once, so later recognizers are never examined.
                    return !combinedResultTmp.isDocumentDataMatch();
                } else {
                    return false;
                }
            }

            // recognizer that wasn't used yet, we should ignore it
            if (state == Recognizer.Result.State.Empty) {
                continue;
            }

            // first combined result that is neither valid nor empty
            if (result instanceof CombinedResult) {
                CombinedResult tmp = (CombinedResult) result;
                // Only the earliest such result is kept; later partial combined results are
                // ignored.
                if (combinedResult == null) {
                    combinedResult = tmp;
                }
            }
        }

        if (combinedResult != null) {
            foundMismatch = !combinedResult.isDocumentDataMatch();
        }

        return foundMismatch;
    }

    public int getNumMsBeforeTimeout() {
        // Delegates to the bundle; throws if no bundle has been set.
        return recognizerBundle.getNumMsBeforeTimeout();
    }

    /**
     * Check if recognizer manager has recognizer bundle set.
     * @return true if recognizer bundle was set, false otherwise
     */
    public boolean hasRecognizerBundle() {
        return recognizerBundle != null;
    }

    /**
     * Sets the internal document recognizer bundle.
     * @param bundle the bundle instance to set
     */
    public void setRecognizerBundle(RecognizerBundle bundle) {
        this.recognizerBundle = bundle;
    }

    /**
     * Saves the recognizer state, if a recognizer bundle is set.
     */
    public void saveState() {
        if (recognizerBundle != null) {
            recognizerBundle.saveState();
        }
    }

    /**
     * Method that allows you to clear the saved recognizer state, if a recognizer bundle is set.
     */
    public void clearSavedState() {
        if (recognizerBundle != null) {
            recognizerBundle.clearSavedState();
        }
    }

    /**
     * Without a bundle the result counts as SUCCESSFUL. Otherwise it is SUCCESSFUL if any
     * recognizer's own result, without unwrapping, is Valid, and PARTIAL when none is.
     */
    public RecognitionSuccessType getSuccessType() {
        if (recognizerBundle == null) {
            return RecognitionSuccessType.SUCCESSFUL;
        }

        final Recognizer<Recognizer.Result>[] recognizers = recognizerBundle.getRecognizers();
        for (Recognizer<Recognizer.Result> recognizer : recognizers) {
            final Recognizer.Result result = recognizer.getResult();
            if (result.getResultState() == Recognizer.Result.State.Valid) {
                return RecognitionSuccessType.SUCCESSFUL;
            }
        }

        return RecognitionSuccessType.PARTIAL;
    }

    @AnyThread
    private Recognizer<?> unwrapRecognizer(Recognizer<?> recognizer) {
        // Only a single wrapper level is removed; other recognizers come back unchanged.
        if (recognizer instanceof SuccessFrameGrabberRecognizer) {
            SuccessFrameGrabberRecognizer successFrameGrabberRecognizer = (SuccessFrameGrabberRecognizer) recognizer;
            return successFrameGrabberRecognizer.getSlaveRecognizer();
        } else {
            return recognizer;
        }
    }
}
