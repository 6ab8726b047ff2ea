/*
 * Sets up recognition of the Slovak ID front and packs a valid result into a DMDSDocument inside a
 * DMDSResult. createBundle saves the options and creates the recognizer together with the
 * success-frame grabber that wraps it. getOutcome reads these fields, so createBundle must have
 * run first. The document receives the grabbed frame, the cropped image and ten text fields, three
 * of which are dates formatted by DocumentUtils.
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
import com.microblink.entities.recognizers.blinkid.slovakia.SlovakiaIdFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;
import ns.StringTable;

import java.util.HashMap;
import java.util.Map;

public class SlovakiaIdFrontProcessor implements RecognizerFactory {

    /**
     * Assigned in createBundle and read in getOutcome. Calling getOutcome before createBundle
     * throws NullPointerException.
     */
    public SlovakiaIdFrontRecognizer recognizer;
    public SuccessFrameGrabberRecognizer frameGrabber;

    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        final SlovakiaIdFrontRecognizer.Result result = recognizer.getResult();

        if (result.getResultState() == Recognizer.Result.State.Valid) {
            final DMDSDocument document = new DMDSDocument();
            // Uses the name of the first configured document type.
            document.setDocumentType(options.getDocumentTypes().get(0).name());

            final Image successFrame = frameGrabber.getResult().getSuccessFrame();
            // No source bitmap is set when the grabber kept no frame.
            if (successFrame != null) {
                document.setSourceBitmap(successFrame.convertToBitmap());
            }

            final Image fullDocFrontImage = result.getFullDocumentImage();
            if (fullDocFrontImage != null) {
                document.setCroppedBitmap(fullDocFrontImage.convertToBitmap());
            }
            // Pass data
            final Map<String, String> data = new HashMap<>();
            data.put(StringTable.get(17728), result.getFirstName());
            data.put(StringTable.get(17729), result.getLastName());
            data.put(StringTable.get(17730), result.getSex());
            data.put(StringTable.get(17731), result.getNationality());

            // getDate() unwraps each date result, and DocumentUtils.formatDate then turns it into
            // the stored string.
            final String dateOfBirth = DocumentUtils.formatDate(result.getDateOfBirth().getDate());
            data.put(StringTable.get(17732), dateOfBirth);
            final String expiry = DocumentUtils.formatDate(result.getDateOfExpiry().getDate());
            data.put(StringTable.get(17733), expiry);
            final String doi = DocumentUtils.formatDate(result.getDateOfIssue().getDate());
            data.put(StringTable.get(17734), doi);

            data.put(StringTable.get(17735), result.getIssuedBy());
            // Personal number and document number are separate keys, and both are stored as read.
            data.put(StringTable.get(17736), result.getPersonalNumber());
            data.put(StringTable.get(17737), result.getDocumentNumber());
            document.setFields(data);
            DMDSResult dmdsResult = new DMDSResult();
            dmdsResult.setDocument(document);
            return new RecognitionOutcome(dmdsResult, successFrame);
        } else {
            // Null is returned whenever the state is not Valid.
            return null;
        }
    }

    @Override
    public RecognizerBundle createBundle(final DMDSOptions options) {
        this.options = options;
        recognizer = new SlovakiaIdFrontRecognizer();
        // Each createBundle call replaces the recognizer and grabber and takes the DPI and glare
        // setting from the given options.
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());
        RecognizerUtils.enableFullDocumentImage(recognizer);
        frameGrabber = new SuccessFrameGrabberRecognizer(recognizer);
        return new RecognizerBundle(frameGrabber);
    }
}
