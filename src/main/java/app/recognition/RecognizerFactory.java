/*
 * Contract for DocRecognizers entries: build a recognizer bundle from options and report the
 * recognition outcome.
 */
package app.recognition;

import com.qualevik.dmds.models.DMDSOptions;
import com.microblink.entities.recognizers.RecognizerBundle;

public interface RecognizerFactory 
{
	RecognizerBundle createBundle(DMDSOptions options);
	
	RecognitionOutcome getOutcome();
}
