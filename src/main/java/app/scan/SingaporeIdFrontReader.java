/*
 * Builds a recognizer for the front of an identity card and converts a valid result into a
 * document with images and six fields: number, name, race, birth date, sex and country of birth.
 * createBundle must run before getOutcome, because it assigns the options, recognizer and
 * successFrameGrabber fields that getOutcome reads. The recognizer is wrapped in a success frame
 * grabber and only the grabber is bundled, so the frame on which recognition succeeded can travel
 * with the result.
 */
package app.scan;

import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.qualevik.dmds.models.DocTypeEnum;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.singapore.SingaporeIdFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import app.document.DocumentUtils;
import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import ns.StringTable;

import java.util.HashMap;
import java.util.Map;

public class SingaporeIdFrontReader implements RecognizerFactory {

    public SingaporeIdFrontRecognizer recognizer;
    public SuccessFrameGrabberRecognizer successFrameGrabber;
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        SingaporeIdFrontRecognizer.Result result = this.recognizer.getResult();

        // Returns null for any state other than Valid.
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        DMDSDocument document = new DMDSDocument();
        // Only the first requested document type is used; an empty list throws
        // IndexOutOfBoundsException.
        DocTypeEnum docTypeEnum = this.options.getDocumentTypes().get(0);
        document.setDocumentType(docTypeEnum.name());

        // Each bitmap is set only when its image exists: the frame as source, the cropped document
        // as cropped.
        Image successFrameGrabberResult = successFrameGrabber.getResult().getSuccessFrame();
        
        if (successFrameGrabberResult != null) {
            document.setSourceBitmap(successFrameGrabberResult.convertToBitmap());
        }

        Image fullDocumentImageResult = result.getFullDocumentImage();

        if (fullDocumentImageResult != null) {
            document.setCroppedBitmap(fullDocumentImageResult.convertToBitmap());
        }

        Map<String, String> personMap = new HashMap<>();
        personMap.put(StringTable.a(18798), result.getIdentityCardNumber());
        personMap.put(StringTable.a(18799), result.getName());
        personMap.put(StringTable.a(18800), result.getRace());

        // The birth date is the only date here and goes through formatDate.
        String dateOfBirth = DocumentUtils.formatDate(result.getDateOfBirth().getDate());
        personMap.put(StringTable.a(18801), dateOfBirth);

        personMap.put(StringTable.a(18802), result.getSex());
        personMap.put(StringTable.a(18803), result.getCountryOfBirth());

        // The map is attached after all six fields are in it.
        document.setFields(personMap);

        DMDSResult docResult = new DMDSResult();
        docResult.setDocument(document);

        // The grabbed frame, possibly null, is returned with the result.
        return new RecognitionOutcome(docResult, successFrameGrabberResult);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;

        recognizer = new SingaporeIdFrontRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // Wrapping in the grabber is what makes the successful frame available to getOutcome.
        successFrameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        RecognizerBundle bundle = new RecognizerBundle(successFrameGrabber);
        return bundle;
    }
}
