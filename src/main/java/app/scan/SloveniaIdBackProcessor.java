/*
 * Configures a Slovenian ID back-side recognizer and turns a valid result into a DMDSResult.
 * createBundle records the options and creates the recognizer and its success-frame grabber.
 * getOutcome uses all three, so it must run after createBundle. Address, administrative unit and
 * the formatted issue date are read directly, and the MRZ data is merged in through
 * RecognizerUtils.mrzResultToMap.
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
import com.microblink.entities.recognizers.blinkid.slovenia.SloveniaIdBackRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;
import ns.StringTable;

import java.util.HashMap;
import java.util.Map;

public class SloveniaIdBackProcessor implements RecognizerFactory {

    public SloveniaIdBackRecognizer recognizer;
    public SuccessFrameGrabberRecognizer frameGrabber;

    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        final SloveniaIdBackRecognizer.Result result = recognizer.getResult();

        if (result.getResultState() == Recognizer.Result.State.Valid) {
            final DMDSDocument document = new DMDSDocument();
            // The type name comes from the first configured document type, not from the scan.
            document.setDocumentType(options.getDocumentTypes().get(0).name());

            final Image successFrame = frameGrabber.getResult().getSuccessFrame();
            // A null success frame leaves the source bitmap unset but is still handed to
            // RecognitionOutcome.
            if (successFrame != null) {
                document.setSourceBitmap(successFrame.convertToBitmap());
            }

            final Image fullDocFrontImage = result.getFullDocumentImage();
            if (fullDocFrontImage != null) {
                document.setCroppedBitmap(fullDocFrontImage.convertToBitmap());
            }
            // Pass data
            final Map<String, String> data = new HashMap<>();
            data.put(StringTable.get(17975), result.getAddress());
            data.put(StringTable.get(17976), result.getAdministrativeUnit());
            // The issue date is unwrapped with getDate() and formatted, so the map holds a string.
            final String dateOfIssue = DocumentUtils.formatDate(result.getDateOfIssue().getDate());
            data.put(StringTable.get(17977), dateOfIssue);
            // MRZ entries are added last, so a key shared with an earlier entry takes the MRZ
            // value.
            data.putAll(RecognizerUtils.mrzResultToMap(result.getMrzResult()));

            document.setFields(data);
            DMDSResult dmdsResult = new DMDSResult();
            dmdsResult.setDocument(document);
            return new RecognitionOutcome(dmdsResult, successFrame);
        } else {
            // Every state other than Valid yields null.
            return null;
        }
    }

    @Override
    public RecognizerBundle createBundle(final DMDSOptions options) {
        this.options = options;
        recognizer = new SloveniaIdBackRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());
        RecognizerUtils.enableFullDocumentImage(recognizer);
        // The returned bundle holds only this grabber, which wraps the recognizer.
        frameGrabber = new SuccessFrameGrabberRecognizer(recognizer);
        return new RecognizerBundle(frameGrabber);
    }
}
