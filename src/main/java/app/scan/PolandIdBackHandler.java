/*
 * Handles the back of a Polish ID card, whose document fields are taken entirely from the MRZ.
 * createBundle stores the options and builds the recognizer and a success frame grabber wrapping
 * it. getOutcome relies on these, so it must come after createBundle. On a Valid result it
 * attaches the optional success frame and cropped image. Otherwise it returns null.
 */
package app.scan;

import android.graphics.Bitmap;
import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.poland.PolandIdBackRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.Map;

public class PolandIdBackHandler implements RecognizerFactory {
    public PolandIdBackRecognizer recognizer;
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        PolandIdBackRecognizer.Result result = recognizer
                .getResult();
        // Non-Valid states produce null and no document.
        if (result.getResultState() == Recognizer.Result.State.Valid) {
            // convert recognition result
            DMDSDocument document = new DMDSDocument();
            // Only the first configured document type is used; an empty list throws
            // IndexOutOfBoundsException.
            document.setDocumentType(options.getDocumentTypes().get(0).name());

            // A null frame leaves the source bitmap unset and is passed on as null in the outcome.
            Image successFrame = successFrameGrabber.getResult().getSuccessFrame();
            if (successFrame != null) {
                Bitmap successFrameBitmap = successFrame.convertToBitmap();
                document.setSourceBitmap(successFrameBitmap);
            }

            Image documentImage = result
                    .getFullDocumentImage();
            if (documentImage != null) {
                document.setCroppedBitmap(documentImage.convertToBitmap());
            }

            // push MRZ results into the document fields
            Map<String, Object> resultMap = RecognizerUtils.mrzResultToMap(result
                    .getMrzResult());
            // The MRZ map is used as the field set directly, with no printed fields added.
            document.setFields(resultMap);

            DMDSResult res = new DMDSResult();
            res.setDocument(document);

            return new RecognitionOutcome(res, successFrame);
        }

        return null;
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions settings) {
        options = settings;
        // setup recognizer
        recognizer = new PolandIdBackRecognizer();
        recognizer.setFullDocumentImageDpi(settings.getDpi());
        recognizer.setDetectGlare(settings.isDetectGlare());
        // The full document image enabled here is read back in getOutcome behind a null check.
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // setup success frame grabber
        successFrameGrabber = new SuccessFrameGrabberRecognizer(recognizer);
        return new RecognizerBundle(successFrameGrabber);
    }

    /**
     * Replaced on each createBundle call along with the recognizer.
     */
    public SuccessFrameGrabberRecognizer successFrameGrabber;

}
