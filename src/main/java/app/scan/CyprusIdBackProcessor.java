/*
 * Builds a recognizer bundle for the back of a Cyprus identity card. Later it turns a valid scan
 * into a DMDSResult whose fields come only from the machine-readable zone. createBundle must run
 * first, because it stores the options and creates the recognizer and the frame grabber that wraps
 * it. getOutcome reads all three of those fields. The bundle holds just the wrapper, which passes
 * frames to the inner recognizer and keeps the frame on which it succeeded.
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
import com.microblink.entities.recognizers.blinkid.cyprus.CyprusIdBackRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;

public class CyprusIdBackProcessor implements RecognizerFactory {

    public CyprusIdBackRecognizer recognizer;
    public SuccessFrameGrabberRecognizer frameGrabber;

    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        CyprusIdBackRecognizer.Result result = recognizer.getResult();

        // Any state other than Valid gives null rather than a partial result, so a caller has to
        // treat null as "no document yet".
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        DMDSDocument document = new DMDSDocument();

        // Only the first entry of options.getDocumentTypes() is used; an empty list or a
        // non-DocTypeEnum entry throws.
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
        // putAll copies every entry of the MRZ map into an otherwise empty map, so the document's
        // fields are exactly the MRZ fields.
        fieldMap.putAll(RecognizerUtils.mrzResultToMap(result.getMrzResult()));

        document.setFields(fieldMap);

        DMDSResult dmdsResult = new DMDSResult();
        dmdsResult.setDocument(document);

        // The raw success frame is passed on as well. It may be null when the grabber kept none;
        // the source bitmap above is set only when it is not.
        return new RecognitionOutcome(dmdsResult, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;
        recognizer = new CyprusIdBackRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());

        RecognizerUtils.enableFullDocumentImage(recognizer);

        frameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        return new RecognizerBundle(frameGrabber);
    }
}
