/*
 * Meets the RecognizerFactory contract without scanning: it ignores the options and keeps no
 * state.
 */
package app.scan;

import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import com.qualevik.dmds.models.DMDSOptions;
import com.microblink.entities.recognizers.RecognizerBundle;

// Provides an empty bundle and never yields an outcome.
public class NullScanner implements RecognizerFactory {

    @Override
    public RecognitionOutcome getOutcome() {
        // Matches what the other scanners return for a result that is not Valid.
        return null;
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        // A new bundle with no recognizers on every call.
        return new RecognizerBundle();
    }
}
