/*
 * Reads the back of a German driving licence and turns a Valid result into a DMDSResult whose
 * field map has a single entry. createBundle has to run first: it saves the options and builds a
 * recognizer, configured from them, inside a frame grabber. getOutcome reads those fields, returns
 * null until the result is Valid, and then attaches the captured frame and the full document image
 * as bitmaps.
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
import com.microblink.entities.recognizers.blinkid.germany.GermanyDlBackRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;
import app.strings.StringTable;

public class GermanyDlBackScanner implements RecognizerFactory {

    /**
     * Replaced on every createBundle call.
     */
    public GermanyDlBackRecognizer recognizer;
    public SuccessFrameGrabberRecognizer frameGrabber;
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        final GermanyDlBackRecognizer.Result result = recognizer.getResult();
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            // No document is built for a result that is not Valid.
            return null;
        }

        final DMDSDocument document = new DMDSDocument();

        // The first element of options.getDocumentTypes() gives the document type; an empty list
        // throws.
        document.setDocumentType(options.getDocumentTypes().get(0).name());

        SuccessFrameGrabberRecognizer.Result result2 = frameGrabber.getResult();
        Image successFrame = result2.getSuccessFrame();

        if (successFrame != null) {
            // The bitmap is skipped when the grabber captured no frame, but the outcome still gets
            // that null frame.
            document.setSourceBitmap(successFrame.convertToBitmap());
        }

        Image fullDocumentImage = result.getFullDocumentImage();

        if (fullDocumentImage != null) {
            document.setCroppedBitmap(fullDocumentImage.convertToBitmap());
        }

        final Map<String, String> data = new HashMap<>();

        // The B10 issue date, formatted by DocumentUtils.formatDate, is the only field stored.
        final String dt = DocumentUtils.formatDate(result.getDateOfIssueB10().getDate());
        data.put(StringTable.get(21041), dt);

        document.setFields(data);

        final DMDSResult result1 = new DMDSResult();

        result1.setDocument(document);

        return new RecognitionOutcome(result1, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;

        recognizer = new GermanyDlBackRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());
        // Turns on the full document image that getOutcome reads back.
        RecognizerUtils.enableFullDocumentImage(recognizer);
        frameGrabber = new SuccessFrameGrabberRecognizer(recognizer);
        return new RecognizerBundle(frameGrabber);
    }
}
