/*
 * Handles the front of a Polish ID card. createBundle sets up a recognizer with the requested DPI
 * and glare detection, wraps it in a success frame grabber and keeps both, plus the options, in
 * fields. getOutcome reads those fields, so it must run after createBundle. For a Valid result it
 * builds a document with given names, surname, family name, parents' given names, a formatted
 * birth date and sex. Any other state gives null.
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
import com.microblink.entities.recognizers.blinkid.poland.PolandIdFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;
import strings.StringTable;

import java.util.HashMap;
import java.util.Map;

public class PolandIdFrontHandler implements RecognizerFactory {
    public PolandIdFrontRecognizer recognizer;
    /**
     * Used later only to take the document type name from index 0 of its list.
     */
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        PolandIdFrontRecognizer.Result result = recognizer
                .getResult();
        // Returns null for every state except Valid, so callers must handle a missing outcome.
        if (result.getResultState() == Recognizer.Result.State.Valid) {
            // convert recognition result
            DMDSDocument document = new DMDSDocument();
            // An empty document type list throws IndexOutOfBoundsException here; extra entries are
            // ignored.
            document.setDocumentType(options.getDocumentTypes().get(0).name());

            // The frame is optional; without it, only the cropped image, if any, is attached.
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

            // Six entries under StringTable keys go into a HashMap, so field order is not
            // preserved and no MRZ data is merged.
            Map<String, Object> map = new HashMap<>();
            map.put(StringTable.get(20548),
                    result.getGivenNames());
            map.put(StringTable.get(20549),
                    result.getSurname());
            map.put(StringTable.get(20550),
                    result.getFamilyName());
            map.put(StringTable.get(20551),
                    result.getParentsGivenNames());
            // The birth date is stored as the string from DocumentUtils.formatDate, not as a date
            // object.
            String birthDate = DocumentUtils.formatDate(result
                    .getDateOfBirth().getDate());
            map.put(StringTable.get(20552),
                    birthDate);
            map.put(StringTable.get(20553),
                    result.getSex());
            document.setFields(map);

            DMDSResult res = new DMDSResult();
            res.setDocument(document);

            // The success frame is returned alongside the result even when it is null.
            return new RecognitionOutcome(res, successFrame);
        }

        return null;
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions settings) {
        options = settings;
        // setup recognizer
        recognizer = new PolandIdFrontRecognizer();
        recognizer.setFullDocumentImageDpi(settings.getDpi());
        recognizer.setDetectGlare(settings.isDetectGlare());
        // Requests the full document image that getOutcome converts to the cropped bitmap when
        // present.
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // setup success frame grabber
        successFrameGrabber = new SuccessFrameGrabberRecognizer(
                recognizer);
        return new RecognizerBundle(successFrameGrabber);
    }

    /**
     * Built in createBundle around the recognizer and read in getOutcome for the success frame.
     */
    public SuccessFrameGrabberRecognizer successFrameGrabber;

}
