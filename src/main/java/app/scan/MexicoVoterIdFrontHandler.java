/*
 * Converts a front-side Mexican voter ID scan into a DMDSDocument. createBundle must run first: it
 * stores the options, creates and configures the recognizer and wraps it in a success-frame
 * grabber held in a field. getOutcome then checks that the result is Valid, returning null
 * otherwise. It attaches the optional source and cropped images and fills a string map with the
 * address, CURP, formatted birth date, full name and sex.
 */
package app.scan;

import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.mexico.MexicoVoterIdFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;

import app.document.DocumentUtils;
import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;

public class MexicoVoterIdFrontHandler implements RecognizerFactory {

    /**
     * Stored by createBundle and read by getOutcome for the document type.
     */
    public DMDSOptions options;
    public SuccessFrameGrabberRecognizer successFrameGrabber;
    public MexicoVoterIdFrontRecognizer recognizer;

    @Override
    public RecognitionOutcome getOutcome() {
        // get recognition result
        MexicoVoterIdFrontRecognizer.Result recognizerResult = recognizer.getResult();

        // Returns null for any state except Valid, before reading images or fields.
        if (recognizerResult.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        DMDSDocument document = new DMDSDocument();
        // options.getDocumentTypes() must yield at least one element, the first a DocTypeEnum, or
        // this throws.
        document.setDocumentType(options.getDocumentTypes().get(0).name());

        // check success frame and add it to DMDSDocument
        Image successFrame = successFrameGrabber.getResult().getSuccessFrame();
        // The frame can be null. The source bitmap is then skipped, and the null frame is still
        // passed on.
        if(successFrame != null){
            document.setSourceBitmap(successFrame.convertToBitmap());
        }

        // get full image of document
        Image fullDocumentImage = recognizerResult.getFullDocumentImage();
        // A null full image leaves the cropped bitmap unset.
        if (fullDocumentImage != null) {
            document.setCroppedBitmap(fullDocumentImage.convertToBitmap());
        }

        // get mapped results
        Map<String, String> fields = new HashMap<>();
        // Keys come from ns.o.a. String values are stored as the recognizer returns them.
        fields.put(ns.o.a(24363), recognizerResult.getAddress());
        fields.put(ns.o.a(24364), recognizerResult.getCurp());
        // date of birth
        String dob = DocumentUtils.formatDate(recognizerResult.getDateOfBirth().getDate());
        fields.put(ns.o.a(24365), dob);
        fields.put(ns.o.a(24366), recognizerResult.getFullName());
        fields.put(ns.o.a(24367), recognizerResult.getSex());

        // add the fields to the document
        document.setFields(fields);

        // create DMDSResult
        DMDSResult dmdsResult = new DMDSResult();
        dmdsResult.setDocument(document);

        // The outcome pairs the result with the same success frame, which may be null.
        return new RecognitionOutcome(dmdsResult, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        // store options
        this.options = options;

        // create recognizer
        recognizer = new MexicoVoterIdFrontRecognizer();

        // The DPI option sets the full document image resolution.
        recognizer.setFullDocumentImageDpi(options.getDpi());

        recognizer.setDetectGlare(options.isDetectGlare());

        // request full document image
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // create success frame grabber recognizer
        successFrameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        // Only the grabber is in the bundle, and it wraps the recognizer.
        return new RecognizerBundle(successFrameGrabber);
    }
}
