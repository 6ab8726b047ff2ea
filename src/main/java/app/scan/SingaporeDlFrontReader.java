/*
 * Configures a recognizer for the front of a driving licence and maps a valid result into a
 * document with images, three dates, a licence number and a name. createBundle must run first,
 * because getOutcome reads the options, recognizer and successFrameGrabber fields it assigns. The
 * recognizer sits inside a success frame grabber, and only the grabber goes into the bundle, so
 * getOutcome can hand back the frame that produced the result.
 */
package app.scan;

import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.qualevik.dmds.models.DocTypeEnum;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.singapore.SingaporeDlFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import app.document.DocumentUtils;
import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import ns.StringTable;

import java.util.HashMap;
import java.util.Map;

public class SingaporeDlFrontReader implements RecognizerFactory {

    public SingaporeDlFrontRecognizer recognizer;
    public SuccessFrameGrabberRecognizer successFrameGrabber;
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        SingaporeDlFrontRecognizer.Result result = this.recognizer.getResult();

        // Any state other than Valid returns null.
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }
        
        DMDSDocument document = new DMDSDocument();
        // Only the first requested document type is used; an empty list throws
        // IndexOutOfBoundsException.
        DocTypeEnum docTypeEnum = this.options.getDocumentTypes().get(0);
        document.setDocumentType(docTypeEnum.name());

        // Source and cropped bitmaps are set only when their images exist.
        Image successFrameGrabberResult = successFrameGrabber.getResult().getSuccessFrame();

        if (successFrameGrabberResult != null) {
            document.setSourceBitmap(successFrameGrabberResult.convertToBitmap());
        }

        Image fullDocumentImageResult = result.getFullDocumentImage();

        if (fullDocumentImageResult != null) {
            document.setCroppedBitmap(fullDocumentImageResult.convertToBitmap());
        }

        Map<String, String> personMap = new HashMap<>();

        // All three dates pass through formatDate, so they are stored in the same format as in the
        // other readers.
        String dateOfBirth = DocumentUtils.formatDate(result.getBirthDate().getDate());
        personMap.put(StringTable.a(19613), dateOfBirth);

        String dateOfIssue = DocumentUtils.formatDate(result.getIssueDate().getDate());
        personMap.put(StringTable.a(19614), dateOfIssue);

        // getValidTill supplies the value stored as the expiry date.
        String dateOfExpiry = DocumentUtils.formatDate(result.getValidTill().getDate());
        personMap.put(StringTable.a(19615), dateOfExpiry);

        personMap.put(StringTable.a(19616), result.getLicenceNumber());
        personMap.put(StringTable.a(19617), result.getName());

        // The map is attached to the document once all five fields are in it.
        document.setFields(personMap);

        DMDSResult docResult = new DMDSResult();
        docResult.setDocument(document);

        // The grabbed frame, possibly null, goes out with the result.
        return new RecognitionOutcome(docResult, successFrameGrabberResult);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;

        recognizer = new SingaporeDlFrontRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // The grabber keeps the successful frame; the bundle runs the recognizer through the
        // grabber.
        successFrameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        RecognizerBundle bundle = new RecognizerBundle(successFrameGrabber);
        return bundle;
    }
}
