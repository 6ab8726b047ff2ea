/*
 * Turns a valid scan of the back of a German ID card into a DMDSResult whose fields combine
 * printed data and MRZ data. createBundle saves the options and builds the recognizer and a
 * success frame grabber around it. getOutcome depends on those fields, so createBundle must be
 * called first. The printed data covers authority, eye colour, height, issue date, the full
 * address and its city, street, zip code and house number. The MRZ entries from
 * RecognizerUtils.mrzResultToMap are then merged on top.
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
import com.microblink.entities.recognizers.blinkid.germany.GermanyIdBackRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;
import strings.StringTable;

import java.util.HashMap;
import java.util.Map;

public class GermanyIdBackHandler implements RecognizerFactory {
    public GermanyIdBackRecognizer recognizer;
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {

        GermanyIdBackRecognizer.Result result = recognizer
                .getResult();
        // Only a Valid state builds a document; every other state returns null.
        if (result.getResultState() == Recognizer.Result.State.Valid) {
            // convert recognition result
            DMDSDocument document = new DMDSDocument();
            // The document type name comes from index 0 alone, so an empty list throws
            // IndexOutOfBoundsException.
            document.setDocumentType(options.getDocumentTypes().get(0).name());

            // A null frame leaves the source bitmap unset, and the outcome is still returned with
            // a null frame.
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

            // Nine printed fields go in before the MRZ merge, so an MRZ key equal to one of these
            // replaces its value.
            Map<String, Object> map = new HashMap<>();
            map.put(StringTable.get(20159),
                    result.getAuthority());
            map.put(StringTable.get(20160),
                    result.getColourOfEyes());
            map.put(StringTable.get(20161),
                    result.getHeight());
            // The issue date is stored as a string formatted by DocumentUtils.formatDate from
            // getDate().
            String issueDate = DocumentUtils.formatDate(result
                    .getDateOfIssue().getDate());
            map.put(StringTable.get(20162),
                    issueDate);
            map.put(StringTable.get(20163),
                    result.getFullAddress());
            map.put(StringTable.get(20164),
                    result.getAddressCity());
            map.put(StringTable.get(20165),
                    result.getAddressStreet());
            map.put(StringTable.get(20166),
                    result.getAddressZipCode());
            map.put(StringTable.get(20167),
                    result.getAddressHouseNumber());

            Map<String, Object> mrz = RecognizerUtils.mrzResultToMap(result.getMrzResult());
            // putAll copies every MRZ entry, and on a duplicate key the MRZ value replaces the
            // printed one.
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
        recognizer = new GermanyIdBackRecognizer();
        recognizer.setFullDocumentImageDpi(settings.getDpi());
        recognizer.setDetectGlare(settings.isDetectGlare());
        // The full document image enabled here is what getOutcome later reads; the null check
        // there covers the case where none is returned.
        RecognizerUtils.enableFullDocumentImage(recognizer);
        // The grabber wraps this recognizer and becomes the only member of the returned bundle.
        successFrameGrabber = new SuccessFrameGrabberRecognizer(
                recognizer);
        return new RecognizerBundle(successFrameGrabber);
    }

    /**
     * Reassigned on each createBundle call, together with the recognizer it wraps.
     */
    public SuccessFrameGrabberRecognizer successFrameGrabber;

}
