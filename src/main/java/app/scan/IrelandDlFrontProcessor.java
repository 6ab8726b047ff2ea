/*
 * Configures an Irish driving licence front recognizer and turns a valid result into a DMDSResult.
 * createBundle saves the options and builds the recognizer with a success-frame grabber around it.
 * getOutcome reads these fields, so it works only after createBundle. The document receives the
 * grabbed frame, the cropped full-document image and eleven text fields, three of which are dates
 * formatted through DocumentUtils.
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
import com.microblink.entities.recognizers.blinkid.ireland.IrelandDlFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;
import ns.StringTable;

import java.util.HashMap;
import java.util.Map;

public class IrelandDlFrontProcessor implements RecognizerFactory {

    /**
     * Replaced on every createBundle call. getOutcome throws NullPointerException if it runs while
     * this field is still null.
     */
    public IrelandDlFrontRecognizer recognizer;
    public SuccessFrameGrabberRecognizer frameGrabber;

    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        final IrelandDlFrontRecognizer.Result result = recognizer.getResult();

        if (result.getResultState() == Recognizer.Result.State.Valid) {
            final DMDSDocument document = new DMDSDocument();
            // The type name is taken from the first configured document type, regardless of what
            // was scanned.
            document.setDocumentType(options.getDocumentTypes().get(0).name());

            // The success frame is the camera frame the grabber kept for the valid result. Without
            // one, no source bitmap is set.
            final Image successFrame = frameGrabber.getResult().getSuccessFrame();
            if (successFrame != null) {
                document.setSourceBitmap(successFrame.convertToBitmap());
            }

            final Image fullDocFrontImage = result.getFullDocumentImage();
            if (fullDocFrontImage != null) {
                document.setCroppedBitmap(fullDocFrontImage.convertToBitmap());
            }
            // Pass data
            final Map<String, String> data = new HashMap<>();
            data.put(StringTable.get(17749), result.getAddress());
            // Each date object is unwrapped with getDate() and formatted to a string before it
            // goes into the map.
            final String dateOfBirth = DocumentUtils.formatDate(result.getDateOfBirth().getDate());
            data.put(StringTable.get(17750), dateOfBirth);
            final String dateOfExpiry = DocumentUtils.formatDate(result.getDateOfExpiry().getDate());
            data.put(StringTable.get(17751), dateOfExpiry);
            final String dateOfIssue = DocumentUtils.formatDate(result.getDateOfIssue().getDate());
            data.put(StringTable.get(17752), dateOfIssue);

            // Driver number and licence number go under separate keys, and the remaining text
            // fields are copied unchanged.
            data.put(StringTable.get(17753), result.getDriverNumber());
            data.put(StringTable.get(17754), result.getFirstName());
            data.put(StringTable.get(17755), result.getIssuedBy());
            data.put(StringTable.get(17756), result.getLicenceCategories());
            data.put(StringTable.get(17757), result.getLicenceNumber());
            data.put(StringTable.get(17758), result.getPlaceOfBirth());
            data.put(StringTable.get(17759), result.getSurname());

            document.setFields(data);
            DMDSResult dmdsResult = new DMDSResult();
            dmdsResult.setDocument(document);
            return new RecognitionOutcome(dmdsResult, successFrame);
        } else {
            // Null is returned for every state other than Valid.
            return null;
        }
    }

    @Override
    public RecognizerBundle createBundle(final DMDSOptions options) {
        this.options = options;
        recognizer = new IrelandDlFrontRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());
        RecognizerUtils.enableFullDocumentImage(recognizer);
        frameGrabber = new SuccessFrameGrabberRecognizer(recognizer);
        return new RecognizerBundle(frameGrabber);
    }
}
