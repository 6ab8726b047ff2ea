/*
 * Builds a Brunei military ID front-side recognizer wrapped in a success frame grabber. Once the
 * recognizer reports Valid, it packs full name, rank and a formatted birth date into a
 * DMDSDocument. createBundle stores the options and both recognizers in public fields that
 * getOutcome reads, so it must be called first. Each outcome pairs the DMDSResult with the success
 * frame, which may be null.
 */
package app.scan;

import android.graphics.Bitmap;
import app.document.DocumentUtils;
import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.brunei.BruneiMilitaryIdFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;
import strings.StringTable;

import java.util.HashMap;
import java.util.Map;

public class BruneiMilitaryFrontHandler implements RecognizerFactory {
    public BruneiMilitaryIdFrontRecognizer recognizer;
    /**
     * Kept from createBundle only to supply the name of the document type at index 0 when an
     * outcome is built.
     */
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {

        BruneiMilitaryIdFrontRecognizer.Result result = recognizer
                .getResult();
        // Returns null for every non-Valid state, so polling before recognition finishes yields no
        // outcome and raises no error.
        if (result.getResultState() == Recognizer.Result.State.Valid) {
            // convert recognition result
            DMDSDocument document = new DMDSDocument();
            // An empty document type list throws here; entries after index 0 are ignored.
            document.setDocumentType(options.getDocumentTypes().get(0).name());

            Image successFrame = successFrameGrabber.getResult().getSuccessFrame();
            if (successFrame != null) {
                Bitmap successFrameBitmap = successFrame.convertToBitmap();
                document.setSourceBitmap(successFrameBitmap);
            }

            Image documentImage = result
                    .getFullDocumentImage();
            // The cropped image is optional; when it is absent, only the source bitmap, if any, is
            // set.
            if (documentImage != null) {
                document.setCroppedBitmap(documentImage.convertToBitmap());
            }

            Map<String, Object> map = new HashMap<>();

            result.getRank();
            map.put(StringTable.get(23739),
                    result.getFullName());
            map.put(StringTable.get(23740),
                    result.getRank());
            String birthDate = DocumentUtils.formatDate(result
                    .getDateOfBirth().getDate());
            map.put(StringTable.get(23741),
                    birthDate);

            // Three entries keyed by StringTable strings. If two keys resolved to the same string,
            // the later put would replace the earlier value.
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
        recognizer = new BruneiMilitaryIdFrontRecognizer();
        recognizer.setFullDocumentImageDpi(settings.getDpi());
        // Glare detection and DPI come straight from the settings passed in and stay fixed for
        // this recognizer instance.
        recognizer.setDetectGlare(settings.isDetectGlare());
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // setup success frame grabber
        successFrameGrabber = new SuccessFrameGrabberRecognizer(
                recognizer);
        return new RecognizerBundle(successFrameGrabber);
    }

    /**
     * Assigned in createBundle and read in getOutcome for the frame on which the wrapped
     * recognizer succeeded.
     */
    public SuccessFrameGrabberRecognizer successFrameGrabber;

}
