/*
 * Drives the Indonesian ID front recognizer and converts a valid result into a DMDSResult. The
 * result carries the grabbed frame, the cropped document image and nineteen map entries.
 * createBundle must be called first, because it keeps the options and creates the recognizer and
 * the success-frame grabber that getOutcome reads.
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
import com.microblink.entities.recognizers.blinkid.imageresult.FullDocumentImageResult;
import com.microblink.entities.recognizers.blinkid.indonesia.IndonesiaIdFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;
import ns.StringTable;

import java.util.HashMap;
import java.util.Map;

public class IndonesiaIdFrontProcessor implements RecognizerFactory {

    public IndonesiaIdFrontRecognizer recognizer;
    public SuccessFrameGrabberRecognizer frameGrabber;
    /**
     * Stored by createBundle and used by getOutcome only for the document type name.
     */
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        // The state check reads the recognizer's current result, and anything other than Valid
        // goes straight to returning null.
        if (recognizer.getResult().getResultState() == Recognizer.Result.State.Valid) {
            final DMDSDocument document = new DMDSDocument();
            document.setDocumentType(options.getDocumentTypes().get(0).name());

            final Image successFrame = frameGrabber.getResult().getSuccessFrame();
            if (successFrame != null) {
                document.setSourceBitmap(successFrame.convertToBitmap());
            }

            // The result is cast to FullDocumentImageResult to reach getFullDocumentImage. The
            // cast relies on the recognizer's result type implementing that interface.
            final Image fullDocumentImage = ((FullDocumentImageResult) recognizer.getResult()).getFullDocumentImage();
            if (fullDocumentImage != null) {
                document.setCroppedBitmap(fullDocumentImage.convertToBitmap());
            }

            // Pass data
            final Map<String, String> data = new HashMap<>();
            // Each field below calls recognizer.getResult() again and stores the value under a
            // string-table key. Null values are kept, since HashMap accepts them.
            String province = recognizer.getResult().getProvince();
            data.put(StringTable.get(19301), province);
            String city = recognizer.getResult().getCity();
            data.put(StringTable.get(19302), city);
            String documentNumber = recognizer.getResult().getDocumentNumber();
            data.put(StringTable.get(19303), documentNumber);
            String name = recognizer.getResult().getName();
            data.put(StringTable.get(19304), name);
            String placeOfBirth = recognizer.getResult().getPlaceOfBirth();
            data.put(StringTable.get(19305), placeOfBirth);

            // Dates pass through DocumentUtils.formatDate, so the map holds only strings.
            String dateOfBirth = DocumentUtils.formatDate(recognizer.getResult().getDateOfBirth().getDate());
            data.put(StringTable.get(19306), dateOfBirth);

            String sex = recognizer.getResult().getSex();
            data.put(StringTable.get(19307), sex);
            String bloodType = recognizer.getResult().getBloodType();
            data.put(StringTable.get(19308), bloodType);
            String address = recognizer.getResult().getAddress();
            data.put(StringTable.get(19309), address);
            // rt and rw are stored exactly as the recognizer returns them, with no reformatting.
            String rt = recognizer.getResult().getRt();
            data.put(StringTable.get(19310), rt);
            String rw = recognizer.getResult().getRw();
            data.put(StringTable.get(19311), rw);
            String kelDesa = recognizer.getResult().getKelDesa();
            data.put(StringTable.get(19312), kelDesa);
            String district = recognizer.getResult().getDistrict();
            data.put(StringTable.get(19313), district);
            String religion = recognizer.getResult().getReligion();
            data.put(StringTable.get(19314), religion);
            String maritalStatus = recognizer.getResult().getMaritalStatus();
            data.put(StringTable.get(19315), maritalStatus);
            String occupation = recognizer.getResult().getOccupation();
            data.put(StringTable.get(19316), occupation);
            String citizenship = recognizer.getResult().getCitizenship();
            data.put(StringTable.get(19317), citizenship);

            String dateOfExpiry = DocumentUtils.formatDate(recognizer.getResult().getDateOfExpiry().getDate());
            data.put(StringTable.get(19318), dateOfExpiry);

            // String.valueOf turns the boolean into the text "true" or "false". A permanent expiry
            // is therefore stored as "true" alongside the formatted expiry date.
            String permanent = String.valueOf(recognizer.getResult().isDateOfExpiryPermanent());
            data.put(StringTable.get(19319), permanent);

            document.setFields(data);
            DMDSResult dmdsResult = new DMDSResult();
            dmdsResult.setDocument(document);
            // The success frame is passed along with the result even when it is null.
            return new RecognitionOutcome(dmdsResult, successFrame);
        } else {
            return null;
        }
    }

    @Override
    public RecognizerBundle createBundle(final DMDSOptions options) {
        this.options = options;
        // Each call makes a new recognizer and grabber, replacing any earlier ones in the fields.
        recognizer = new IndonesiaIdFrontRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());
        RecognizerUtils.enableFullDocumentImage(recognizer);
        frameGrabber = new SuccessFrameGrabberRecognizer(recognizer);
        // The bundle contains only the grabber, which wraps the recognizer, so both take part in
        // scanning.
        return new RecognizerBundle(frameGrabber);
    }
}
