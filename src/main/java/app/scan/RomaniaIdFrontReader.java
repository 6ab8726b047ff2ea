/*
 * Builds a recognizer for the front of an identity card and converts a valid result into a
 * document with images, printed fields, issue and expiry dates and the fields read from the
 * machine-readable zone. createBundle must be called before getOutcome, since it stores the
 * options and creates the recognizer and its success frame grabber that getOutcome reads. Printed
 * fields and dates go into the map first; the machine-readable zone map is merged last and wins
 * any key collision. The grabber is the only member of the bundle, so the successful frame can be
 * returned with the data.
 */
package app.scan;

import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.qualevik.dmds.models.DocTypeEnum;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.romania.RomaniaIdFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import app.document.DocumentUtils;
import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import ns.StringTable;

import java.util.HashMap;
import java.util.Map;

public class RomaniaIdFrontReader implements RecognizerFactory {

    public RomaniaIdFrontRecognizer recognizer;
    public SuccessFrameGrabberRecognizer successFrameGrabber;
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        RomaniaIdFrontRecognizer.Result result = this.recognizer.getResult();

        // Returns null unless the result state is Valid.
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }
        
        DMDSDocument document = new DMDSDocument();
        // Only the first requested document type is recorded; an empty list throws here.
        DocTypeEnum docTypeEnum = this.options.getDocumentTypes().get(0);
        document.setDocumentType(docTypeEnum.name());

        // The grabbed frame and the cropped document image each become a bitmap only when present.
        Image successFrameGrabberResult = successFrameGrabber.getResult().getSuccessFrame();

        if (successFrameGrabberResult != null) {
            document.setSourceBitmap(successFrameGrabberResult.convertToBitmap());
        }

        Image fullDocumentImageResult = result.getFullDocumentImage();

        if (fullDocumentImageResult != null) {
            document.setCroppedBitmap(fullDocumentImageResult.convertToBitmap());
        }

        Map<String, String> personMap = new HashMap<>();
        // Seven printed fields are copied as the recognizer returns them.
        personMap.put(StringTable.a(19595), result.getAddress());
        personMap.put(StringTable.a(19596), result.getSex());
        personMap.put(StringTable.a(19597), result.getNationality());
        personMap.put(StringTable.a(19598), result.getSurname());
        personMap.put(StringTable.a(19599), result.getPlaceOfBirth());
        personMap.put(StringTable.a(19600), result.getIssuedBy());
        personMap.put(StringTable.a(19601), result.getFirstName());

        // The issue and expiry dates are normalized with formatDate before storage.
        String dateOfIssue = DocumentUtils.formatDate(result.getDateOfIssue().getDate());
        personMap.put(StringTable.a(19602), dateOfIssue);

        String dateOfExpiry = DocumentUtils.formatDate(result.getDateOfExpiry().getDate());
        personMap.put(StringTable.a(19603), dateOfExpiry);

        // putAll replaces values under duplicate keys, so the machine-readable zone value
        // overrides a printed field that shares its key.
        personMap.putAll(RecognizerUtils.mrzResultToMap(result.getMrzResult()));
        document.setFields(personMap);

        DMDSResult docResult = new DMDSResult();
        docResult.setDocument(document);

        // The success frame is returned even when it is null.
        return new RecognitionOutcome(docResult, successFrameGrabberResult);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;

        recognizer = new RomaniaIdFrontRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // The grabber records the frame on which the wrapped recognizer succeeded; the bundle runs
        // the recognizer through it.
        successFrameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        RecognizerBundle bundle = new RecognizerBundle(successFrameGrabber);
        return bundle;
    }
}
