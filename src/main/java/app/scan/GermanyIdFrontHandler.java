/*
 * Handles the front of a German ID card. createBundle configures a recognizer from the given
 * options and wraps it in a success frame grabber. getOutcome converts a Valid result into a
 * DMDSDocument holding given names, surname, nationality, birth date and place, expiry date,
 * document number and CAN number. The two dates are formatted with DocumentUtils.formatDate. Both
 * methods share public fields, and getOutcome reads them, so it must follow createBundle. When the
 * recognizer is not Valid, getOutcome returns null.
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
import com.microblink.entities.recognizers.blinkid.germany.GermanyIdFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;
import strings.StringTable;

import java.util.HashMap;
import java.util.Map;

public class GermanyIdFrontHandler implements RecognizerFactory {
    public GermanyIdFrontRecognizer recognizer;
    /**
     * The stored settings are reused later only to name the document type.
     */
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        GermanyIdFrontRecognizer.Result result = recognizer
                .getResult();
        // Any non-Valid state skips all conversion and returns null.
        if (result.getResultState() == Recognizer.Result.State.Valid) {
            // convert recognition result
            DMDSDocument document = new DMDSDocument();
            // Reads only the entry at index 0 of options.getDocumentTypes(), which must be a
            // DocTypeEnum.
            document.setDocumentType(options.getDocumentTypes().get(0).name());

            // The frame can be null; the document then has no source bitmap and the outcome
            // carries null.
            Image successFrame = successFrameGrabber.getResult().getSuccessFrame();
            if (successFrame != null) {
                Bitmap successFrameBitmap = successFrame.convertToBitmap();
                document.setSourceBitmap(successFrameBitmap);
            }

            Image documentImage = result
                    .getFullDocumentImage();
            // Without a full document image, only the source bitmap, if any, is attached.
            if (documentImage != null) {
                document.setCroppedBitmap(documentImage.convertToBitmap());
            }

            // Eight entries under StringTable keys, placed in a HashMap that keeps no insertion
            // order.
            Map<String, Object> map = new HashMap<>();
            map.put(StringTable.get(20554),
                    result.getGivenNames());
            map.put(StringTable.get(20555),
                    result.getSurname());
            map.put(StringTable.get(20556),
                    result.getNationality());
            String birthDate = DocumentUtils.formatDate(result
                    .getDateOfBirth().getDate());
            map.put(StringTable.get(20557),
                    birthDate);
            map.put(StringTable.get(20558),
                    result.getPlaceOfBirth());
            // Like the birth date, the expiry date is formatted to a string before storage.
            String expiryDate = DocumentUtils.formatDate(result
                    .getDateOfExpiry().getDate());
            map.put(StringTable.get(20559),
                    expiryDate);
            map.put(StringTable.get(20560),
                    result.getDocumentNumber());
            map.put(StringTable.get(20561),
                    result.getCanNumber());
            // No MRZ data is merged for this side, so the map holds only these eight entries.
            document.setFields(map);

            DMDSResult res = new DMDSResult();
            res.setDocument(document);

            // The same success frame goes both into the document's source bitmap and into the
            // outcome.
            return new RecognitionOutcome(res, successFrame);
        }

        return null;
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions settings) {
        options = settings;
        // setup recognizer
        recognizer = new GermanyIdFrontRecognizer();
        recognizer.setFullDocumentImageDpi(settings.getDpi());
        recognizer.setDetectGlare(settings.isDetectGlare());
        // Requests the full document image that getOutcome checks for null before converting it.
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // setup success frame grabber
        successFrameGrabber = new SuccessFrameGrabberRecognizer(
                recognizer);
        return new RecognizerBundle(successFrameGrabber);
    }

    /**
     * Created by createBundle around the current recognizer and read by getOutcome for the success
     * frame.
     */
    public SuccessFrameGrabberRecognizer successFrameGrabber;

}
