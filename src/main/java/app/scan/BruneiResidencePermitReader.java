/*
 * Sets up a recognizer for the front of a residence permit and turns its valid result into a
 * document with images and a fixed set of text fields. createBundle must be called before
 * getOutcome, since it fills the options, recognizer and successFrameGrabber fields that
 * getOutcome reads. The recognizer is wrapped in a success frame grabber, and only the grabber
 * goes into the bundle, so the camera frame that produced the valid result can travel with the
 * extracted data.
 */
package app.scan;

import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.qualevik.dmds.models.DocTypeEnum;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.brunei.BruneiResidencePermitFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import app.document.DocumentUtils;
import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import ns.StringTable;

import java.util.HashMap;
import java.util.Map;

public class BruneiResidencePermitReader implements RecognizerFactory {

    public BruneiResidencePermitFrontRecognizer recognizer;
    public SuccessFrameGrabberRecognizer successFrameGrabber;
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        BruneiResidencePermitFrontRecognizer.Result result = this.recognizer.getResult();

        // Anything but Valid returns null before any image conversion or field work happens.
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }
        
        DMDSDocument document = new DMDSDocument();
        // Only the first requested document type is recorded; an empty list throws
        // IndexOutOfBoundsException.
        DocTypeEnum docTypeEnum = this.options.getDocumentTypes().get(0);
        document.setDocumentType(docTypeEnum.name());

        // The raw camera frame becomes the source bitmap and the cropped document image the
        // cropped bitmap, each set only when present.
        Image successFrameGrabberResult = successFrameGrabber.getResult().getSuccessFrame();

        if (successFrameGrabberResult != null) {
            document.setSourceBitmap(successFrameGrabberResult.convertToBitmap());
        }

        Image fullDocumentImageResult = result.getFullDocumentImage();

        if (fullDocumentImageResult != null) {
            document.setCroppedBitmap(fullDocumentImageResult.convertToBitmap());
        }

        Map<String, String> personMap = new HashMap<>();
        personMap.put(StringTable.a(23808), result.getDocumentNumber());
        personMap.put(StringTable.a(23809), result.getSex());
        personMap.put(StringTable.a(23810), result.getFullName());
        personMap.put(StringTable.a(23811), result.getPlaceOfBirth());

        // Dates go through DocumentUtils.formatDate, as in the other readers, rather than being
        // stored in the recognizer's own form.
        String dateOfBirth = DocumentUtils.formatDate(result.getDateOfBirth().getDate());
        personMap.put(StringTable.a(23812), dateOfBirth);

        document.setFields(personMap);

        DMDSResult docResult = new DMDSResult();
        docResult.setDocument(document);

        // The success frame is passed on even when it is null.
        return new RecognitionOutcome(docResult, successFrameGrabberResult);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;

        recognizer = new BruneiResidencePermitFrontRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // The grabber keeps the frame on which the wrapped recognizer succeeded; placing the
        // grabber, not the recognizer, in the bundle is what makes that frame available.
        successFrameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        RecognizerBundle bundle = new RecognizerBundle(successFrameGrabber);
        return bundle;
    }
}
