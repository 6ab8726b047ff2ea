/*
 * Turns a front-side Austrian ID scan from the library recognizer into a DMDSDocument.
 * createBundle must run first: it stores the options, builds and configures the recognizer, wraps
 * it in a success-frame grabber and keeps all three in fields. getOutcome reads those fields
 * afterwards and returns null unless the recognizer result is Valid. Otherwise it fills the
 * document type, the optional images and a string map of fields, and wraps them in a
 * RecognitionOutcome.
 */
package app.scan;

import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.austria.AustriaIdFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;

import app.document.DocumentUtils;
import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;

public class AustriaIdFrontHandler implements RecognizerFactory {

    /**
     * Set by createBundle. getOutcome uses only the first document type from it, so it must be set
     * before getOutcome runs.
     */
    public DMDSOptions options;
    public SuccessFrameGrabberRecognizer successFrameGrabber;
    public AustriaIdFrontRecognizer recognizer;

    @Override
    public RecognitionOutcome getOutcome() {
        // get recognition result
        AustriaIdFrontRecognizer.Result recognizerResult = recognizer.getResult();

        // Any state other than Valid yields null, and no document is built.
        if(recognizerResult.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        DMDSDocument document = new DMDSDocument();
        // options.getDocumentTypes() needs at least one element, the first a DocTypeEnum, or this
        // throws.
        document.setDocumentType(options.getDocumentTypes().get(0).name());

        // check success frame and add it to DMDSDocument
        Image successFrame = successFrameGrabber.getResult().getSuccessFrame();
        // The grabber may hold no frame. The source bitmap is then left unset, but the outcome
        // below still carries the null frame.
        if(successFrame != null){
            document.setSourceBitmap(successFrame.convertToBitmap());
        }

        // get full image of document
        Image fullDocumentImage = recognizerResult.getFullDocumentImage();
        // A missing full image leaves the cropped bitmap unset rather than failing the outcome.
        if(fullDocumentImage != null) {
            document.setCroppedBitmap(fullDocumentImage.convertToBitmap());
        }

        // get mapped results
        Map<String, String> fields = new HashMap<>();
        // Keys come from ns.o.a. Values are stored as the recognizer returns them, and a HashMap
        // accepts null values.
        fields.put(ns.o.a(20812), recognizerResult.getGivenName());
        fields.put(ns.o.a(20813), recognizerResult.getSurname());
        fields.put(ns.o.a(20814), recognizerResult.getDocumentNumber());
        // getDate() is passed to DocumentUtils.formatDate, so the map holds a formatted string,
        // not the library date object.
        String dob = DocumentUtils.formatDate(recognizerResult.getDateOfBirth().getDate());
        fields.put(ns.o.a(20815), dob);
        fields.put(ns.o.a(20816), recognizerResult.getSex());

        // add the fields to the document
        document.setFields(fields);

        // create DMDSResult
        DMDSResult dmdsResult = new DMDSResult();
        dmdsResult.setDocument(document);

        return new RecognitionOutcome(dmdsResult, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        // store options
        this.options = options;

        // create recognizer
        recognizer = new AustriaIdFrontRecognizer();

        recognizer.setFullDocumentImageDpi(options.getDpi());

        recognizer.setDetectGlare(options.isDetectGlare());

        // request full document image
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // create success frame grabber recognizer
        successFrameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        // Only the grabber goes into the bundle. It wraps the recognizer, so both fields read
        // results from the same scan.
        return new RecognizerBundle(successFrameGrabber);
    }
}
