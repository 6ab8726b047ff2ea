/*
 * Sets up a recognizer for the back of an identity card and turns a valid result into a document
 * with images, the address, its change date, the card number and the issue date. createBundle must
 * be called before getOutcome, since it stores the options and builds the recognizer and its
 * success frame grabber, all read later. The bundle holds only the grabber, with the recognizer
 * inside it, so the frame from the successful scan is returned with the data.
 */
package app.scan;

import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.qualevik.dmds.models.DocTypeEnum;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.singapore.SingaporeIdBackRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import app.document.DocumentUtils;
import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import ns.StringTable;

import java.util.HashMap;
import java.util.Map;

public class SingaporeIdBackReader implements RecognizerFactory {

    public SingaporeIdBackRecognizer recognizer;
    public SuccessFrameGrabberRecognizer successFrameGrabber;
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        SingaporeIdBackRecognizer.Result result = this.recognizer.getResult();

        // A non-Valid state returns null and nothing else is built.
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }
        
        DMDSDocument document = new DMDSDocument();
        // Only the first requested document type is recorded; an empty list throws here.
        DocTypeEnum docTypeEnum = this.options.getDocumentTypes().get(0);
        document.setDocumentType(docTypeEnum.name());

        // The grabbed frame becomes the source bitmap and the full document image the cropped
        // bitmap, each only when present.
        Image successFrameGrabberResult = successFrameGrabber.getResult().getSuccessFrame();

        if (successFrameGrabberResult != null) {
            document.setSourceBitmap(successFrameGrabberResult.convertToBitmap());
        }

        Image fullDocumentImageResult = result.getFullDocumentImage();

        if (fullDocumentImageResult != null) {
            document.setCroppedBitmap(fullDocumentImageResult.convertToBitmap());
        }

        Map<String, String> personMap = new HashMap<>();
        personMap.put(StringTable.a(19897), result.getAddress());

        // The address change date is converted with formatDate like the issue date below.
        String addressChangeDate = DocumentUtils.formatDate(result.getAddressChangeDate().getDate());
        personMap.put(StringTable.a(19898), addressChangeDate);

        personMap.put(StringTable.a(19899), result.getCardNumber());

        String dateOfIssue = DocumentUtils.formatDate(result.getDateOfIssue().getDate());
        personMap.put(StringTable.a(19900), dateOfIssue);

        // The fields are attached once all four entries are in the map.
        document.setFields(personMap);

        DMDSResult docResult = new DMDSResult();
        docResult.setDocument(document);

        // The success frame is returned even when null.
        return new RecognitionOutcome(docResult, successFrameGrabberResult);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;

        recognizer = new SingaporeIdBackRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());
        RecognizerUtils.enableFullDocumentImage(recognizer);

        // The grabber keeps the frame on which the wrapped recognizer succeeded.
        successFrameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        RecognizerBundle bundle = new RecognizerBundle(successFrameGrabber);
        return bundle;
    }
}
