/*
 * Reads the front of a German driving licence and maps its valid result into a DMDSDocument inside
 * a DMDSResult. createBundle has to run before getOutcome, because it sets the options, the
 * recognizer and the success frame grabber that getOutcome reads. A non-Valid recognizer state
 * yields null. A Valid state yields nine fields: licence categories, birth place and date, licence
 * number, expiry and issue dates, first and last name and issuing authority. Three of those fields
 * are dates formatted to strings by DocumentUtils.formatDate.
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
import com.microblink.entities.recognizers.blinkid.germany.GermanyDlFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;
import strings.StringTable;

import java.util.HashMap;
import java.util.Map;

public class GermanyDlFrontHandler implements RecognizerFactory {
    public GermanyDlFrontRecognizer recognizer;
    /**
     * Stored by createBundle and used only for the document type name when an outcome is built.
     */
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        GermanyDlFrontRecognizer.Result result = recognizer
                .getResult();
        // null is the only result for states other than Valid, so a caller polling early receives
        // null rather than a partial document.
        if (result.getResultState() == Recognizer.Result.State.Valid) {
            // convert recognition result
            DMDSDocument document = new DMDSDocument();
            // Only the entry at index 0 of options.getDocumentTypes() is read, and it must be a
            // DocTypeEnum or this throws.
            document.setDocumentType(options.getDocumentTypes().get(0).name());

            // If no success frame was captured, the source bitmap stays unset and the outcome's
            // frame is null.
            Image successFrame = successFrameGrabber.getResult().getSuccessFrame();
            if (successFrame != null) {
                Bitmap successFrameBitmap = successFrame.convertToBitmap();
                document.setSourceBitmap(successFrameBitmap);
            }

            Image documentImage = result
                    .getFullDocumentImage();
            // The cropped bitmap is set only when the recognizer produced a full document image.
            if (documentImage != null) {
                document.setCroppedBitmap(documentImage.convertToBitmap());
            }

            // Nine entries under StringTable keys go into a HashMap, so iteration order does not
            // follow insertion order.
            Map<String, Object> map = new HashMap<>();
            map.put(StringTable.get(21677),
                    result.getLicenceCategories());
            // Each date is read as getDate() and passed through DocumentUtils.formatDate, so the
            // map holds the formatted string.
            String birthDate = DocumentUtils.formatDate(result
                    .getDateOfBirth().getDate());
            map.put(StringTable.get(21678),
                    birthDate);
            map.put(StringTable.get(21679),
                    result.getPlaceOfBirth());
            map.put(StringTable.get(21680),
                    result.getLicenceNumber());
            String expiryDate = DocumentUtils.formatDate(result
                    .getDateOfExpiry().getDate());
            map.put(StringTable.get(21681),
                    expiryDate);
            map.put(StringTable.get(21682),
                    result.getFirstName());
            String issueDate = DocumentUtils.formatDate(result
                    .getDateOfIssue().getDate());
            map.put(StringTable.get(21683),
                    issueDate);
            map.put(StringTable.get(21684),
                    result.getIssuingAuthority());
            map.put(StringTable.get(21685),
                    result.getLastName());
            // The map replaces the document's field set in one call after all nine puts.
            document.setFields(map);

            DMDSResult res = new DMDSResult();
            res.setDocument(document);

            // The success frame goes into the outcome as well as into the document's source
            // bitmap.
            return new RecognitionOutcome(res, successFrame);
        }

        return null;
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions settings) {
        options = settings;
        // setup recognizer
        recognizer = new GermanyDlFrontRecognizer();
        // DPI and glare detection are copied from these settings once; getOutcome never re-reads
        // them.
        recognizer.setFullDocumentImageDpi(settings.getDpi());
        recognizer.setDetectGlare(settings.isDetectGlare());
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // setup success frame grabber
        successFrameGrabber = new SuccessFrameGrabberRecognizer(
                recognizer);
        return new RecognizerBundle(successFrameGrabber);
    }

    /**
     * Set in createBundle; the bundle contains only this grabber, which wraps the recognizer.
     */
    public SuccessFrameGrabberRecognizer successFrameGrabber;

}
