/*
 * Configures BlinkID's UnitedArabEmiratesDlFrontRecognizer and maps its Valid result onto a
 * DMDSDocument with eight fields. createBundle saves the options, creates the recognizer, and
 * returns a bundle holding only a SuccessFrameGrabberRecognizer around it. getOutcome reads back
 * from those saved instances, so it relies on createBundle running first. Three dates are
 * formatted to text and five text values are stored unchanged, next to the type name and whichever
 * images are present.
 */
package app.scan;

import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.unitedArabEmirates.UnitedArabEmiratesDlFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;

import app.document.DocumentUtils;
import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import ns.StringTable;

public class UaeDlFrontFlow implements RecognizerFactory {

    /**
     * Created in createBundle. getOutcome reads the dates, the text fields and the full document
     * image from it.
     */
    public UnitedArabEmiratesDlFrontRecognizer recognizer;
    /**
     * Its success frame, which may be null, becomes the source bitmap and is also returned in the
     * outcome.
     */
    public SuccessFrameGrabberRecognizer successFrameGrabber;
    public DMDSOptions options;

    /**
     * Only a non-Valid state yields null. A Valid result without images still produces a document
     * holding its fields.
     */
    @Override
    public RecognitionOutcome getOutcome() {
        UnitedArabEmiratesDlFrontRecognizer.Result result = recognizer.getResult();

        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        DMDSDocument doc = new DMDSDocument();
        // The name of the first entry of options.getDocumentTypes() becomes the type, and an empty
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

        Map<String, String> values = new HashMap<>();

        // The birth, expiry and issue dates each arrive as date objects and are formatted by
        // DocumentUtils.formatDate, keyed by ids 30904 to 30906.
        String dob = DocumentUtils.formatDate(result.getDateOfBirth().getDate());

        values.put(StringTable.lookup(30904), dob);

        String doe = DocumentUtils.formatDate(result.getExpiryDate().getDate());

        values.put(StringTable.lookup(30905), doe);

        String doi = DocumentUtils.formatDate(result.getIssueDate().getDate());

        values.put(StringTable.lookup(30906), doi);
        // The remaining values are strings stored as returned, and HashMap accepts them even when
        // they are null.
        values.put(StringTable.lookup(30907), result.getLicenseNumber());
        values.put(StringTable.lookup(30908), result.getLicensingAuthority());
        values.put(StringTable.lookup(30909), result.getName());
        values.put(StringTable.lookup(30910), result.getNationality());
        values.put(StringTable.lookup(30911), result.getPlaceOfIssue());

        doc.setFields(values);

        DMDSResult dmdsResult = new DMDSResult();
        dmdsResult.setDocument(doc);

        return new RecognitionOutcome(dmdsResult, successFrame);
    }

    /**
     * Replaces options, recognizer and successFrameGrabber each time, linking getOutcome to the
     * newest bundle.
     */
    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;
        recognizer = new UnitedArabEmiratesDlFrontRecognizer();

        // This DPI applies to the full document image used for the cropped bitmap.
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());

        // getOutcome takes its cropped bitmap from getFullDocumentImage, and the null check there
        // makes that bitmap optional.
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // This enables us to capture a frame when a scan completes.
        successFrameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        return new RecognizerBundle(successFrameGrabber);
    }
}
