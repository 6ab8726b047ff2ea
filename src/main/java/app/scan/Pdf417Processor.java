/*
 * Reads a PDF417 barcode and turns a valid decode into a DMDSResult whose fields come from
 * RecognizerUtils.pdf417ResultToMap. createBundle stores the options and creates the recognizer,
 * and it must run before getOutcome. No frame grabber or image settings are used, so the outcome
 * carries no images.
 */
package app.scan;

import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkbarcode.pdf417.Pdf417Recognizer;

import java.util.Map;

public class Pdf417Processor implements RecognizerFactory {

    public Pdf417Recognizer recognizer;

    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {

        // A non-Valid state returns null.
        if (recognizer.getResult().getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        DMDSDocument document = new DMDSDocument();

        // Only the first document type in options.getDocumentTypes() is used.
        document.setDocumentType(options.getDocumentTypes().get(0).name());

        Map<String, String> fields = RecognizerUtils.pdf417ResultToMap(recognizer.getResult());
        DMDSResult dmdsResult = new DMDSResult();
        document.setFields(fields);
        dmdsResult.setDocument(document);

        // The frame argument is null because no success frame is captured for the barcode scan.
        return new RecognitionOutcome(dmdsResult, null);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;
        recognizer = new Pdf417Recognizer();
        return new RecognizerBundle(recognizer);
    }
}
