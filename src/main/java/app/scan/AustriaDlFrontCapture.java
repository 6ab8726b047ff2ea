/*
 * Configures a BlinkID recognizer for the Austrian driving licence front and turns its valid
 * result into a DMDSResult. createBundle must run first: it stores the options and builds the
 * recognizer and the success frame grabber that getOutcome later reads, so calling getOutcome
 * earlier hits null fields. The bundle holds only the grabber, which wraps the recognizer, so both
 * see the same frames. getOutcome copies the captured frame, the cropped document image and the
 * text fields into one document.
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
import com.microblink.entities.recognizers.blinkid.austria.AustriaDlFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;

import ns.StringTable;

/**
 * {@link AustriaDlFrontRecognizer} based {@link RecognizerFactory} that captures the
 * Austrian Driving Licence (front side).
 */
public class AustriaDlFrontCapture implements RecognizerFactory {

    /**
     * Set by createBundle and replaced on every call. getOutcome reads its result directly, even
     * though only the wrapping grabber is placed in the bundle.
     */
    public AustriaDlFrontRecognizer recognizer;

    public SuccessFrameGrabberRecognizer successFrameGrabber;

    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        AustriaDlFrontRecognizer.Result result = recognizer.getResult();

        // Any state other than Valid yields null, so callers must treat null as no document yet.
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        // Create document.
        DMDSDocument document = new DMDSDocument();
        // The document type is the name of the first entry of options.getDocumentTypes().
        document.setDocumentType(options.getDocumentTypes().get(0).name());

        // The success frame may be null. The document then has no source bitmap, and the null is
        // also passed to RecognitionOutcome.
        Image successFrame = successFrameGrabber.getResult().getSuccessFrame();

        if (successFrame != null) {
            document.setSourceBitmap(successFrame.convertToBitmap());
        }

        Image fullDocumentImage = result.getFullDocumentImage();

        if (fullDocumentImage != null) {
            document.setCroppedBitmap(fullDocumentImage.convertToBitmap());
        }

        // Get data map.
        Map<String, String> additionalData = new HashMap<>();
        // Keys come from StringTable lookups. A HashMap keeps one value per key, so two lookups
        // returning the same string would leave only the later value.
        additionalData.put(StringTable.get(20750), result.getName());
        additionalData.put(StringTable.get(20751), DocumentUtils.formatDate(
                result.getDateOfBirth().getDate()));
        additionalData.put(StringTable.get(20752), DocumentUtils.formatDate(
                result.getDateOfIssue().getDate()));
        additionalData.put(StringTable.get(20753), DocumentUtils.formatDate(
                result.getDateOfExpiry().getDate()));
        additionalData.put(StringTable.get(20754), result.getFirstName());
        additionalData.put(StringTable.get(20755), result.getLicenceNumber());
        additionalData.put(StringTable.get(20756), result.getIssuingAuthority());
        additionalData.put(StringTable.get(20757), result.getPlaceOfBirth());
        additionalData.put(StringTable.get(20758), result.getVehicleCategories());

        document.setFields(additionalData);

        // Create result.
        DMDSResult dmdsResult = new DMDSResult();
        dmdsResult.setDocument(document);

        return new RecognitionOutcome(dmdsResult, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;

        recognizer = new AustriaDlFrontRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());

        RecognizerUtils.enableFullDocumentImage(recognizer);

        successFrameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        return new RecognizerBundle(successFrameGrabber);
    }
}
