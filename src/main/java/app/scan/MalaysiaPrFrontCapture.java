/*
 * Sets up a recognizer for the front of the Malaysian MyPR. When its result is Valid, getOutcome
 * builds a DMDSResult from the success frame, the cropped document image and eleven fields.
 * createBundle must come before getOutcome, as it stores the options and creates the recognizer
 * and the success frame grabber that getOutcome reads. Only the grabber goes into the bundle; it
 * wraps the recognizer, whose result is still read through the field.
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
import com.microblink.entities.recognizers.blinkid.malaysia.MalaysiaMyPrFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;

import ns.StringTable;

/**
 * {@link MalaysiaMyPrFrontRecognizer} based {@link RecognizerFactory} that captures the
 * front side of the Malaysian MyPR.
 */
public class MalaysiaPrFrontCapture implements RecognizerFactory {

    public MalaysiaMyPrFrontRecognizer recognizer;

    public SuccessFrameGrabberRecognizer successFrameGrabber;

    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        MalaysiaMyPrFrontRecognizer.Result result = recognizer.getResult();

        // Returning null for any other state means no bitmaps are converted until a Valid read.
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

        // Without a full document image the cropped bitmap stays unset, but the outcome is still
        // returned.
        Image fullDocumentImage = result.getFullDocumentImage();

        if (fullDocumentImage != null) {
            document.setCroppedBitmap(fullDocumentImage.convertToBitmap());
        }

        // Get data map.
        Map<String, String> additionalData = new HashMap<>();
        // Only the birth date is a date field here. It goes through DocumentUtils.formatDate so it
        // is stored as a string like the rest.
        String birthDate = DocumentUtils.formatDate(result.getBirthDate().getDate());
        additionalData.put(StringTable.get(30290), birthDate);
        additionalData.put(StringTable.get(30291), result.getCity());
        additionalData.put(StringTable.get(30292), result.getFullAddress());
        additionalData.put(StringTable.get(30293), result.getFullName());
        additionalData.put(StringTable.get(30294), result.getNric());
        additionalData.put(StringTable.get(30295), result.getOwnerState());
        additionalData.put(StringTable.get(30296), result.getReligion());
        additionalData.put(StringTable.get(30297), result.getSex());
        additionalData.put(StringTable.get(30298), result.getStreet());
        additionalData.put(StringTable.get(30299), result.getZipcode());
        // The country code is the last of eleven puts. With a HashMap, a key repeated by the
        // StringTable lookups would keep only the later value.
        additionalData.put(StringTable.get(30300), result.getCountryCode());

        document.setFields(additionalData);

        // Create result.
        DMDSResult dmdsResult = new DMDSResult();
        dmdsResult.setDocument(document);

        return new RecognitionOutcome(dmdsResult, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;

        recognizer = new MalaysiaMyPrFrontRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());

        RecognizerUtils.enableFullDocumentImage(recognizer);

        // The bundle gets the grabber, not the recognizer, so it can report the frame on which
        // recognition succeeded.
        successFrameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        return new RecognizerBundle(successFrameGrabber);
    }
}
