/*
 * Builds the scanning setup for the front of the older Cyprus identity card. After a valid scan it
 * returns a DMDSResult with the captured frame, the cropped document image and four text fields.
 * createBundle stores the options and creates the recognizer and its success-frame wrapper, so it
 * must be called before getOutcome. Each field is taken from the result unchanged and stored under
 * a key from ns.o.a.
 */
package app.scan;

import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.cyprus.CyprusOldIdFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;

public class CyprusOldIdFrontProcessor implements RecognizerFactory {

    public CyprusOldIdFrontRecognizer recognizer;
    public SuccessFrameGrabberRecognizer frameGrabber;

    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        CyprusOldIdFrontRecognizer.Result result = recognizer.getResult();

        // A non-Valid state ends with null, so no document is built from a partial read.
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        DMDSDocument document = new DMDSDocument();

        // options.getDocumentTypes() must be non-empty with a DocTypeEnum first, or this throws.
        document.setDocumentType(options.getDocumentTypes().get(0).name());

        Image successFrame = frameGrabber.getResult().getSuccessFrame();
        if (successFrame != null) {
            document.setSourceBitmap(successFrame.convertToBitmap());
        }

        // When getFullDocumentImage returns null, the cropped bitmap is left unset while the rest
        // of the document is still returned.
        Image fullDocumentImage = result.getFullDocumentImage();
        if (fullDocumentImage != null) {
            document.setCroppedBitmap(fullDocumentImage.convertToBitmap());
        }

        Map<String, String> fieldMap = new HashMap<>();
        // Four different arguments, 24031 to 24034, are passed to ns.o.a to give one key per
        // field. If two of them produced the same key, the later put would replace the earlier
        // value.
        fieldMap.put(ns.o.a(24031), result.getIdNumber());
        fieldMap.put(ns.o.a(24032), result.getDocumentNumber());
        fieldMap.put(ns.o.a(24033), result.getName());
        fieldMap.put(ns.o.a(24034), result.getSurname());

        document.setFields(fieldMap);

        DMDSResult dmdsResult = new DMDSResult();
        dmdsResult.setDocument(document);

        return new RecognitionOutcome(dmdsResult, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;
        recognizer = new CyprusOldIdFrontRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());

        RecognizerUtils.enableFullDocumentImage(recognizer);

        frameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        return new RecognizerBundle(frameGrabber);
    }
}
