/*
 * Reads the front of an Egyptian identity card and turns a Valid result into a DMDSResult with two
 * text fields. createBundle saves the options, builds a recognizer using the DPI and glare
 * settings, and returns a bundle that holds only the frame grabber wrapping it. getOutcome relies
 * on those fields. It returns null for any result that is not Valid, and otherwise attaches the
 * captured frame and the full document image and stores the document and national numbers.
 */
package app.scan;

import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.egypt.EgyptIdFrontRecognizer;
import com.microblink.entities.recognizers.blinkid.imageresult.FullDocumentImageResult;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;
import app.strings.StringTable;

public class EgyptIdFrontScanner implements RecognizerFactory {

    /**
     * Null until createBundle runs. getOutcome dereferences it without a check.
     */
    public EgyptIdFrontRecognizer recognizer;
    public SuccessFrameGrabberRecognizer frameGrabber;
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        final EgyptIdFrontRecognizer.Result result = recognizer.getResult();
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            // Any result state other than Valid returns null.
            return null;
        }

        final DMDSDocument document = new DMDSDocument();

        // Uses the first entry of options.getDocumentTypes(); an empty list throws here.
        document.setDocumentType(options.getDocumentTypes().get(0).name());

        SuccessFrameGrabberRecognizer.Result result2 = frameGrabber.getResult();
        Image successFrame = result2.getSuccessFrame();

        if (successFrame != null) {
            document.setSourceBitmap(successFrame.convertToBitmap());
        }

        // Reads the same result object again, cast to FullDocumentImageResult to get the image. If
        // the result type did not implement that interface, this would throw ClassCastException.
        FullDocumentImageResult fullDocumentImageResult =
                (FullDocumentImageResult) recognizer.getResult();

        Image fullDocumentImage = fullDocumentImageResult.getFullDocumentImage();

        if (fullDocumentImage != null) {
            // The cropped bitmap is set only when an image is present.
            document.setCroppedBitmap(fullDocumentImage.convertToBitmap());
        }

        final Map<String, String> data = new HashMap<>();

        // Only these two values go into the field map.
        data.put(StringTable.get(22704), result.getDocumentNumber());
        data.put(StringTable.get(22705), result.getNationalNumber());

        document.setFields(data);

        final DMDSResult result1 = new DMDSResult();

        result1.setDocument(document);

        return new RecognitionOutcome(result1, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;

        // Each call builds a new recognizer and grabber and replaces the previous ones.
        recognizer = new EgyptIdFrontRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());
        RecognizerUtils.enableFullDocumentImage(recognizer);
        frameGrabber = new SuccessFrameGrabberRecognizer(recognizer);
        return new RecognizerBundle(frameGrabber);
    }
}
