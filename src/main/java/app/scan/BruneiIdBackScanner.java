/*
 * Reads the back of a Brunei identity card and turns a Valid result into a DMDSResult.
 * createBundle saves the options and builds a new recognizer with the DPI and glare settings,
 * wrapped in a frame grabber. getOutcome has to follow it, because it reads those fields. It
 * stores address, race and issue date under StringTable keys, adds every entry of the MRZ map, and
 * attaches the captured frame and the full document image.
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
import com.microblink.entities.recognizers.blinkid.brunei.BruneiIdBackRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;
import app.strings.StringTable;

public class BruneiIdBackScanner implements RecognizerFactory {

    /**
     * Replaced on every createBundle call, so getOutcome always reads the latest one.
     */
    public BruneiIdBackRecognizer recognizer;
    public SuccessFrameGrabberRecognizer frameGrabber;
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        final BruneiIdBackRecognizer.Result result = recognizer.getResult();
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            // No document is built unless the result is Valid.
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

        data.put(StringTable.get(20909), result.getAddress());
        data.put(StringTable.get(20910), result.getRace());
        // The issue date is formatted by DocumentUtils.formatDate before it is stored.
        final String dt = DocumentUtils.formatDate(result.getDateOfIssue().getDate());
        data.put(StringTable.get(20911), dt);

        // putAll runs after the three puts above, so an MRZ entry with the same key overwrites
        // that value.
        data.putAll(RecognizerUtils.mrzResultToMap(result.getMrzResult()));

        document.setFields(data);

        final DMDSResult result1 = new DMDSResult();

        result1.setDocument(document);

        // The frame is passed on even when it is null.
        return new RecognitionOutcome(result1, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;

        recognizer = new BruneiIdBackRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        // Glare detection follows the option value for each new bundle.
        recognizer.setDetectGlare(options.isDetectGlare());
        RecognizerUtils.enableFullDocumentImage(recognizer);
        frameGrabber = new SuccessFrameGrabberRecognizer(recognizer);
        return new RecognizerBundle(frameGrabber);
    }
}
