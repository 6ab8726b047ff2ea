/*
 * Configures BlinkID's AustraliaDlFrontRecognizer and maps its Valid result onto a DMDSDocument.
 * createBundle stores the options and creates the recognizer plus a SuccessFrameGrabberRecognizer
 * around it, and that wrapper is the bundle's only entry. getOutcome then reads both results back
 * from the stored instances, so calling it before createBundle fails on null fields. The document
 * gets the first requested type name, the success frame and full document image when present, and
 * six fields, two of them formatted dates.
 */
package app.scan;

import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.australia.AustraliaDlFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;

import app.document.DocumentUtils;
import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import ns.StringTable;

public class AustraliaDlFrontFlow implements RecognizerFactory {

    /**
     * Created in createBundle. getOutcome reads results from this object, while the bundle only
     * holds the grabber that wraps it.
     */
    public AustraliaDlFrontRecognizer recognizer;
    /**
     * Supplies the frame that ended the scan. That frame becomes the source bitmap and also goes
     * into the outcome, even when it is null.
     */
    public SuccessFrameGrabberRecognizer successFrameGrabber;
    public DMDSOptions options;

    /**
     * Returns null only when the state is not Valid. Both images are optional, so a Valid scan
     * with neither image still returns a document holding its text fields.
     */
    @Override
    public RecognitionOutcome getOutcome() {
        AustraliaDlFrontRecognizer.Result result = recognizer.getResult();

        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        DMDSDocument doc = new DMDSDocument();
        // The type name is taken from the first entry of options.getDocumentTypes(), so an empty
        // list throws.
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

        // The six keys come from consecutive StringTable ids and the text values are stored
        // unchanged, null included.
        Map<String, String> values = new HashMap<>();

        values.put(StringTable.lookup(20718), result.getFullName());
        values.put(StringTable.lookup(20719), result.getLicenceType());
        values.put(StringTable.lookup(20720), result.getLicenceNumber());
        values.put(StringTable.lookup(20721), result.getAddress());

        // The birth date and expiry arrive as date objects and are turned into strings by
        // DocumentUtils.formatDate before they are stored.
        String dob = DocumentUtils.formatDate(result.getDateOfBirth().getDate());
        values.put(StringTable.lookup(20722), dob);

        String expiry = DocumentUtils.formatDate(result.getLicenceExpiry().getDate());
        values.put(StringTable.lookup(20723), expiry);

        doc.setFields(values);

        DMDSResult dmdsResult = new DMDSResult();
        dmdsResult.setDocument(doc);

        return new RecognitionOutcome(dmdsResult, successFrame);
    }

    /**
     * Overwrites options, recognizer and successFrameGrabber on every call, which ties getOutcome
     * to the last bundle created.
     */
    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;
        recognizer = new AustraliaDlFrontRecognizer();

        // The DPI applies to the full document image, which getOutcome uses for the cropped
        // bitmap.
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());

        // Runs after DPI and glare are set. getOutcome takes its cropped bitmap from
        // getFullDocumentImage and tolerates a null image.
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // This enables us to capture a frame when a scan completes.
        successFrameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        return new RecognizerBundle(successFrameGrabber);
    }
}
