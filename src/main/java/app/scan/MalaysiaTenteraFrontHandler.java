/*
 * Maps a front-side Malaysian MyTentera card scan into a DMDSDocument. createBundle stores the
 * options, builds the recognizer with DPI, glare and full-image settings, and wraps it in a
 * success-frame grabber. It keeps these in fields that getOutcome reads later. getOutcome returns
 * null unless the recognizer result is Valid. It then sets the first document type, the optional
 * source and cropped bitmaps, and a flat string map of the card's values, and returns them with
 * the success frame.
 */
package app.scan;

import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.malaysia.MalaysiaMyTenteraFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;

import app.document.DocumentUtils;
import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;

public class MalaysiaTenteraFrontHandler implements RecognizerFactory {

    /**
     * Assigned in createBundle. getOutcome reads the first entry of its document types.
     */
    public DMDSOptions options;
    public SuccessFrameGrabberRecognizer successFrameGrabber;
    public MalaysiaMyTenteraFrontRecognizer recognizer;

    @Override
    public RecognitionOutcome getOutcome() {
        // get recognition result
        MalaysiaMyTenteraFrontRecognizer.Result recognizerResult = recognizer.getResult();

        // Any non-Valid state returns null, so callers must handle a missing outcome.
        if (recognizerResult.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        DMDSDocument document = new DMDSDocument();
        // options.getDocumentTypes() must return at least one element whose first entry is a
        // DocTypeEnum, otherwise this throws.
        document.setDocumentType(options.getDocumentTypes().get(0).name());

        // check success frame and add it to DMDSDocument
        Image successFrame = successFrameGrabber.getResult().getSuccessFrame();
        // A null success frame only leaves the source bitmap unset. The outcome is still built.
        if(successFrame != null){
            document.setSourceBitmap(successFrame.convertToBitmap());
        }

        // get full image of document
        Image fullDocumentImage = recognizerResult.getFullDocumentImage();
        // The full image exists only if createBundle enabled it. Even then it may be null, and the
        // cropped bitmap stays unset.
        if (fullDocumentImage != null) {
            document.setCroppedBitmap(fullDocumentImage.convertToBitmap());
        }

        // get mapped results
        Map<String, String> fields = new HashMap<>();
        // Each key comes from ns.o.a. Values, null included, go in as the recognizer returns them.
        fields.put(ns.o.a(24325), recognizerResult.getArmyNumber());
        fields.put(ns.o.a(24326), recognizerResult.getNric());
        // The full address is stored alongside its parts, city, state, street and zipcode, so the
        // map holds both forms.
        fields.put(ns.o.a(24327), recognizerResult.getFullAddress());
        fields.put(ns.o.a(24328), recognizerResult.getCity());
        fields.put(ns.o.a(24329), recognizerResult.getOwnerState());
        fields.put(ns.o.a(24330), recognizerResult.getStreet());
        fields.put(ns.o.a(24331), recognizerResult.getZipcode());
        // date of birth
        String dob = DocumentUtils.formatDate(recognizerResult.getBirthDate().getDate());
        fields.put(ns.o.a(24332), dob);
        fields.put(ns.o.a(24333), recognizerResult.getFullName());
        fields.put(ns.o.a(24334), recognizerResult.getReligion());
        fields.put(ns.o.a(24335), recognizerResult.getSex());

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
        recognizer = new MalaysiaMyTenteraFrontRecognizer();

        // Sets the resolution of the full document image read in getOutcome.
        recognizer.setFullDocumentImageDpi(options.getDpi());

        recognizer.setDetectGlare(options.isDetectGlare());

        // request full document image
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // create success frame grabber recognizer
        successFrameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        // The grabber wraps the recognizer, so one bundle feeds both result fields.
        return new RecognizerBundle(successFrameGrabber);
    }
}
