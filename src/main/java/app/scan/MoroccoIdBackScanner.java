/*
 * Reads the back of a Moroccan identity card and turns a Valid result into a DMDSResult.
 * createBundle saves the options and creates a recognizer with DPI and glare detection from them,
 * wrapped in a frame grabber that makes up the whole bundle. getOutcome has to come after it,
 * since it reads those fields. It stores document number, civil status number, sex, address and a
 * formatted expiry date, and attaches the captured frame and the full document image.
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
import com.microblink.entities.recognizers.blinkid.morocco.MoroccoIdBackRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;
import app.strings.StringTable;

public class MoroccoIdBackScanner implements RecognizerFactory {

    /**
     * A new instance is assigned on each createBundle call.
     */
    public MoroccoIdBackRecognizer recognizer;
    public SuccessFrameGrabberRecognizer frameGrabber;
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        final MoroccoIdBackRecognizer.Result result = recognizer.getResult();
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            // A result that is not Valid returns null before options or the grabber are touched.
            return null;
        }

        final DMDSDocument document = new DMDSDocument();

        // The first element of options.getDocumentTypes() names the document type; an empty list
        // throws.
        document.setDocumentType(options.getDocumentTypes().get(0).name());

        SuccessFrameGrabberRecognizer.Result result2 = frameGrabber.getResult();
        Image successFrame = result2.getSuccessFrame();

        if (successFrame != null) {
            document.setSourceBitmap(successFrame.convertToBitmap());
        }

        Image fullDocumentImage = result.getFullDocumentImage();

        if (fullDocumentImage != null) {
            // Only a present full document image becomes the cropped bitmap.
            document.setCroppedBitmap(fullDocumentImage.convertToBitmap());
        }

        final Map<String, String> data = new HashMap<>();

        data.put(StringTable.get(22691), result.getDocumentNumber());
        data.put(StringTable.get(22692), result.getCivilStatusNumber());
        data.put(StringTable.get(22693), result.getSex());
        data.put(StringTable.get(22694), result.getAddress());
        // The expiry date is converted through DocumentUtils.formatDate before it is stored.
        final String dt = DocumentUtils.formatDate(result.getDateOfExpiry().getDate());
        data.put(StringTable.get(22695), dt);

        document.setFields(data);

        final DMDSResult result1 = new DMDSResult();

        result1.setDocument(document);

        // The same frame, possibly null, is returned alongside the result.
        return new RecognitionOutcome(result1, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;

        recognizer = new MoroccoIdBackRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        // Glare detection follows options.isDetectGlare() for each new recognizer.
        recognizer.setDetectGlare(options.isDetectGlare());
        RecognizerUtils.enableFullDocumentImage(recognizer);
        frameGrabber = new SuccessFrameGrabberRecognizer(recognizer);
        return new RecognizerBundle(frameGrabber);
    }
}
