/*
 * Reads an older German ID card format. createBundle sets up a recognizer and a success frame
 * grabber from the options and stores them for getOutcome, which must run afterwards. On a Valid
 * result, getOutcome builds a document with one printed field, the place of birth, and merges in
 * every entry from the MRZ map. Any other state returns null.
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
import com.microblink.entities.recognizers.blinkid.germany.GermanyIdOldRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;
import strings.StringTable;

import java.util.HashMap;
import java.util.Map;

public class GermanyIdOldHandler implements RecognizerFactory {
    public GermanyIdOldRecognizer recognizer;
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {

        GermanyIdOldRecognizer.Result result = recognizer
                .getResult();
        // States other than Valid return null without touching the grabber or the images.
        if (result.getResultState() == Recognizer.Result.State.Valid) {
            // convert recognition result
            DMDSDocument document = new DMDSDocument();
            // Reads only index 0 of the document types; an empty list throws
            // IndexOutOfBoundsException.
            document.setDocumentType(options.getDocumentTypes().get(0).name());

            // When no frame was grabbed, the source bitmap stays unset and the outcome holds null.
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

            // The place of birth is added first, so an MRZ entry with the same key replaces it in
            // the merge below.
            Map<String, Object> map = new HashMap<>();
            map.put(StringTable.get(20606),
                    result.getPlaceOfBirth());

            Map<String, Object> mrz = RecognizerUtils.mrzResultToMap(result.getMrzResult());
            // Every MRZ entry is copied, and on duplicate keys the MRZ value is the one kept.
            map.putAll(mrz);

            document.setFields(map);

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
        recognizer = new GermanyIdOldRecognizer();
        recognizer.setFullDocumentImageDpi(settings.getDpi());
        recognizer.setDetectGlare(settings.isDetectGlare());
        // Makes a full document image available to getOutcome, which still checks it for null.
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // setup success frame grabber
        successFrameGrabber = new SuccessFrameGrabberRecognizer(
                recognizer);
        return new RecognizerBundle(successFrameGrabber);
    }

    /**
     * Set together with the recognizer in createBundle.
     */
    public SuccessFrameGrabberRecognizer successFrameGrabber;

}
