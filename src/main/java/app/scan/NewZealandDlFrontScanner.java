/*
 * Reads the front of a New Zealand driving licence and turns a Valid result into a DMDSResult.
 * createBundle has to come first. It saves the options, builds a recognizer with DPI and glare
 * detection from them, and wraps it in a frame grabber that the bundle holds alone. getOutcome
 * reads those fields. It fills a map with names, three formatted dates, licence number, card
 * version, donor flag and address, and attaches the captured frame and the full document image.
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
import com.microblink.entities.recognizers.blinkid.newzealand.NewZealandDlFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;
import app.strings.StringTable;

public class NewZealandDlFrontScanner implements RecognizerFactory {

    /**
     * Replaced on each createBundle call. getOutcome reads whichever instance was built last.
     */
    public NewZealandDlFrontRecognizer recognizer;
    public SuccessFrameGrabberRecognizer frameGrabber;
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        final NewZealandDlFrontRecognizer.Result result = recognizer.getResult();
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            // No fields are read unless the result is Valid.
            return null;
        }

        final DMDSDocument document = new DMDSDocument();

        // Uses the first entry of options.getDocumentTypes(); an empty list throws.
        document.setDocumentType(options.getDocumentTypes().get(0).name());

        SuccessFrameGrabberRecognizer.Result result2 = frameGrabber.getResult();
        Image successFrame = result2.getSuccessFrame();

        if (successFrame != null) {
            document.setSourceBitmap(successFrame.convertToBitmap());
        }

        Image fullDocumentImage = result.getFullDocumentImage();

        if (fullDocumentImage != null) {
            // Set only when the recognizer produced a full document image.
            document.setCroppedBitmap(fullDocumentImage.convertToBitmap());
        }

        final Map<String, String> data = new HashMap<>();
        data.put(StringTable.get(21009), result.getSurname());
        data.put(StringTable.get(21010), result.getFirstNames());
        // Birth, issue and expiry dates are each formatted by DocumentUtils.formatDate before they
        // are stored.
        final String dt1 = DocumentUtils.formatDate(result.getDateOfBirth().getDate());
        data.put(StringTable.get(21011), dt1);
        final String dt2 = DocumentUtils.formatDate(result.getDateOfIssue().getDate());
        data.put(StringTable.get(21012), dt2);
        final String dt3 =  DocumentUtils.formatDate(result.getDateOfExpiry().getDate());
        data.put(StringTable.get(21013), dt3);
        data.put(StringTable.get(21014), result.getLicenseNumber());
        data.put(StringTable.get(21015), result.getCardVersion());
        // String.valueOf stores the flag as "true" or "false".
        data.put(StringTable.get(21016), String.valueOf(result.isDonorIndicator()));
        data.put(StringTable.get(21017), result.getAddress());

        document.setFields(data);

        final DMDSResult result1 = new DMDSResult();

        result1.setDocument(document);

        // The frame goes into the outcome whether or not it is null.
        return new RecognitionOutcome(result1, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;

        recognizer = new NewZealandDlFrontRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        // Glare detection is copied from the options for every new bundle.
        recognizer.setDetectGlare(options.isDetectGlare());
        RecognizerUtils.enableFullDocumentImage(recognizer);
        frameGrabber = new SuccessFrameGrabberRecognizer(recognizer);
        return new RecognizerBundle(frameGrabber);
    }
}
