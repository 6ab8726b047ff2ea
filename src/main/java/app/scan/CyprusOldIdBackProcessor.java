/*
 * Scans the back of the older Cyprus identity card and converts a valid result into a DMDSResult.
 * The result carries the two images and three fields: birth date, expiry date and sex.
 * createBundle has to run before getOutcome, because it fills the options, recognizer and
 * frameGrabber fields that getOutcome reads. Dates pass through DocumentUtils.formatDate, while
 * sex is copied as the recognizer returns it.
 */
package app.scan;

import app.document.DocumentUtils;
import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.cyprus.CyprusOldIdBackRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;

public class CyprusOldIdBackProcessor implements RecognizerFactory {

    public CyprusOldIdBackRecognizer recognizer;
    public SuccessFrameGrabberRecognizer frameGrabber;

    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        CyprusOldIdBackRecognizer.Result result = recognizer.getResult();

        // Only a Valid state goes on; otherwise null tells the caller there is nothing to report.
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        DMDSDocument document = new DMDSDocument();

        // Relies on options.getDocumentTypes() being non-empty with a DocTypeEnum first; otherwise
        // this throws.
        document.setDocumentType(options.getDocumentTypes().get(0).name());

        Image successFrame = frameGrabber.getResult().getSuccessFrame();
        if (successFrame != null) {
            document.setSourceBitmap(successFrame.convertToBitmap());
        }

        Image fullDocumentImage = result.getFullDocumentImage();
        if (fullDocumentImage != null) {
            document.setCroppedBitmap(fullDocumentImage.convertToBitmap());
        }

        Map<String, String> fieldMap = new HashMap<>();
        // The recognizer's date object is unwrapped with getDate() and turned into text by
        // DocumentUtils.formatDate, so the stored value uses that helper's format.
        fieldMap.put(ns.o.a(24018),
                     DocumentUtils.formatDate(result.getDateOfBirth().getDate()));
        // Expiry goes through the same formatting, so both date fields share one format.
        fieldMap.put(ns.o.a(24019),
                DocumentUtils.formatDate(result.getExpiresOn().getDate()));
        // Sex is stored as the recognizer returns it, with no formatting step.
        fieldMap.put(ns.o.a(24020),
                     result.getSex());

        document.setFields(fieldMap);

        DMDSResult dmdsResult = new DMDSResult();
        dmdsResult.setDocument(document);

        return new RecognitionOutcome(dmdsResult, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;
        recognizer = new CyprusOldIdBackRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());

        RecognizerUtils.enableFullDocumentImage(recognizer);

        // The grabber wraps the recognizer configured above. getOutcome reads the success frame
        // from this wrapper and the text fields from the inner recognizer.
        frameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        return new RecognizerBundle(frameGrabber);
    }
}
