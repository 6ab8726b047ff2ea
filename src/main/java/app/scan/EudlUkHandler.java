/*
 * Builds a DMDSDocument from a UK licence read by the library's EUDL recognizer. createBundle
 * stores the options, creates the recognizer for the UK country, requests the full document image
 * and wraps the recognizer in a success-frame grabber. getOutcome reads those fields afterwards
 * and returns null unless the result is Valid. The recognizer's combined birth data is split into
 * a normalized date and a birth place, while the other values go into the map as returned or as
 * formatted dates.
 */
package app.scan;

import android.text.TextUtils;

import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.eudl.EudlCountry;
import com.microblink.entities.recognizers.blinkid.eudl.EudlRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;

import app.document.DocumentUtils;
import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;

public class EudlUkHandler implements RecognizerFactory {

    public DMDSOptions options;
    public SuccessFrameGrabberRecognizer successFrameGrabber;
    /**
     * Created in createBundle with the UK country, so getOutcome must not run before it.
     */
    public EudlRecognizer recognizer;

    @Override
    public RecognitionOutcome getOutcome() {
        // get recognition result
        EudlRecognizer.Result recognizerResult = recognizer.getResult();

        // Non-Valid results stop here, before any images or fields are read.
        if (recognizerResult.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        DMDSDocument document = new DMDSDocument();
        // The first element from options.getDocumentTypes() must exist and be a DocTypeEnum, or
        // this throws.
        document.setDocumentType(options.getDocumentTypes().get(0).name());

        // check success frame and add it to DMDSDocument
        Image successFrame = successFrameGrabber.getResult().getSuccessFrame();
        // With no success frame, the source bitmap stays unset and a null frame is passed to the
        // outcome.
        if(successFrame != null){
            document.setSourceBitmap(successFrame.convertToBitmap());
        }

        // get full image of document
        Image fullDocumentImage = recognizerResult.getFullDocumentImage();
        if (fullDocumentImage != null) {
            document.setCroppedBitmap(fullDocumentImage.convertToBitmap());
        }

        // get mapped results
        Map<String, String> fields = new HashMap<>();
        fields.put(ns.o.a(24314), recognizerResult.getAddress());
        // birth and birth place
        String mergedBirth = recognizerResult.getBirthData();
        // Splits on the regex from ns.o.a(24315) with limit 2, so anything after the first match
        // stays in the second part. A positive limit keeps empty parts. Text with no match gives
        // one part, the whole string, which is used only as the date. A leading match gives an
        // empty first part, which the check below skips. Null birth data would throw here.
        String[] birthParts = mergedBirth.split(ns.o.a(24315), 2);
        if (birthParts.length > 0) {
            if (!TextUtils.isEmpty(birthParts[0])) {
                // raw date of birth
                String rawDate = DocumentUtils.normalizeAltDate(birthParts[0]);
                fields.put(ns.o.a(24316), rawDate);
            }

            // The birth place is added only when a second, non-empty part exists. Otherwise its
            // key is absent from the map.
            if (birthParts.length > 1 && !TextUtils.isEmpty(birthParts[1])) {
                // birth place
                fields.put(ns.o.a(24317), birthParts[1]);
            }
        }
        fields.put(ns.o.a(24318), recognizerResult.getDriverNumber());
        // The expiry date is formatted like the issue date below, and stored under key 24319.
        String dob = DocumentUtils.formatDate(recognizerResult.getExpiryDate().getDate());
        fields.put(ns.o.a(24319), dob);

        fields.put(ns.o.a(24320), recognizerResult.getFirstName());
        String doi = DocumentUtils.formatDate(recognizerResult.getIssueDate().getDate());
        fields.put(ns.o.a(24321), doi);
        fields.put(ns.o.a(24322), recognizerResult.getIssuingAuthority());
        fields.put(ns.o.a(24323), recognizerResult.getLastName());
        fields.put(ns.o.a(24324), recognizerResult.getPersonalNumber());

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
        recognizer = new EudlRecognizer(
                EudlCountry.EUDL_COUNTRY_UK
        );

        // Only the DPI is taken from options here. No glare setting is applied to this recognizer.
        recognizer.setFullDocumentImageDpi(options.getDpi());

        // request full document image
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // create success frame grabber recognizer
        successFrameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        // The bundle holds only the grabber, which wraps the recognizer, so getOutcome can read
        // both.
        return new RecognizerBundle(successFrameGrabber);
    }
}
