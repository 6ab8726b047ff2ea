/*
 * Creates a recognizer for the front of the Emirates ID and maps its valid result to a DMDSResult.
 * The result holds the captured frame, the cropped document image and three text fields.
 * createBundle must be called before getOutcome because it assigns the options, recognizer and
 * grabber fields that getOutcome dereferences. Only the wrapping success frame grabber is put in
 * the bundle.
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
import com.microblink.entities.recognizers.blinkid.unitedArabEmirates.UnitedArabEmiratesIdFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;

import ns.StringTable;

/**
 * {@link UnitedArabEmiratesIdFrontRecognizer} based {@link RecognizerFactory} that captures the
 * Emirates ID (front side).
 */
public class EmiratesIdFrontCapture implements RecognizerFactory {

    public UnitedArabEmiratesIdFrontRecognizer recognizer;

    public SuccessFrameGrabberRecognizer successFrameGrabber;

    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        UnitedArabEmiratesIdFrontRecognizer.Result result = recognizer.getResult();

        // A non-Valid state returns null before any document, bitmap or map is created.
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        // Create document.
        DMDSDocument document = new DMDSDocument();
        // The document type is the name of the first entry of options.getDocumentTypes().
        document.setDocumentType(options.getDocumentTypes().get(0).name());

        Image successFrame = successFrameGrabber.getResult().getSuccessFrame();

        if (successFrame != null) {
            document.setSourceBitmap(successFrame.convertToBitmap());
        }

        // A null full document image leaves the cropped bitmap unset.
        Image fullDocumentImage = result.getFullDocumentImage();

        if (fullDocumentImage != null) {
            document.setCroppedBitmap(fullDocumentImage.convertToBitmap());
        }

        // Get data map.
        Map<String, String> additionalData = new HashMap<>();
        // Each text field is stored under a key from a StringTable lookup, with values put exactly
        // as the result getters return them.
        additionalData.put(StringTable.get(30271), result.getIdNumber());
        additionalData.put(StringTable.get(30272), result.getName());
        additionalData.put(StringTable.get(30273), result.getNationality());

        // The document receives three entries unless two StringTable keys coincide, in which case
        // the HashMap keeps the later put.
        document.setFields(additionalData);

        // Create result.
        DMDSResult dmdsResult = new DMDSResult();
        dmdsResult.setDocument(document);

        return new RecognitionOutcome(dmdsResult, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;

        recognizer = new UnitedArabEmiratesIdFrontRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());

        RecognizerUtils.enableFullDocumentImage(recognizer);

        // Wrapping the recognizer lets getOutcome fetch, from successFrameGrabber, the frame on
        // which the recognizer succeeded.
        successFrameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        return new RecognizerBundle(successFrameGrabber);
    }
}
