/*
 * Scans the front of a Spanish driving licence and turns a valid result into a DMDSResult. The
 * result holds the captured frames and nine fields, among them licence categories, place of birth,
 * issuing authority and three dates. createBundle stores the options and builds the recognizer
 * wrapped in a SuccessFrameGrabberRecognizer. It must come before getOutcome, which reads all
 * three fields. The result is fetched once into a local and used for every field.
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
import com.microblink.entities.recognizers.blinkid.spain.SpainDlFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;

public class SpainDlFrontProcessor implements RecognizerFactory {

    public SpainDlFrontRecognizer recognizer;
    public SuccessFrameGrabberRecognizer frameGrabber;

    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        SpainDlFrontRecognizer.Result result = recognizer.getResult();

        // Null for any state other than Valid, so no partial licence is built.
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        DMDSDocument document = new DMDSDocument();

        // Only the first document type in options.getDocumentTypes() is used; an empty list throws.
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
        // Nine puts, keyed by ns.o.a(14127) through ns.o.a(14135), fill the map; a repeated key
        // would let the later value win.
        fieldMap.put(ns.o.a(14127),
                     result.getLicenceCategories());
        // Birth date, validity start and validity end each go through getDate() and
        // DocumentUtils.formatDate, so all three dates share one format. The other six fields are
        // stored as the recognizer returns them.
        fieldMap.put(ns.o.a(14128),
                     DocumentUtils.formatDate(result.getDateOfBirth().getDate()));
        fieldMap.put(ns.o.a(14129),
                     result.getPlaceOfBirth());
        fieldMap.put(ns.o.a(14130),
                     result.getNumber());
        fieldMap.put(ns.o.a(14131),
                DocumentUtils.formatDate(result.getValidFrom().getDate()));
        fieldMap.put(ns.o.a(14132),
                     result.getFirstName());
        fieldMap.put(ns.o.a(14133),
                DocumentUtils.formatDate(result.getValidUntil().getDate()));
        fieldMap.put(ns.o.a(14134),
                     result.getIssuingAuthority());
        fieldMap.put(ns.o.a(14135),
                     result.getSurname());

        document.setFields(fieldMap);

        DMDSResult dmdsResult = new DMDSResult();
        dmdsResult.setDocument(document);

        // The raw success frame, possibly null, is handed on with the result.
        return new RecognitionOutcome(dmdsResult, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;
        recognizer = new SpainDlFrontRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());

        RecognizerUtils.enableFullDocumentImage(recognizer);

        // The grabber wraps the recognizer configured above, and only the grabber goes into the
        // bundle.
        frameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        return new RecognizerBundle(frameGrabber);
    }
}
