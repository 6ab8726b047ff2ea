/*
 * Builds and reads a recognizer for the back of the Austrian ID. createBundle stores the options
 * and creates the recognizer with the configured DPI and glare setting. It wraps the recognizer in
 * a success frame grabber, and only the grabber goes into the bundle. createBundle must run before
 * getOutcome, which reads those fields. getOutcome returns null until the result is Valid, then
 * collects the frame, the cropped image, the printed fields and the MRZ fields into a DMDSResult.
 */
package app.scan;

import app.document.DocumentUtils;
import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.austria.AustriaIdBackRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;

import ns.StringTable;

/**
 * {@link AustriaIdBackRecognizer} based {@link RecognizerFactory} that captures the
 * Austrian ID (back side).
 */
public class AustriaIdBackCapture implements RecognizerFactory {

    public AustriaIdBackRecognizer recognizer;

    public SuccessFrameGrabberRecognizer successFrameGrabber;

    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        AustriaIdBackRecognizer.Result result = recognizer.getResult();

        // Only a Valid result produces an outcome. Every other state returns null and nothing is
        // built.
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

        // A missing full document image leaves the cropped bitmap unset without failing the
        // outcome.
        Image fullDocumentImage = result.getFullDocumentImage();

        if (fullDocumentImage != null) {
            document.setCroppedBitmap(fullDocumentImage.convertToBitmap());
        }

        // Get data map.
        Map<String, String> additionalData = new HashMap<>();
        additionalData.put(StringTable.get(20770), result.getIssuingAuthority());
        additionalData.put(StringTable.get(20771), result.getPlaceOfBirth());
        additionalData.put(StringTable.get(20772), result.getPrincipalResidence());
        additionalData.put(StringTable.get(20773), DocumentUtils.formatDate(
                result.getDateOfIssuance().getDate()));
        additionalData.put(StringTable.get(20774), result.getHeight());
        additionalData.put(StringTable.get(20775), result.getEyeColour());
        additionalData.put(StringTable.get(20776), result.getDocumentNumber());

        // putAll runs after the printed fields, so any MRZ key equal to one of the StringTable
        // keys above replaces that value in the map.
        additionalData.putAll(RecognizerUtils.mrzResultToMap(result.getMrzResult()));

        document.setFields(additionalData);

        // Create result.
        DMDSResult dmdsResult = new DMDSResult();
        dmdsResult.setDocument(document);

        return new RecognitionOutcome(dmdsResult, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;

        recognizer = new AustriaIdBackRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());

        RecognizerUtils.enableFullDocumentImage(recognizer);

        // The grabber wraps the recognizer, so the bundle runs the recognizer through it.
        // getOutcome can then read both the recognizer's fields and the grabber's success frame.
        successFrameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        return new RecognizerBundle(successFrameGrabber);
    }
}
