/*
 * Sets up scanning of the back of a Jordan identity card. For a valid result it returns a
 * DMDSResult whose fields are the machine-readable-zone map from RecognizerUtils. createBundle
 * must run before getOutcome, since it fills the three fields that getOutcome reads. getOutcome
 * calls recognizer.getResult() anew for each value rather than keeping it in a local.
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
import com.microblink.entities.recognizers.blinkid.imageresult.FullDocumentImageResult;
import com.microblink.entities.recognizers.blinkid.jordan.JordanIdBackRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

public class JordanIdBackProcessor implements RecognizerFactory {

    public JordanIdBackRecognizer recognizer;
    public SuccessFrameGrabberRecognizer frameGrabber;

    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        // Any state other than Valid returns null before a document is created.
        if (recognizer.getResult().getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        DMDSDocument document = new DMDSDocument();

        // Only the first document type in options.getDocumentTypes() is used; an empty list throws.
        document.setDocumentType(options.getDocumentTypes().get(0).name());

        Image successFrame = frameGrabber.getResult().getSuccessFrame();
        if (successFrame != null) {
            document.setSourceBitmap(successFrame.convertToBitmap());
        }

        // The result is cast to FullDocumentImageResult to reach getFullDocumentImage; a null
        // image leaves the cropped bitmap unset.
        Image fullDocumentImage = ((FullDocumentImageResult)recognizer.getResult()).getFullDocumentImage();
        if (fullDocumentImage != null) {
            document.setCroppedBitmap(fullDocumentImage.convertToBitmap());
        }

        // The map from mrzResultToMap becomes the field set directly, with no extra entries added.
        document.setFields(RecognizerUtils.mrzResultToMap(recognizer.getResult().getMrzResult()));

        DMDSResult dmdsResult = new DMDSResult();
        dmdsResult.setDocument(document);

        // The success frame is returned alongside the result and may be null when none was kept.
        return new RecognitionOutcome(dmdsResult, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;
        recognizer = new JordanIdBackRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());

        RecognizerUtils.enableFullDocumentImage(recognizer);

        frameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        return new RecognizerBundle(frameGrabber);
    }
}
