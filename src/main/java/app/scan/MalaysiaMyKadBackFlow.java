/*
 * Configures BlinkID's MalaysiaMyKadBackRecognizer and converts its Valid result into a
 * DMDSDocument. createBundle must run first: it keeps the options, creates the recognizer, and
 * wraps it in the frame grabber that becomes the bundle's only entry. getOutcome then reads the
 * recognizer and the grabber directly, adds the type name and the images it finds, and stores
 * three fields, one of them a formatted birth date.
 */
package app.scan;

import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.malaysia.MalaysiaMyKadBackRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;

import app.document.DocumentUtils;
import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import ns.StringTable;

public class MalaysiaMyKadBackFlow implements RecognizerFactory {

    /**
     * Set in createBundle. It is also the object getOutcome queries for fields and for the full
     * document image.
     */
    public MalaysiaMyKadBackRecognizer recognizer;
    /**
     * Wraps recognizer. Its success frame, possibly null, becomes the source bitmap and is passed
     * on in the outcome.
     */
    public SuccessFrameGrabberRecognizer successFrameGrabber;
    public DMDSOptions options;

    /**
     * Only a non-Valid state returns null. Missing images just leave the matching bitmap unset.
     */
    @Override
    public RecognitionOutcome getOutcome() {
        MalaysiaMyKadBackRecognizer.Result result = recognizer.getResult();

        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        DMDSDocument doc = new DMDSDocument();
        // The type name is taken from the first entry of options.getDocumentTypes(), so an empty
        // list throws here.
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

        // The birth date is the only value converted here; the NRIC values are stored as returned,
        // and null is allowed in the HashMap.
        String dob = DocumentUtils.formatDate(result.getDateOfBirth().getDate());

        values.put(StringTable.lookup(30484), dob);
        values.put(StringTable.lookup(30485), result.getNric());
        values.put(StringTable.lookup(30486), result.getExtendedNric());
        doc.setFields(values);

        DMDSResult dmdsResult = new DMDSResult();
        dmdsResult.setDocument(doc);

        return new RecognitionOutcome(dmdsResult, successFrame);
    }

    /**
     * Every call replaces all three fields, so getOutcome follows the latest bundle.
     */
    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;
        recognizer = new MalaysiaMyKadBackRecognizer();

        // This DPI controls the full document image that getOutcome turns into the cropped bitmap.
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());

        // getOutcome relies on getFullDocumentImage for the cropped bitmap, and the null check
        // there lets scanning succeed without that image.
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // This enables us to capture a frame when a scan completes.
        successFrameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        return new RecognizerBundle(successFrameGrabber);
    }
}
