/*
 * Builds a Microblink recognizer for the front of a Swiss identity card and turns a valid read
 * into a DMDSResult. The result holds the frame, the cropped card and three text fields.
 * createBundle must run before getOutcome, because it stores the options and the recognizers that
 * getOutcome reads back.
 */
package app.scan;

import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.qualevik.dmds.models.DocTypeEnum;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.switzerland.SwitzerlandIdFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;

import app.document.DocumentUtils;
import app.document.RecognizerUtils;
import ns.StringTable;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;

public class SwissIdFrontScanner implements RecognizerFactory {

    public SwitzerlandIdFrontRecognizer frontRecognizer;
    public SuccessFrameGrabberRecognizer successFrameRecognizer;
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        SwitzerlandIdFrontRecognizer.Result result = frontRecognizer.getResult();
        // Anything but Valid returns null, as in DocumentScanner.
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null; //No success
        } else {
            DMDSDocument dmdsDocument = new DMDSDocument();
            // Only the first entry of options.getDocumentTypes() is used, and an empty list throws
            // here.
            DocTypeEnum type = options.getDocumentTypes().get(0);
            dmdsDocument.setDocumentType(type.name());
            Image successFrameImage = successFrameRecognizer.getResult().getSuccessFrame();
            if (successFrameImage != null) {
                dmdsDocument.setSourceBitmap(successFrameImage.convertToBitmap());
            }
            Image fullDocumentImage = result.getFullDocumentImage();
            // Unlike DocumentScanner, a missing card image does not cancel the outcome; the
            // cropped bitmap is just left unset.
            if (fullDocumentImage != null) {
                dmdsDocument.setCroppedBitmap(fullDocumentImage.convertToBitmap());
            }
            // The map gets three entries, given name, surname and date of birth, each under a key
            // from StringTable. The date is formatted by DocumentUtils.formatDate.
            Map<String,String> dmdsDocumentMap = new HashMap<>();
            dmdsDocumentMap.put(StringTable.get(11994), result.getGivenName());
            dmdsDocumentMap.put(StringTable.get(11995), result.getSurname());
            String date = DocumentUtils.formatDate(result.getDateOfBirth().getDate());
            dmdsDocumentMap.put(StringTable.get(11996), date);
            dmdsDocument.setFields(dmdsDocumentMap);
            DMDSResult dmdsResult = new DMDSResult();
            dmdsResult.setDocument(dmdsDocument);
            return new RecognitionOutcome(dmdsResult, successFrameImage);
        }
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;
        frontRecognizer = new SwitzerlandIdFrontRecognizer();
        // The card image is produced at the options' DPI, and glare detection follows the same
        // option as in DocumentScanner.
        frontRecognizer.setFullDocumentImageDpi(options.getDpi());
        frontRecognizer.setDetectGlare(options.isDetectGlare());
        RecognizerUtils.enableFullDocumentImage(frontRecognizer);
        // Only the grabber goes into the bundle; it drives the wrapped front recognizer and keeps
        // the successful frame.
        successFrameRecognizer = new SuccessFrameGrabberRecognizer(frontRecognizer);
        return new RecognizerBundle(successFrameRecognizer);
    }
}
