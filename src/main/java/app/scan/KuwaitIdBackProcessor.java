/*
 * Scans the back of a Kuwait identity card. For a valid result it builds a DMDSResult with the
 * captured frames, a serial-number field and every field of the machine-readable zone.
 * createBundle must be called first, since it sets the options, recognizer and frameGrabber fields
 * that getOutcome reads.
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
import com.microblink.entities.recognizers.blinkid.kuwait.KuwaitIdBackRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;

public class KuwaitIdBackProcessor implements RecognizerFactory {

    public KuwaitIdBackRecognizer recognizer;
    public SuccessFrameGrabberRecognizer frameGrabber;

    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        KuwaitIdBackRecognizer.Result result = recognizer.getResult();

        // A non-Valid result yields null and stops before any images are converted.
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        DMDSDocument document = new DMDSDocument();

        // Only the first entry of options.getDocumentTypes() is read, and it must be a DocTypeEnum.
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
        // The serial number goes in first and the MRZ entries are added after it with putAll. If
        // the MRZ map used the same key, its value would replace the serial number.
        fieldMap.put(ns.o.a(14231), result.getSerialNo());
        fieldMap.putAll(RecognizerUtils.mrzResultToMap(result.getMrzResult()));

        document.setFields(fieldMap);

        DMDSResult dmdsResult = new DMDSResult();
        dmdsResult.setDocument(document);

        // The success frame is handed to RecognitionOutcome as is, even when null.
        return new RecognitionOutcome(dmdsResult, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;
        recognizer = new KuwaitIdBackRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        // DPI and glare detection are taken from the same options that getOutcome later reads for
        // the document type.
        recognizer.setDetectGlare(options.isDetectGlare());

        RecognizerUtils.enableFullDocumentImage(recognizer);

        frameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        return new RecognizerBundle(frameGrabber);
    }
}
