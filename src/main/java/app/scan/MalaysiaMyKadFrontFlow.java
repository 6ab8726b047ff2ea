/*
 * Sets up BlinkID's MalaysiaMyKadFrontRecognizer and turns its Valid result into a DMDSDocument
 * with ten fields. createBundle stores the options, builds the recognizer, and returns a bundle
 * whose only entry is a SuccessFrameGrabberRecognizer around it. getOutcome reads back from those
 * stored objects, so it depends on createBundle having run. The document receives the first
 * requested type name, the success frame and full document image when they exist, and the text and
 * date values keyed through StringTable.
 */
package app.scan;

import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.malaysia.MalaysiaMyKadFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;

import app.document.DocumentUtils;
import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import ns.StringTable;

public class MalaysiaMyKadFrontFlow implements RecognizerFactory {

    /**
     * Built by createBundle. getOutcome reads every field and the cropped image from it.
     */
    public MalaysiaMyKadFrontRecognizer recognizer;
    /**
     * Provides the scan-completing frame, which getOutcome uses for the source bitmap and passes
     * into the outcome even when it is null.
     */
    public SuccessFrameGrabberRecognizer successFrameGrabber;
    public DMDSOptions options;

    /**
     * Returns null only for a non-Valid state. A Valid result missing either image still produces
     * a document.
     */
    @Override
    public RecognitionOutcome getOutcome() {
        MalaysiaMyKadFrontRecognizer.Result result = recognizer.getResult();

        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        DMDSDocument doc = new DMDSDocument();
        // The type name is the first entry of options.getDocumentTypes(), so an empty list throws
        // here.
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

        // Ten keys from StringTable ids 30917 to 30926. The text values go in unchanged, including
        // any nulls.
        Map<String, String> values = new HashMap<>();

        values.put(StringTable.lookup(30917), result.getNric());
        values.put(StringTable.lookup(30918), result.getFullAddress());
        values.put(StringTable.lookup(30919), result.getCity());
        values.put(StringTable.lookup(30920), result.getOwnerState());
        values.put(StringTable.lookup(30921), result.getStreet());
        values.put(StringTable.lookup(30922), result.getZipcode());

        // The birth date is the only date object on this side, and it is converted to text by
        // DocumentUtils.formatDate.
        String bod = DocumentUtils.formatDate(result.getBirthDate().getDate());

        values.put(StringTable.lookup(30923), bod);
        values.put(StringTable.lookup(30924), result.getFullName());
        values.put(StringTable.lookup(30925), result.getReligion());
        values.put(StringTable.lookup(30926), result.getSex());
        doc.setFields(values);

        DMDSResult dmdsResult = new DMDSResult();
        dmdsResult.setDocument(doc);

        return new RecognitionOutcome(dmdsResult, successFrame);
    }

    /**
     * Replaces options, recognizer and successFrameGrabber on every call, so a second call
     * disconnects getOutcome from the first bundle.
     */
    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;
        recognizer = new MalaysiaMyKadFrontRecognizer();

        // The DPI sets the resolution of the full document image used for the cropped bitmap.
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());

        // getOutcome reads getFullDocumentImage, and the null check there makes the cropped bitmap
        // optional.
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // This enables us to capture a frame when a scan completes.
        successFrameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        return new RecognizerBundle(successFrameGrabber);
    }
}
