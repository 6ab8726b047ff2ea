package app.scan;

import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.austria.AustriaPassportRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;

import app.document.DocumentUtils;
import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;

/**
 * Reads an Austrian passport into printed fields plus MRZ fields, with optional images.
 */
public class AustriaPassportHandler implements RecognizerFactory {
    public DMDSOptions options;
    public SuccessFrameGrabberRecognizer successFrameGrabber;
    public AustriaPassportRecognizer recognizer;

    /**
     * createBundle must run first, or recognizer is null. l receives two maps on the same document
     * in separate calls, the MRZ map first and the printed fields second.
     */
    @Override
    public RecognitionOutcome getOutcome() {
        // get recognition result
        AustriaPassportRecognizer.Result recognizerResult = recognizer.getResult();

        // Any state other than Valid returns null before a document is built.
        if (recognizerResult.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        DMDSDocument document = new DMDSDocument();
        // options.getDocumentTypes() must return at least one element, the first a DocTypeEnum, or
        // this throws.
        document.setDocumentType(options.getDocumentTypes().get(0).name());

        // check success frame and add it to DMDSDocument
        Image successFrame = successFrameGrabber.getResult().getSuccessFrame();
        // Both images are optional. A null frame or full image only leaves that slot unset.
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
        // HashMap keeps null values, so each key below is present whatever its getter returns.
        fields.put(ns.o.a(20833), recognizerResult.getGivenName());
        fields.put(ns.o.a(20834), recognizerResult.getSurname());
        fields.put(ns.o.a(20835), recognizerResult.getPassportNumber());
        // date of birth
        String dob = DocumentUtils.formatDate(recognizerResult.getDateOfBirth().getDate());
        fields.put(ns.o.a(20836), dob);
        // date of expiry
        String doe = DocumentUtils.formatDate(recognizerResult.getDateOfExpiry().getDate());
        fields.put(ns.o.a(20837), doe);
        // date of issue
        String doi = DocumentUtils.formatDate(recognizerResult.getDateOfIssue().getDate());
        fields.put(ns.o.a(20838), doi);
        // issuing authority
        fields.put(ns.o.a(20839), recognizerResult.getIssuingAuthority());
        // nationality
        fields.put(ns.o.a(20840), recognizerResult.getNationality());
        // place of birth
        fields.put(ns.o.a(20841), recognizerResult.getPlaceOfBirth());
        fields.put(ns.o.a(20842), recognizerResult.getSex());

        // update the document with the MRZ fields
        document.setFields(RecognizerUtils.mrzResultToMap(recognizerResult.getMrzResult()));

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
        recognizer = new AustriaPassportRecognizer();

        recognizer.setFullDocumentImageDpi(options.getDpi());

        recognizer.setDetectGlare(options.isDetectGlare());

        // enable the feature to extract the full image on the document
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // create success frame grabber recognizer
        successFrameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        // Only the grabber is bundled. It wraps recognizer, whose result getOutcome reads
        // directly.
        return new RecognizerBundle(successFrameGrabber);
    }
}
