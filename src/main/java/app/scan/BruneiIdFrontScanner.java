/*
 * Reads the front of a Brunei identity card and turns a Valid result into a DMDSResult.
 * createBundle has to run before getOutcome. It saves the options, creates a recognizer with the
 * configured DPI and glare detection, and wraps it in a frame grabber, which is the bundle's only
 * entry. getOutcome returns null until the recognizer is Valid. It then stores full name, place of
 * birth, document number, birth date and sex, and attaches the captured frame and the full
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
import com.microblink.entities.recognizers.blinkid.brunei.BruneiIdFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;
import app.strings.StringTable;

public class BruneiIdFrontScanner implements RecognizerFactory {

    /**
     * A new instance is built on every createBundle call.
     */
    public BruneiIdFrontRecognizer recognizer;
    public SuccessFrameGrabberRecognizer frameGrabber;
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        final BruneiIdFrontRecognizer.Result result = recognizer.getResult();
        // A result that is not Valid returns null, and nothing is read from the grabber.
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        final DMDSDocument document = new DMDSDocument();

        // The document type comes from the first entry of options.getDocumentTypes(); an empty list
        // throws.
        document.setDocumentType(options.getDocumentTypes().get(0).name());

        SuccessFrameGrabberRecognizer.Result result2 = frameGrabber.getResult();
        Image successFrame = result2.getSuccessFrame();

        // A missing frame leaves the source bitmap unset, but the outcome still receives it.
        if (successFrame != null) {
            document.setSourceBitmap(successFrame.convertToBitmap());
        }

        Image fullDocumentImage = result.getFullDocumentImage();

        if (fullDocumentImage != null) {
            document.setCroppedBitmap(fullDocumentImage.convertToBitmap());
        }

        final Map<String, String> data = new HashMap<>();

        data.put(StringTable.get(23703), result.getFullName());
        data.put(StringTable.get(23704), result.getPlaceOfBirth());
        data.put(StringTable.get(23705), result.getDocumentNumber());
        // The birth date is the only field that goes through DocumentUtils.formatDate.
        final String dt = DocumentUtils.formatDate(result.getDateOfBirth().getDate());
        data.put(StringTable.get(23706), dt);
        data.put(StringTable.get(23707), result.getSex());

        document.setFields(data);

        final DMDSResult result1 = new DMDSResult();

        result1.setDocument(document);

        // Both the document and the outcome carry the captured frame.
        return new RecognitionOutcome(result1, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;

        recognizer = new BruneiIdFrontRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());
        // RecognizerUtils sets up the full document image that getOutcome later reads.
        RecognizerUtils.enableFullDocumentImage(recognizer);
        frameGrabber = new SuccessFrameGrabberRecognizer(recognizer);
        return new RecognizerBundle(frameGrabber);
    }
}
