/*
 * Reads the front of a Moroccan identity card and turns a Valid result into a DMDSResult.
 * createBundle saves the options, creates a recognizer with their DPI and glare settings, and
 * wraps it in the frame grabber that forms the bundle. getOutcome depends on that call having
 * happened. For a Valid result it stores document number, name, surname, sex, place of birth and
 * two formatted dates under StringTable keys, and attaches the captured frame and the full
 * document image as bitmaps.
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
import com.microblink.entities.recognizers.blinkid.morocco.MoroccoIdFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.HashMap;
import java.util.Map;
import app.strings.StringTable;

public class MoroccoIdFrontScanner implements RecognizerFactory {

    /**
     * Set by createBundle and read by getOutcome without a null check.
     */
    public MoroccoIdFrontRecognizer recognizer;
    public SuccessFrameGrabberRecognizer frameGrabber;
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        final MoroccoIdFrontRecognizer.Result result = recognizer.getResult();
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            // Returns null for any state other than Valid.
            return null;
        }

        final DMDSDocument document = new DMDSDocument();

        // The document type is the first entry of options.getDocumentTypes(); an empty list throws.
        document.setDocumentType(options.getDocumentTypes().get(0).name());

        SuccessFrameGrabberRecognizer.Result result2 = frameGrabber.getResult();
        Image successFrame = result2.getSuccessFrame();

        if (successFrame != null) {
            // Converted only when the grabber has a frame.
            document.setSourceBitmap(successFrame.convertToBitmap());
        }

        Image fullDocumentImage = result.getFullDocumentImage();

        if (fullDocumentImage != null) {
            document.setCroppedBitmap(fullDocumentImage.convertToBitmap());
        }

        final Map<String, String> data = new HashMap<>();

        data.put(StringTable.get(23403), result.getDocumentNumber());
        data.put(StringTable.get(23404), result.getName());
        data.put(StringTable.get(23405), result.getSurname());
        data.put(StringTable.get(23406), result.getSex());
        data.put(StringTable.get(23407), result.getPlaceOfBirth());
        // Both the birth date and the expiry date pass through DocumentUtils.formatDate before
        // they are stored.
        final String dt1 = DocumentUtils.formatDate(result.getDateOfBirth().getDate());
        data.put(StringTable.get(23408), dt1);
        final String dt2 = DocumentUtils.formatDate(result.getDateOfExpiry().getDate());
        data.put(StringTable.get(23409), dt2);

        document.setFields(data);

        final DMDSResult result1 = new DMDSResult();

        result1.setDocument(document);

        // The outcome carries the frame even if it is null.
        return new RecognitionOutcome(result1, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;

        recognizer = new MoroccoIdFrontRecognizer();
        recognizer.setFullDocumentImageDpi(options.getDpi());
        recognizer.setDetectGlare(options.isDetectGlare());
        // Enables the full document image that getOutcome reads back.
        RecognizerUtils.enableFullDocumentImage(recognizer);
        frameGrabber = new SuccessFrameGrabberRecognizer(recognizer);
        return new RecognizerBundle(frameGrabber);
    }
}
