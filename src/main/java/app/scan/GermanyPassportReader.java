/*
 * Configures a passport recognizer and turns its valid result into a document carrying images,
 * printed fields and the fields taken from the machine-readable zone. createBundle must be called
 * first: it stores the options and creates the recognizer and its success frame grabber, all of
 * which getOutcome reads. Printed fields are put into the map first and the machine-readable zone
 * map is merged last, so where the two share a key the zone value is what remains.
 */
package app.scan;

import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.qualevik.dmds.models.DocTypeEnum;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.germany.GermanyPassportRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import app.document.DocumentUtils;
import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import ns.StringTable;

import java.util.HashMap;
import java.util.Map;

public class GermanyPassportReader implements RecognizerFactory {

    public GermanyPassportRecognizer recognizer;
    public SuccessFrameGrabberRecognizer successFrameGrabber;
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        GermanyPassportRecognizer.Result result = this.recognizer.getResult();

        // A result that is not Valid gives null, and nothing else is built.
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }
        
        DMDSDocument document = new DMDSDocument();
        // Only the first requested document type is used; an empty list throws here.
        DocTypeEnum docTypeEnum = this.options.getDocumentTypes().get(0);
        document.setDocumentType(docTypeEnum.name());

        // Each bitmap is set only when its image exists: the grabbed frame as source, the cropped
        // document as cropped.
        Image successFrameGrabberResult = successFrameGrabber.getResult().getSuccessFrame();

        if (successFrameGrabberResult != null) {
            document.setSourceBitmap(successFrameGrabberResult.convertToBitmap());
        }

        Image fullDocumentImageResult = result.getFullDocumentImage();

        if (fullDocumentImageResult != null) {
            document.setCroppedBitmap(fullDocumentImageResult.convertToBitmap());
        }

        Map<String, String> personMap = new HashMap<>();
        personMap.put(StringTable.a(19618), result.getGivenName());
        personMap.put(StringTable.a(19619), result.getAuthority());

        // The issue date is normalized with formatDate before storage.
        String dateOfIssue = DocumentUtils.formatDate(result.getDateOfIssue().getDate());
        personMap.put(StringTable.a(19620), dateOfIssue);

        personMap.put(StringTable.a(19621), result.getPlaceOfBirth());
        personMap.put(StringTable.a(19622), result.getSurname());
        personMap.put(StringTable.a(19623), result.getNationality());
        // HashMap.putAll overwrites existing keys, so any key returned by mrzResultToMap replaces
        // a printed-field value put above.
        personMap.putAll(RecognizerUtils.mrzResultToMap(result.getMrzResult()));

        document.setFields(personMap);

        DMDSResult docResult = new DMDSResult();
        docResult.setDocument(document);

        // The grabbed frame, possibly null, is returned with the result.
        return new RecognitionOutcome(docResult, successFrameGrabberResult);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;

        recognizer = new GermanyPassportRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // The bundle holds the grabber, which runs the recognizer and keeps the frame on which it
        // succeeded.
        successFrameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        RecognizerBundle bundle = new RecognizerBundle(successFrameGrabber);
        return bundle;
    }
}
