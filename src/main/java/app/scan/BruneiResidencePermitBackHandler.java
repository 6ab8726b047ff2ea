/*
 * Converts a Brunei residence permit back-side scan into a DMDSResult. createBundle configures the
 * recognizer from the options, wraps it in a success frame grabber and returns a bundle of that
 * grabber. It also keeps the options and both recognizers in fields. getOutcome, which must come
 * after createBundle, checks the recognizer's state. On Valid it builds a document with race,
 * address, a formatted issue date and every MRZ entry, alongside the optional source and cropped
 * bitmaps.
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
import com.microblink.entities.recognizers.blinkid.brunei.BruneiResidencePermitBackRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;
import strings.StringTable;

import java.util.HashMap;
import java.util.Map;

public class BruneiResidencePermitBackHandler implements RecognizerFactory {
    public BruneiResidencePermitBackRecognizer recognizer;
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        BruneiResidencePermitBackRecognizer.Result result = recognizer
                .getResult();
        // Non-Valid results give null and build nothing, so no bitmap conversion happens until
        // recognition succeeds.
        if (result.getResultState() == Recognizer.Result.State.Valid) {
            // convert recognition result
            DMDSDocument document = new DMDSDocument();
            // Only index 0 of the configured document types is read; an empty list throws
            // IndexOutOfBoundsException.
            document.setDocumentType(options.getDocumentTypes().get(0).name());

            // The grabber's frame can be null, and that null is still passed into the
            // RecognitionOutcome below.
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

            // The printed fields go in first, so the MRZ merge below wins on any key clash.
            Map<String, Object> map = new HashMap<>();
            map.put(StringTable.get(23797),
                    result.getRace());
            map.put(StringTable.get(23798),
                    result.getAddress());
            String issueDate = DocumentUtils.formatDate(result
                    .getDateOfIssue().getDate());
            map.put(StringTable.get(23799),
                    issueDate);

            Map<String, Object> mrz = RecognizerUtils.mrzResultToMap(result.getMrzResult());
            // putAll overwrites any earlier entry whose key equals an MRZ key; the MRZ value is
            // kept.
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
        recognizer = new BruneiResidencePermitBackRecognizer();
        recognizer.setFullDocumentImageDpi(settings.getDpi());
        recognizer.setDetectGlare(settings.isDetectGlare());
        // The full document image requested here is what getOutcome reads back through
        // getFullDocumentImage, with a null check in case none is produced.
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // setup success frame grabber
        successFrameGrabber = new SuccessFrameGrabberRecognizer(
                recognizer);
        return new RecognizerBundle(successFrameGrabber);
    }

    /**
     * Built by createBundle from the current recognizer; a later createBundle call replaces both
     * together.
     */
    public SuccessFrameGrabberRecognizer successFrameGrabber;

}
