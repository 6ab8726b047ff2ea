/*
 * Sets up a recognizer for the back of an identity card and converts a valid result into a
 * document with images plus number, names, sex, birth date and blood group. createBundle must run
 * before getOutcome, since it assigns the options, recognizer and successFrameGrabber fields that
 * getOutcome reads. Only the success frame grabber is put in the bundle, with the recognizer
 * inside it, so getOutcome can return the frame that produced the data.
 */
package app.scan;

import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.qualevik.dmds.models.DocTypeEnum;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.colombia.ColombiaIdBackRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import app.document.DocumentUtils;
import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import ns.StringTable;

import java.util.HashMap;
import java.util.Map;

public class ColombiaIdBackReader implements RecognizerFactory {

    public ColombiaIdBackRecognizer recognizer;
    public SuccessFrameGrabberRecognizer successFrameGrabber;
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        ColombiaIdBackRecognizer.Result result = this.recognizer.getResult();

        // Returns null for any state other than Valid.
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }
        
        DMDSDocument document = new DMDSDocument();
        // Only the first requested document type is recorded; an empty list throws
        // IndexOutOfBoundsException.
        DocTypeEnum docTypeEnum = this.options.getDocumentTypes().get(0);
        document.setDocumentType(docTypeEnum.name());

        // Source and cropped bitmaps are each set only when the matching image exists.
        Image successFrameGrabberResult = successFrameGrabber.getResult().getSuccessFrame();

        if (successFrameGrabberResult != null) {
            document.setSourceBitmap(successFrameGrabberResult.convertToBitmap());
        }

        Image fullDocumentImageResult = result.getFullDocumentImage();

        if (fullDocumentImageResult != null) {
            document.setCroppedBitmap(fullDocumentImageResult.convertToBitmap());
        }

        Map<String, String> personMap = new HashMap<>();
        personMap.put(StringTable.a(23917), result.getDocumentNumber());
        personMap.put(StringTable.a(23918), result.getFirstName());
        personMap.put(StringTable.a(23919), result.getLastName());
        personMap.put(StringTable.a(23920), result.getSex());

        // This recognizer exposes the date through getBirthDate, which is formatted like the dates
        // in the other readers.
        String dateOfBirth = DocumentUtils.formatDate(result.getBirthDate().getDate());
        personMap.put(StringTable.a(23921), dateOfBirth);

        personMap.put(StringTable.a(23922), result.getBloodGroup());

        document.setFields(personMap);

        DMDSResult docResult = new DMDSResult();
        docResult.setDocument(document);

        // The success frame, possibly null, travels with the result.
        return new RecognitionOutcome(docResult, successFrameGrabberResult);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;

        recognizer = new ColombiaIdBackRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());

        successFrameGrabber = new SuccessFrameGrabberRecognizer(recognizer);
        // Full document image output is enabled after the grabber is built, but the call still
        // configures the same recognizer object the grabber was built around.
        RecognizerUtils.enableFullDocumentImage(recognizer);

        RecognizerBundle bundle = new RecognizerBundle(successFrameGrabber);
        return bundle;
    }
}
