/*
 * Sets up a recognizer for the back of the Emirates ID and converts its valid result into a
 * DMDSResult whose fields are only the MRZ data. createBundle fills the recognizer, grabber and
 * options fields that getOutcome reads, so it has to be called first. The bundle contains only the
 * success frame grabber, which wraps the recognizer.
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
import com.microblink.entities.recognizers.blinkid.unitedArabEmirates.UnitedArabEmiratesIdBackRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.Map;

/**
 * {@link UnitedArabEmiratesIdBackRecognizer} based {@link RecognizerFactory} that captures the
 * Emirates ID (back side).
 */
public class EmiratesIdBackCapture implements RecognizerFactory {

    public UnitedArabEmiratesIdBackRecognizer recognizer;

    public SuccessFrameGrabberRecognizer successFrameGrabber;

    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        UnitedArabEmiratesIdBackRecognizer.Result result = recognizer.getResult();

        // Returns null for any state but Valid, so nothing is built from a partial read.
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        // Create document.
        DMDSDocument document = new DMDSDocument();
        // The document type is the name of the first entry of options.getDocumentTypes().
        document.setDocumentType(options.getDocumentTypes().get(0).name());

        // A null success frame only skips the source bitmap. The same null value goes into
        // RecognitionOutcome.
        Image successFrame = successFrameGrabber.getResult().getSuccessFrame();

        if (successFrame != null) {
            document.setSourceBitmap(successFrame.convertToBitmap());
        }

        Image fullDocumentImage = result.getFullDocumentImage();

        if (fullDocumentImage != null) {
            document.setCroppedBitmap(fullDocumentImage.convertToBitmap());
        }

        // Get data map.
        Map<String, String> additionalData =
                RecognizerUtils.mrzResultToMap(result.getMrzResult());

        // The map from RecognizerUtils.mrzResultToMap is passed straight to the document, with no
        // keys added here.
        document.setFields(additionalData);

        // Create result.
        DMDSResult dmdsResult = new DMDSResult();
        dmdsResult.setDocument(document);

        return new RecognitionOutcome(dmdsResult, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;

        recognizer = new UnitedArabEmiratesIdBackRecognizer();
        // The DPI sets the resolution of the full document image that getOutcome turns into the
        // cropped bitmap.
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());

        RecognizerUtils.enableFullDocumentImage(recognizer);

        successFrameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        return new RecognizerBundle(successFrameGrabber);
    }
}
