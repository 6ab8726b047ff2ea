/*
 * Configures a recognizer for the front of a driving licence and maps its valid result into a
 * document with two bitmaps and six text fields. createBundle stores the options and builds the
 * recognizer and its success frame grabber; getOutcome depends on all three fields, so it must not
 * run before createBundle. The grabber wraps the recognizer and is the only member of the bundle,
 * letting getOutcome return the camera frame of the successful scan together with the mapped
 * result.
 */
package app.scan;

import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.qualevik.dmds.models.DocTypeEnum;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.colombia.ColombiaDlFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import app.document.DocumentUtils;
import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import ns.StringTable;

import java.util.HashMap;
import java.util.Map;

public class ColombiaDlFrontReader implements RecognizerFactory {

    public ColombiaDlFrontRecognizer recognizer;
    public SuccessFrameGrabberRecognizer successFrameGrabber;
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        ColombiaDlFrontRecognizer.Result result = this.recognizer.getResult();

        // A non-Valid state returns null, so no partial document is ever produced.
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }
        
        DMDSDocument document = new DMDSDocument();
        // Only the first entry of the requested document types is used; an empty list throws here.
        DocTypeEnum docTypeEnum = this.options.getDocumentTypes().get(0);
        document.setDocumentType(docTypeEnum.name());

        // The frame image, when present, is converted to the source bitmap; the full document
        // image, when present, becomes the cropped bitmap.
        Image successFrameGrabberResult = successFrameGrabber.getResult().getSuccessFrame();

        if (successFrameGrabberResult != null) {
            document.setSourceBitmap(successFrameGrabberResult.convertToBitmap());
        }

        Image fullDocumentImageResult = result.getFullDocumentImage();

        if (fullDocumentImageResult != null) {
            document.setCroppedBitmap(fullDocumentImageResult.convertToBitmap());
        }

        Map<String, String> personMap = new HashMap<>();
        personMap.put(StringTable.a(23859), result.getLicenceNumber());
        personMap.put(StringTable.a(23860), result.getName());

        // Both the birth date and the issue date are converted with formatDate before storage.
        String dateOfBirth = DocumentUtils.formatDate(result.getDateOfBirth().getDate());
        personMap.put(StringTable.a(23861), dateOfBirth);

        String dateOfIssue = DocumentUtils.formatDate(result.getDateOfIssue().getDate());
        personMap.put(StringTable.a(23862), dateOfIssue);

        personMap.put(StringTable.a(23863), result.getIssuingAgency());
        personMap.put(StringTable.a(23864), result.getDriverRestrictions());

        // The map is attached only after every field is in it.
        document.setFields(personMap);

        DMDSResult docResult = new DMDSResult();
        docResult.setDocument(document);

        // The frame image goes out as the second part of the outcome, null when none was grabbed.
        return new RecognitionOutcome(docResult, successFrameGrabberResult);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;

        recognizer = new ColombiaDlFrontRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // Wrapping in the grabber is what records the successful frame; the bundle runs the
        // recognizer through it.
        successFrameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        RecognizerBundle bundle = new RecognizerBundle(successFrameGrabber);
        return bundle;
    }
}
