/*
 * Sets up a recognizer for the front of an identity card and maps a valid result into a document
 * with images and six text fields, two of them dates. createBundle must run before getOutcome,
 * because it assigns the options, recognizer and successFrameGrabber fields that getOutcome uses.
 * Unlike the other readers, getOutcome does not keep the result in a local variable but calls
 * recognizer.getResult() again for each field, and reaches the cropped image through a cast to
 * FullDocumentImageResult. Only the grabber is placed in the bundle, with the recognizer wrapped
 * inside.
 */
package app.scan;

import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.qualevik.dmds.models.DocTypeEnum;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.hongkong.HongKongIdFrontRecognizer;
import com.microblink.entities.recognizers.blinkid.imageresult.FullDocumentImageResult;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import app.document.DocumentUtils;
import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import ns.StringTable;

import java.util.HashMap;
import java.util.Map;

public class HongKongIdFrontReader implements RecognizerFactory {

    public HongKongIdFrontRecognizer recognizer;
    public SuccessFrameGrabberRecognizer successFrameGrabber;
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {

        // Any state but Valid returns null before a document is created.
        if (this.recognizer.getResult().getResultState() != Recognizer.Result.State.Valid) {
            return null;
        } 
        
        DMDSDocument document = new DMDSDocument();
        // Only the first requested document type is recorded; an empty list throws
        // IndexOutOfBoundsException.
        DocTypeEnum docTypeEnum = this.options.getDocumentTypes().get(0);
        document.setDocumentType(docTypeEnum.name());
        
        // The grabbed frame, when present, becomes the source bitmap.
        Image successFrameGrabberResult = successFrameGrabber.getResult().getSuccessFrame();

        if (successFrameGrabberResult != null) {
            document.setSourceBitmap(successFrameGrabberResult.convertToBitmap());
        }

        // The cast succeeds only if the result type implements FullDocumentImageResult; otherwise
        // it throws ClassCastException.
        Image fullDocumentImageResult = ((FullDocumentImageResult) this.recognizer.getResult()).getFullDocumentImage();

        // The cropped bitmap is set only when a full document image was produced.
        if (fullDocumentImageResult != null) {
            document.setCroppedBitmap(fullDocumentImageResult.convertToBitmap());
        }

        Map<String, String> personMap = new HashMap<>();

        // Each field is read with a fresh getResult() call, so every value comes from the
        // recognizer as it stands at that moment.
        String documentNumber = this.recognizer.getResult().getDocumentNumber();
        personMap.put(StringTable.a(18835), documentNumber);

        String sex = this.recognizer.getResult().getSex();
        personMap.put(StringTable.a(18836), sex);

        String fullName = this.recognizer.getResult().getFullName();
        personMap.put(StringTable.a(18837), fullName);
        
        String commercialCode = this.recognizer.getResult().getCommercialCode();
        personMap.put(StringTable.a(18838), commercialCode);
        
        // Both dates go through formatDate before being stored.
        String dateOfIssue = DocumentUtils.formatDate(this.recognizer.getResult().getDateOfIssue().getDate());
        personMap.put(StringTable.a(18839), dateOfIssue);
        
        String dateOfBirth = DocumentUtils.formatDate(this.recognizer.getResult().getDateOfBirth().getDate());
        personMap.put(StringTable.a(18840), dateOfBirth);

        document.setFields(personMap);
        
        DMDSResult docResult = new DMDSResult();
        docResult.setDocument(document);

        // The frame is passed on as the second part of the outcome, even when null.
        return new RecognitionOutcome(docResult, successFrameGrabberResult);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;

        recognizer = new HongKongIdFrontRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // Wrapping makes the grabber keep the frame on which the recognizer first succeeded.
        successFrameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        RecognizerBundle bundle = new RecognizerBundle(successFrameGrabber);
        return bundle;
    }
}
