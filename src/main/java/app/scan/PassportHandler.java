/*
 * Scans passports. Unlike the per-call handlers, it builds its recognizer bundle only once and
 * returns the cached bundle on later calls. getOutcome turns a Valid recognizer result into a
 * document whose fields are exactly the MRZ map, plus optional source and cropped bitmaps. A
 * non-Valid result gives null. createBundle must have run before getOutcome because the
 * recognizer, the grabber and the options are set there.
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
import com.microblink.entities.recognizers.blinkid.passport.PassportRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.Map;

public class PassportHandler implements RecognizerFactory {
    public PassportRecognizer recognizer;
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        PassportRecognizer.Result result = recognizer
                .getResult();
        // Returns null unless the state is Valid, so early polling yields no document.
        if (result.getResultState() == Recognizer.Result.State.Valid) {
            // convert recognition result
            DMDSDocument document = new DMDSDocument();
            // The document type comes from index 0 of the latest options passed to createBundle.
            document.setDocumentType(options.getDocumentTypes().get(0).name());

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
            // The MRZ map becomes the whole field set; no printed fields are added.
            document.setFields(resultMap);

            DMDSResult res = new DMDSResult();
            res.setDocument(document);

            return new RecognitionOutcome(res, successFrame);
        }

        return null;
    }

    /**
     * Caches the first bundle built; once set, createBundle returns it without building new
     * recognizers.
     */
    public RecognizerBundle bundle;

    @Override
    public RecognizerBundle createBundle(DMDSOptions settings) {
        // Options are updated before the cache check, so the document type follows the newest
        // settings. DPI and glare detection keep the values from the first call.
        options = settings;
        if (bundle != null) {
            return bundle;
        }
        // setup recognizer
        recognizer = new PassportRecognizer();
        recognizer.setFullDocumentImageDpi(settings.getDpi());
        recognizer.setDetectGlare(settings.isDetectGlare());
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // setup success frame grabber
        successFrameGrabber = new SuccessFrameGrabberRecognizer(
                recognizer);

        bundle = new RecognizerBundle(successFrameGrabber);
        return bundle;
    }

    /**
     * Created only on the first createBundle call and reused with the cached bundle afterwards.
     */
    public SuccessFrameGrabberRecognizer successFrameGrabber;

}
