/*
 * Sets up BlinkID's AustraliaDlBackRecognizer and turns its finished result into a DMDSDocument.
 * createBundle must run first: it stores the options, builds the recognizer and wraps it in a
 * frame grabber, and getOutcome later reads from those same instances, so an earlier call fails on
 * null fields. getOutcome returns null unless the recognizer reports Valid. Otherwise it fills the
 * document with the type name, the optional frame and cropped images, and four text fields keyed
 * by StringTable lookups.
 */
package app.scan;

import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.australia.AustraliaDlBackRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;

import app.document.DocumentUtils;
import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import ns.StringTable;

public class AustraliaDlBackFlow implements RecognizerFactory {

    /**
     * Assigned by createBundle. getOutcome reads the parsed fields and the cropped image from this
     * instance directly, not from the bundle.
     */
    public AustraliaDlBackRecognizer recognizer;
    /**
     * The bundle's only entry, wrapping recognizer. Its result gives the frame that completed the
     * scan, which may be null.
     */
    public SuccessFrameGrabberRecognizer successFrameGrabber;
    public DMDSOptions options;

    /**
     * The outcome gets the raw frame Image as well as the document, and that Image is null when no
     * frame was captured. A missing frame or cropped image does not make the result null; only a
     * non-Valid state does.
     */
    @Override
    public RecognitionOutcome getOutcome() {
        AustraliaDlBackRecognizer.Result result = recognizer.getResult();

        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        DMDSDocument doc = new DMDSDocument();
        // The first entry of options.getDocumentTypes() supplies the type name, and an empty list
        // throws here.
        doc.setDocumentType(options.getDocumentTypes().get(0).name());

        // Get the success frame
        Image successFrame = successFrameGrabber.getResult().getSuccessFrame();
        if (successFrame != null) {
            doc.setSourceBitmap(successFrame.convertToBitmap());
        }

        Image fullDocumentImage = result.getFullDocumentImage();
        if (fullDocumentImage != null) {
            doc.setCroppedBitmap(fullDocumentImage.convertToBitmap());
        }

        // The keys are fixed StringTable ids and the values go in exactly as the recognizer
        // returns them. HashMap accepts null values.
        Map<String, String> values = new HashMap<>();

        values.put(StringTable.lookup(20703), result.getLicenceNumber());
        values.put(StringTable.lookup(20704), result.getLastName());
        values.put(StringTable.lookup(20705), result.getAddress());

        // The expiry is the only field here that is a date object rather than text, so it is
        // formatted before it is stored.
        String expiry = DocumentUtils.formatDate(result.getLicenceExpiry().getDate());

        values.put(StringTable.lookup(20706), expiry);

        doc.setFields(values);

        DMDSResult dmdsResult = new DMDSResult();
        dmdsResult.setDocument(doc);

        return new RecognitionOutcome(dmdsResult, successFrame);
    }

    /**
     * Each call replaces all three fields, so getOutcome reads the recognizers of the most recent
     * bundle.
     */
    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;
        recognizer = new AustraliaDlBackRecognizer();

        // This DPI sets the resolution of the full document image that getOutcome converts into
        // the cropped bitmap.
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());

        // getOutcome needs getFullDocumentImage for the cropped bitmap, and this helper is relied
        // on to make that image available. If the image stays null, the document only lacks a
        // cropped bitmap.
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // This enables us to capture a frame when a scan completes.
        successFrameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        return new RecognizerBundle(successFrameGrabber);
    }
}
