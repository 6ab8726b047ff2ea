/*
 * Configures a recognizer for the front of the Malaysian MyKas. Once it reports a Valid result,
 * getOutcome assembles a DMDSResult with the success frame, the cropped document image and eleven
 * fields. createBundle runs first and fills the public fields that getOutcome later reads. The
 * bundle only contains the success frame grabber, which wraps the recognizer. Calling createBundle
 * again replaces the recognizer, grabber and options, so getOutcome then reads the new ones.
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
import com.microblink.entities.recognizers.blinkid.malaysia.MalaysiaMyKasFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;

import ns.StringTable;

/**
 * {@link MalaysiaMyKasFrontRecognizer} based {@link RecognizerFactory} that captures the
 * front side of the Malaysian MyKas.
 */
public class MalaysiaKasFrontCapture implements RecognizerFactory {

    public MalaysiaMyKasFrontRecognizer recognizer;

    public SuccessFrameGrabberRecognizer successFrameGrabber;

    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        MalaysiaMyKasFrontRecognizer.Result result = recognizer.getResult();

        // Every state except Valid returns null, and no document is built.
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        // Create document.
        DMDSDocument document = new DMDSDocument();
        // The document type is the name of the first entry of options.getDocumentTypes().
        document.setDocumentType(options.getDocumentTypes().get(0).name());

        // A null success frame just leaves the source bitmap unset and is passed to
        // RecognitionOutcome as is.
        Image successFrame = successFrameGrabber.getResult().getSuccessFrame();

        if (successFrame != null) {
            document.setSourceBitmap(successFrame.convertToBitmap());
        }

        Image fullDocumentImage = result.getFullDocumentImage();

        if (fullDocumentImage != null) {
            document.setCroppedBitmap(fullDocumentImage.convertToBitmap());
        }

        // Get data map.
        Map<String, String> additionalData = new HashMap<>();
        // The two dates go through DocumentUtils.formatDate before being stored, so the map holds
        // only strings. getBirthDate and getDateOfExpiry must be non-null for getDate to be
        // called.
        String birthDate = DocumentUtils.formatDate(result.getBirthDate().getDate());
        additionalData.put(StringTable.get(29289), birthDate);
        String dateOfExpiry = DocumentUtils.formatDate(result.getDateOfExpiry().getDate());
        additionalData.put(StringTable.get(29290), dateOfExpiry);
        // The remaining nine fields are stored as returned. Keys come from StringTable lookups,
        // and a repeated key would keep only the later value.
        additionalData.put(StringTable.get(29291), result.getCity());
        additionalData.put(StringTable.get(29292), result.getFullAddress());
        additionalData.put(StringTable.get(29293), result.getFullName());
        additionalData.put(StringTable.get(29294), result.getNric());
        additionalData.put(StringTable.get(29295), result.getOwnerState());
        additionalData.put(StringTable.get(29296), result.getReligion());
        additionalData.put(StringTable.get(29297), result.getSex());
        additionalData.put(StringTable.get(29298), result.getStreet());
        additionalData.put(StringTable.get(29299), result.getZipcode());

        document.setFields(additionalData);

        // Create result.
        DMDSResult dmdsResult = new DMDSResult();
        dmdsResult.setDocument(document);

        return new RecognitionOutcome(dmdsResult, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;

        recognizer = new MalaysiaMyKasFrontRecognizer();
        // The DPI set here fixes the resolution of the full document image that getOutcome reads
        // back as the cropped bitmap.
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());

        RecognizerUtils.enableFullDocumentImage(recognizer);

        successFrameGrabber = new SuccessFrameGrabberRecognizer(recognizer);

        return new RecognizerBundle(successFrameGrabber);
    }
}
