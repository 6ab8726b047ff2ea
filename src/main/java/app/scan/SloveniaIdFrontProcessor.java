/*
 * Scans the front of a Slovenian identity card and turns a valid result into a DMDSResult with the
 * captured frames and six fields. The fields are given names, surname, sex, nationality, date of
 * birth and date of expiry. createBundle must run before getOutcome, because it fills the options,
 * recognizer and frameGrabber fields that getOutcome reads. The bundle holds only the
 * SuccessFrameGrabberRecognizer, which wraps the configured recognizer.
 */
package app.scan;

import app.document.DocumentUtils;
import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.slovenia.SloveniaIdFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;

public class SloveniaIdFrontProcessor implements RecognizerFactory {

    public SloveniaIdFrontRecognizer recognizer;
    public SuccessFrameGrabberRecognizer frameGrabber;

    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        SloveniaIdFrontRecognizer.Result result = recognizer.getResult();

        // Returns null for any state other than Valid, before any image is converted.
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        DMDSDocument document = new DMDSDocument();

        // Only index 0 of options.getDocumentTypes() is read; an empty list throws.
        document.setDocumentType(options.getDocumentTypes().get(0).name());

        Image successFrame = frameGrabber.getResult().getSuccessFrame();
        if (successFrame != null) {
            document.setSourceBitmap(successFrame.convertToBitmap());
        }

        Image fullDocumentImage = result.getFullDocumentImage();
        if (fullDocumentImage != null) {
            document.setCroppedBitmap(fullDocumentImage.convertToBitmap());
        }

        Map<String, String> fieldMap = new HashMap<>();

        fieldMap.put(ns.o.a(16390), result.getGivenNames());
        fieldMap.put(ns.o.a(16391), result.getSurname());
        fieldMap.put(ns.o.a(16392), result.getSex());
        fieldMap.put(ns.o.a(16393), result.getNationality());
        // Both dates are unwrapped with getDate() and formatted by DocumentUtils.formatDate, so
        // they share that helper's format. The four text fields above are stored as returned.
        fieldMap.put(ns.o.a(16394), DocumentUtils.formatDate(result.getDateOfBirth().getDate()));
        fieldMap.put(ns.o.a(16395), DocumentUtils.formatDate(result.getDateOfExpiry().getDate()));

        document.setFields(fieldMap);

        DMDSResult dmdsResult = new DMDSResult();
        dmdsResult.setDocument(document);

        return new RecognitionOutcome(dmdsResult, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;
        recognizer = new SloveniaIdFrontRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());

        RecognizerUtils.enableFullDocumentImage(recognizer);

        frameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        return new RecognizerBundle(frameGrabber);
    }
}
