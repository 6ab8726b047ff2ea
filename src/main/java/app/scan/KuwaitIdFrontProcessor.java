/*
 * Configures scanning of the front of a Kuwait identity card. After a valid scan it returns a
 * DMDSResult with the source and cropped images and four text fields: civil ID number, name,
 * nationality and sex. createBundle stores the options and builds the recognizer wrapped in a
 * success-frame grabber. getOutcome uses those fields and so must follow it. All four values are
 * stored unchanged.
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
import com.microblink.entities.recognizers.blinkid.kuwait.KuwaitIdFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;

public class KuwaitIdFrontProcessor implements RecognizerFactory {

    public KuwaitIdFrontRecognizer recognizer;
    public SuccessFrameGrabberRecognizer frameGrabber;

    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        KuwaitIdFrontRecognizer.Result result = recognizer.getResult();

        // Any non-Valid state returns null and no document is built.
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        DMDSDocument document = new DMDSDocument();

        // Only the first document type in options.getDocumentTypes() is used.
        document.setDocumentType(options.getDocumentTypes().get(0).name());

        // The frame comes from the wrapper, not the inner recognizer. If the wrapper kept none,
        // the source bitmap stays unset.
        Image successFrame = frameGrabber.getResult().getSuccessFrame();
        if (successFrame != null) {
            document.setSourceBitmap(successFrame.convertToBitmap());
        }

        Image fullDocumentImage = result.getFullDocumentImage();
        if (fullDocumentImage != null) {
            document.setCroppedBitmap(fullDocumentImage.convertToBitmap());
        }

        Map<String, String> fieldMap = new HashMap<>();
        // Each of the four arguments to ns.o.a gives one key; a repeated key would let the later
        // put replace the earlier value.
        fieldMap.put(ns.o.a(15556), result.getCivilIdNumber());
        fieldMap.put(ns.o.a(15557), result.getName());
        fieldMap.put(ns.o.a(15558), result.getNationality());
        fieldMap.put(ns.o.a(15559), result.getSex());

        document.setFields(fieldMap);

        DMDSResult dmdsResult = new DMDSResult();
        dmdsResult.setDocument(document);

        return new RecognitionOutcome(dmdsResult, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;
        recognizer = new KuwaitIdFrontRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());

        RecognizerUtils.enableFullDocumentImage(recognizer);

        frameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        return new RecognizerBundle(frameGrabber);
    }
}
