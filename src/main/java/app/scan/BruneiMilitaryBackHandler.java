/*
 * Wraps a Brunei military ID back-side recognizer for one scan and turns its valid result into a
 * DMDSResult. createBundle must run first. It stores the options and builds the recognizer and the
 * success frame grabber that getOutcome later reads, so calling getOutcome earlier hits null
 * fields. The bundle holds only the grabber, which wraps the recognizer. getOutcome reads the
 * recognizer's own result plus the frame the grabber kept. The output fields are an army number
 * and two formatted dates, under keys fetched from StringTable.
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
import com.microblink.entities.recognizers.blinkid.brunei.BruneiMilitaryIdBackRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;
import strings.StringTable;

import java.util.HashMap;
import java.util.Map;

public class BruneiMilitaryBackHandler implements RecognizerFactory {
    /**
     * Set by createBundle and replaced on each call, so getOutcome reads the recognizer built by
     * the most recent bundle.
     */
    public BruneiMilitaryIdBackRecognizer recognizer;
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        BruneiMilitaryIdBackRecognizer.Result result = recognizer
                .getResult();
        // Any state other than Valid yields null, so callers must treat null as nothing recognised
        // yet rather than as an error.
        if (result.getResultState() == Recognizer.Result.State.Valid) {
            // convert recognition result
            DMDSDocument document = new DMDSDocument();
            // Only the first configured document type names the document; an empty list throws
            // IndexOutOfBoundsException here.
            document.setDocumentType(options.getDocumentTypes().get(0).name());

            // The frame may be null; then no source bitmap is set and the outcome carries null as
            // its frame.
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

            // Dates go in as strings from DocumentUtils.formatDate, not as date objects, and a
            // HashMap keeps no field order.
            Map<String, Object> map = new HashMap<>();
            map.put(StringTable.get(23711),
                    result.getArmyNumber());
            String issueDate = DocumentUtils.formatDate(result
                    .getDateOfIssue().getDate());
            map.put(StringTable.get(23712),
                    issueDate);
            String expiryDate = DocumentUtils.formatDate(result
                    .getDateOfExpiry().getDate());
            map.put(StringTable.get(23713),
                    expiryDate);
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
        recognizer = new BruneiMilitaryIdBackRecognizer();
        recognizer.setFullDocumentImageDpi(settings.getDpi());
        recognizer.setDetectGlare(settings.isDetectGlare());
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // setup success frame grabber
        successFrameGrabber = new SuccessFrameGrabberRecognizer(
                recognizer);
        return new RecognizerBundle(successFrameGrabber);
    }

    /**
     * Created in createBundle around the recognizer; getOutcome reads the success frame from it.
     */
    public SuccessFrameGrabberRecognizer successFrameGrabber;

}
