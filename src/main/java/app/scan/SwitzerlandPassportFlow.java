/*
 * Configures BlinkID's SwitzerlandPassportRecognizer and converts its Valid result into a
 * DMDSDocument, adding the machine-readable-zone values on top of the printed fields. createBundle
 * keeps the options, builds the recognizer, and returns a bundle whose only entry is a frame
 * grabber wrapping it. getOutcome reads the recognizer and the grabber back, so it has to come
 * after createBundle. It stores six text fields and three formatted dates, then merges the map
 * from RecognizerUtils.mrzResultToMap.
 */
package app.scan;

import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.switzerland.SwitzerlandPassportRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;

import app.document.DocumentUtils;
import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import ns.StringTable;

public class SwitzerlandPassportFlow implements RecognizerFactory {

    /**
     * Assigned in createBundle. getOutcome queries it for the fields, the MRZ result and the full
     * document image.
     */
    public SwitzerlandPassportRecognizer recognizer;
    /**
     * Gives the frame that finished the scan. That frame becomes the source bitmap and is passed
     * into the outcome, null or not.
     */
    public SuccessFrameGrabberRecognizer successFrameGrabber;
    public DMDSOptions options;

    /**
     * Returns null only when the state is not Valid. Missing images do not block the result.
     */
    @Override
    public RecognitionOutcome getOutcome() {
        SwitzerlandPassportRecognizer.Result result = recognizer.getResult();

        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        DMDSDocument doc = new DMDSDocument();
        // The name of the first DocTypeEnum in options.getDocumentTypes() is used, so an empty list
        // throws.
        doc.setDocumentType(options.getDocumentTypes().get(0).name());

        // Get the success frame
        Image successFrame = successFrameGrabber.getResult().getSuccessFrame();
        if (successFrame != null) {
            doc.setSourceBitmap(successFrame.convertToBitmap());
        }

        Image fullDocumentImage = result.getFullDocumentImage();
        if (fullDocumentImage != null) {
            doc.setCroppedBitmap(fullDocumentImage.convertToBitmap());
        }

        Map<String, String> values = new HashMap<>();

        values.put(StringTable.lookup(30464), result.getPassportNumber());
        values.put(StringTable.lookup(30465), result.getPlaceOfOrigin());
        values.put(StringTable.lookup(30466), result.getSex());
        values.put(StringTable.lookup(30467), result.getGivenName());
        values.put(StringTable.lookup(30468), result.getAuthority());

        // The issue, birth and expiry dates are date objects, so each goes through
        // DocumentUtils.formatDate before it is stored.
        String doi = DocumentUtils.formatDate(result.getDateOfIssue().getDate());

        values.put(StringTable.lookup(30469), doi);

        String dob = DocumentUtils.formatDate(result.getDateOfBirth().getDate());

        values.put(StringTable.lookup(30470), dob);

        String doe = DocumentUtils.formatDate(result.getDateOfExpiry().getDate());

        values.put(StringTable.lookup(30471), doe);

        values.put(StringTable.lookup(30472), result.getSurname());

        // Merged last, so any MRZ key equal to a key already put replaces that value, while keys
        // unique to either side are kept.
        values.putAll(RecognizerUtils.mrzResultToMap(result.getMrzResult()));

        doc.setFields(values);

        DMDSResult dmdsResult = new DMDSResult();
        dmdsResult.setDocument(doc);

        return new RecognitionOutcome(dmdsResult, successFrame);
    }

    /**
     * Each call replaces all three fields, so getOutcome always refers to the most recent bundle.
     */
    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;
        recognizer = new SwitzerlandPassportRecognizer();

        // The DPI sets the resolution of the full document image behind the cropped bitmap.
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());

        // getOutcome takes the cropped bitmap from getFullDocumentImage and skips it when that
        // image is null.
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // This enables us to capture a frame when a scan completes.
        successFrameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        return new RecognizerBundle(successFrameGrabber);
    }
}
