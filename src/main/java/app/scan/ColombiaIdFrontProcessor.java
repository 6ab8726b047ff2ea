/*
 * Builds a Colombian ID front-side recognizer and turns its valid result into a DMDSResult.
 * createBundle must run first, because it stores the options and creates the recognizer and the
 * frame grabber that getOutcome later reads. getOutcome copies the success frame, the cropped
 * document image and three text fields into a DMDSDocument, with each field keyed by a
 * string-table lookup.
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
import com.microblink.entities.recognizers.blinkid.colombia.ColombiaIdFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;
import ns.StringTable;

import java.util.HashMap;
import java.util.Map;

public class ColombiaIdFrontProcessor implements RecognizerFactory {

    /**
     * Created by createBundle and read by getOutcome, so calling getOutcome before createBundle
     * throws NullPointerException.
     */
    public ColombiaIdFrontRecognizer recognizer;
    public SuccessFrameGrabberRecognizer frameGrabber;

    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        final ColombiaIdFrontRecognizer.Result result = recognizer.getResult();

        if (result.getResultState() == Recognizer.Result.State.Valid) {
            final DMDSDocument document = new DMDSDocument();
            // The document type is the name of the first configured document type, not something
            // read from the scan.
            document.setDocumentType(options.getDocumentTypes().get(0).name());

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
            // A null field value is still stored here, since HashMap accepts null values.
            data.put(StringTable.get(23952), result.getDocumentNumber());
            data.put(StringTable.get(23953), result.getFirstName());
            data.put(StringTable.get(23954), result.getLastName());

            document.setFields(data);
            DMDSResult dmdsResult = new DMDSResult();
            dmdsResult.setDocument(document);
            return new RecognitionOutcome(dmdsResult, successFrame);
        } else {
            // Every result state other than Valid yields null, so callers must handle a null
            // outcome.
            return null;
        }
    }

    @Override
    public RecognizerBundle createBundle(final DMDSOptions options) {
        this.options = options;
        recognizer = new ColombiaIdFrontRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());
        RecognizerUtils.enableFullDocumentImage(recognizer);
        // The bundle holds only the grabber, which wraps the recognizer, so the frame behind the
        // valid result is kept as well.
        frameGrabber = new SuccessFrameGrabberRecognizer(recognizer);
        return new RecognizerBundle(frameGrabber);
    }
}
