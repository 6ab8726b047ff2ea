/*
 * Configures a recognizer for the front of a Cyprus identity card. Once the recognizer reports a
 * valid result, it packages the images and a single ID-number field into a DMDSResult.
 * createBundle stores the options and builds the recognizer wrapped in a
 * SuccessFrameGrabberRecognizer. getOutcome depends on those fields, so it must follow
 * createBundle. The returned bundle contains only the wrapper, yet results are read from the inner
 * recognizer directly.
 */
package app.scan;

import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.cyprus.CyprusIdFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;

public class CyprusIdFrontProcessor implements RecognizerFactory {

    public CyprusIdFrontRecognizer recognizer;
    public SuccessFrameGrabberRecognizer frameGrabber;

    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        CyprusIdFrontRecognizer.Result result = recognizer.getResult();

        // Returning null for every non-Valid state keeps an unfinished scan from producing a
        // document.
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        DMDSDocument document = new DMDSDocument();

        // options.getDocumentTypes() must hold at least one entry, a DocTypeEnum first; only index
        // 0 is read.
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

        // The map holds one entry, keyed by the value from ns.o.a(24016). The ID number is stored
        // exactly as the recognizer returns it, without formatting.
        fieldMap.put(ns.o.a(24016), result.getIdNumber());

        document.setFields(fieldMap);

        DMDSResult dmdsResult = new DMDSResult();
        dmdsResult.setDocument(document);

        return new RecognitionOutcome(dmdsResult, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;
        recognizer = new CyprusIdFrontRecognizer();
        // DPI and glare detection come straight from the options. The same DMDSOptions object that
        // createBundle stores later supplies the document type in getOutcome.
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());

        RecognizerUtils.enableFullDocumentImage(recognizer);

        frameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        return new RecognizerBundle(frameGrabber);
    }
}
