/*
 * Sets up scanning of the front of a Jordan identity card. A valid result becomes a DMDSResult
 * with the captured frames and four fields: date of birth, name, national number and sex.
 * createBundle stores the options and creates the recognizer plus its
 * SuccessFrameGrabberRecognizer wrapper. getOutcome reads those fields, so it must come after
 * createBundle. Only the date is reformatted; the other three fields keep the recognizer's
 * strings.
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
import com.microblink.entities.recognizers.blinkid.imageresult.FullDocumentImageResult;
import com.microblink.entities.recognizers.blinkid.jordan.JordanIdFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;

public class JordanIdFrontProcessor implements RecognizerFactory {

    public JordanIdFrontRecognizer recognizer;
    public SuccessFrameGrabberRecognizer frameGrabber;

    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        // Only a Valid state continues; otherwise getOutcome returns null.
        if (recognizer.getResult().getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        DMDSDocument document = new DMDSDocument();

        // Only index 0 of options.getDocumentTypes() is read, so the list must hold at least one
        // entry or this throws.
        document.setDocumentType(options.getDocumentTypes().get(0).name());

        Image successFrame = frameGrabber.getResult().getSuccessFrame();
        if (successFrame != null) {
            document.setSourceBitmap(successFrame.convertToBitmap());
        }

        // The cast to FullDocumentImageResult exposes getFullDocumentImage; when that returns null
        // the cropped bitmap stays unset.
        Image fullDocumentImage = ((FullDocumentImageResult)recognizer.getResult()).getFullDocumentImage();
        if (fullDocumentImage != null) {
            document.setCroppedBitmap(fullDocumentImage.convertToBitmap());
        }

        Map<String, String> fieldMap = new HashMap<>();

        // The date object is unwrapped with getDate() and formatted by DocumentUtils.formatDate
        // before it is stored.
        String dateOfBirth = DocumentUtils.formatDate(recognizer.getResult().getDateOfBirth().getDate());
        fieldMap.put(ns.o.a(17138), dateOfBirth);

        String name = recognizer.getResult().getName();
        fieldMap.put(ns.o.a(17139), name);

        String nationalNumber = recognizer.getResult().getNationalNumber();
        fieldMap.put(ns.o.a(17140), nationalNumber);

        String sex = recognizer.getResult().getSex();
        fieldMap.put(ns.o.a(17141), sex);

        document.setFields(fieldMap);

        DMDSResult dmdsResult = new DMDSResult();
        dmdsResult.setDocument(document);

        return new RecognitionOutcome(dmdsResult, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;
        recognizer = new JordanIdFrontRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());

        RecognizerUtils.enableFullDocumentImage(recognizer);

        frameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        return new RecognizerBundle(frameGrabber);
    }
}
