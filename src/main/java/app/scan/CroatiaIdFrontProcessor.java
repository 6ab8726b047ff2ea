/*
 * Sets up recognition of the Croatian ID front and maps a valid result onto a DMDSDocument wrapped
 * in a DMDSResult. createBundle records the options and creates the recognizer and the
 * success-frame grabber around it. getOutcome reads all three, so createBundle must have run
 * first. The document gets the grabbed frame, the cropped full-document image and seven text
 * fields, three of which are dates formatted by DocumentUtils.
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
import com.microblink.entities.recognizers.blinkid.croatia.CroatiaIdFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;
import ns.StringTable;

import java.util.HashMap;
import java.util.Map;

public class CroatiaIdFrontProcessor implements RecognizerFactory {

    public CroatiaIdFrontRecognizer recognizer;
    public SuccessFrameGrabberRecognizer frameGrabber;

    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        final CroatiaIdFrontRecognizer.Result result = recognizer.getResult();

        if (result.getResultState() == Recognizer.Result.State.Valid) {
            final DMDSDocument document = new DMDSDocument();
            // Only the first configured document type supplies the type name.
            document.setDocumentType(options.getDocumentTypes().get(0).name());

            final Image successFrame = frameGrabber.getResult().getSuccessFrame();
            if (successFrame != null) {
                document.setSourceBitmap(successFrame.convertToBitmap());
            }

            final Image fullDocFrontImage = result.getFullDocumentImage();
            // A null image leaves the cropped bitmap unset rather than failing the outcome.
            if (fullDocFrontImage != null) {
                document.setCroppedBitmap(fullDocFrontImage.convertToBitmap());
            }
            // Pass data
            final Map<String, String> data = new HashMap<>();
            // Each key is a string-table lookup. The map is a new HashMap on every call, so
            // repeated calls build independent field sets.
            data.put(StringTable.get(23965), result.getDocumentNumber());
            data.put(StringTable.get(23966), result.getFirstName());
            data.put(StringTable.get(23967), result.getLastName());

            final String dateOfBirth = DocumentUtils.formatDate(result.getDateOfBirth().getDate());
            data.put(StringTable.get(23968), dateOfBirth);

            data.put(StringTable.get(23969), result.getSex());

            final String dateOfExpiry = DocumentUtils.formatDate(result.getDateOfExpiry().getDate());
            data.put(StringTable.get(23970), dateOfExpiry);

            data.put(StringTable.get(23971), result.getCitizenship());

            document.setFields(data);
            DMDSResult dmdsResult = new DMDSResult();
            dmdsResult.setDocument(document);
            return new RecognitionOutcome(dmdsResult, successFrame);
        } else {
            // Any result state other than Valid produces null.
            return null;
        }
    }

    @Override
    public RecognizerBundle createBundle(final DMDSOptions options) {
        this.options = options;
        recognizer = new CroatiaIdFrontRecognizer();
        // The DPI and the glare setting come straight from the options passed to this call.
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());
        RecognizerUtils.enableFullDocumentImage(recognizer);
        frameGrabber = new SuccessFrameGrabberRecognizer(recognizer);
        return new RecognizerBundle(frameGrabber);
    }
}
