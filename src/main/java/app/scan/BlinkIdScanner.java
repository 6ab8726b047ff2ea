/*
 * Reads a generic identity document with BlinkIdRecognizer and turns a Valid result into a
 * DMDSResult. createBundle builds the recognizer and its frame grabber once, caches the bundle,
 * and replaces only the saved options on later calls. getOutcome reads the recognizer, the grabber
 * and the options. It stores address, names, sex, document number, three formatted dates and the
 * driver licence details under StringTable keys, and attaches the captured frame and the full
 * document image as bitmaps.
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
import com.microblink.entities.recognizers.blinkid.generic.BlinkIdRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;
import app.strings.StringTable;

public class BlinkIdScanner implements RecognizerFactory {

    /**
     * Null until the first createBundle call. Once set, recognizer and frameGrabber are set as
     * well.
     */
    public RecognizerBundle bundle;
    public BlinkIdRecognizer recognizer;
    public SuccessFrameGrabberRecognizer frameGrabber;
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        // recognizer is null until createBundle has run, so calling this first throws.
        final BlinkIdRecognizer.Result result = recognizer.getResult();
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        final DMDSDocument document = new DMDSDocument();

        // The first entry of options.getDocumentTypes() gives the document type; an empty list
        // throws.
        document.setDocumentType(options.getDocumentTypes().get(0).name());

        SuccessFrameGrabberRecognizer.Result result2 = frameGrabber.getResult();
        Image successFrame = result2.getSuccessFrame();

        if (successFrame != null) {
            document.setSourceBitmap(successFrame.convertToBitmap());
        }

        Image fullDocumentImage = result.getFullDocumentImage();

        // The full document image may be absent. Then the cropped bitmap stays unset.
        if (fullDocumentImage != null) {
            document.setCroppedBitmap(fullDocumentImage.convertToBitmap());
        }

        final Map<String, String> data = new HashMap<>();

        data.put(StringTable.get(22662), result.getAddress());
        data.put(StringTable.get(22663), result.getDocumentNumber());
        // Each date is passed through DocumentUtils.formatDate before it is stored as a string.
        final String dob = DocumentUtils.formatDate(result.getDateOfBirth().getDate());
        data.put(StringTable.get(22664), dob);
        final String ld = DocumentUtils.formatDate(result.getDateOfExpiry().getDate());
        data.put(StringTable.get(22665), ld);
        final String ii = DocumentUtils.formatDate(result.getDateOfIssue().getDate());
        data.put(StringTable.get(22666), ii);

        // Endorsements, restrictions and vehicle class all come from the driver licence details
        // object.
        final String ed = result.getDriverLicenseDetailedInfo().getEndorsements();
        data.put(StringTable.get(22667), ed);

        final String license_restriction = result.getDriverLicenseDetailedInfo().getRestrictions();
        data.put(StringTable.get(22668), license_restriction);

        final String vc = result.getDriverLicenseDetailedInfo().getVehicleClass();
        data.put(StringTable.get(22669), vc);

        data.put(StringTable.get(22670), result.getFirstName());
        data.put(StringTable.get(22671), result.getFullName());
        data.put(StringTable.get(22672), result.getLastName());
        data.put(StringTable.get(22673), result.getSex());

        document.setFields(data);

        final DMDSResult result1 = new DMDSResult();

        result1.setDocument(document);

        // The outcome carries null instead of successFrame. The frame reaches the caller only as
        // the document's source bitmap.
        return new RecognitionOutcome(result1, null);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;

        // the bundle is built once and reused afterwards
        if (bundle != null) {
            // options was already replaced above, so getOutcome reads the new document types,
            // while the recognizer keeps the DPI from the first call.
            return bundle;
        }

        recognizer = new BlinkIdRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        RecognizerUtils.enableFullDocumentImage(recognizer);
        frameGrabber = new SuccessFrameGrabberRecognizer(recognizer);
        // Caches the new bundle and returns it in one step.
        return (bundle = new RecognizerBundle(frameGrabber));
    }
}
