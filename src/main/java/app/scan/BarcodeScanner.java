/*
 * Turns a scan for one barcode symbology into a DMDSResult. createBundle has to run first. It
 * saves the options, builds the recognizer for the chosen type, wraps it in a
 * SuccessFrameGrabberRecognizer and returns a bundle that holds only that grabber. getOutcome then
 * reads the same fields: it returns null until the chosen recognizer reports Valid, and otherwise
 * fills a DMDSDocument with the captured frame and a string map of the decoded data.
 */
package app.scan;

import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import com.qualevik.dmds.models.DMDSBarcodeType;
import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkbarcode.barcode.BarcodeRecognizer;
import com.microblink.entities.recognizers.blinkbarcode.pdf417.Pdf417Recognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import app.strings.StringTable;

/**
 * Scans one symbology chosen by options.getBarcodeType(). PDF417 uses its own recognizer, and every
 * other type goes through BarcodeRecognizer. Only the recognizer for the chosen type is built, so
 * the other field stays null or keeps an earlier instance.
 */
public class BarcodeScanner implements RecognizerFactory {

    public BarcodeRecognizer barcodeRecognizer;
    public Pdf417Recognizer pdf417Recognizer;
    /**
     * Wraps whichever recognizer createBundle built last, and is replaced on every createBundle
     * call.
     */
    public SuccessFrameGrabberRecognizer frameGrabber;
    /**
     * Saved by createBundle. getOutcome reads the barcode type and document types from it again,
     * so changing this object between the two calls changes which recognizer gets read.
     */
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        // options.getBarcodeType() must still match the type createBundle saw. Otherwise this reads
        // a recognizer that this bundle never built.
        Recognizer.Result result = (options.getBarcodeType() == DMDSBarcodeType.PDF417
                ? (Pdf417Recognizer.Result)pdf417Recognizer.getResult()
                : (BarcodeRecognizer.Result)barcodeRecognizer.getResult());

        // Any state other than Valid returns null before a document is built.
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        final DMDSDocument document = new DMDSDocument();

        // The document type is the first entry of options.getDocumentTypes(). An empty list throws
        // here.
        document.setDocumentType(options.getDocumentTypes().get(0).name());

        SuccessFrameGrabberRecognizer.Result result2 = frameGrabber.getResult();
        Image successFrame = result2.getSuccessFrame();

        // The grabber may hold no frame. Then no source bitmap is set, and the null frame still
        // goes into the outcome.
        if (successFrame != null) {
            document.setSourceBitmap(successFrame.convertToBitmap());
        }

        final Map<String, String> data = new HashMap<>();

        // Both branches store the decoded text under key 20882, so it sits under the same key for
        // every symbology.
        if (options.getBarcodeType() == DMDSBarcodeType.PDF417) {
            data.put(StringTable.get(20882), pdf417Recognizer.getResult().getStringData());
            byte[] rawData = pdf417Recognizer.getResult().getRawData();
            // Arrays.toString writes signed bytes in brackets, e.g. {1, -2} becomes "[1, -2]". A
            // null array becomes "null".
            data.put(StringTable.get(20883), Arrays.toString(rawData));
            // Stored as the text "true" or "false".
            data.put(StringTable.get(20884), Boolean.toString(pdf417Recognizer.getResult().isUncertain()));
        } else {
            // Records the symbology the recognizer actually decoded, as its enum name.
            data.put(StringTable.get(20885), barcodeRecognizer.getResult().getBarcodeType().name());
            data.put(StringTable.get(20882), barcodeRecognizer.getResult().getStringData());
        }

        final DMDSResult result1 = new DMDSResult();

        document.setFields(data);

        result1.setDocument(document);

        return new RecognitionOutcome(result1, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;

        if (options.getBarcodeType() == DMDSBarcodeType.PDF417) {
            pdf417Recognizer = new Pdf417Recognizer();
            frameGrabber = new SuccessFrameGrabberRecognizer(pdf417Recognizer);
        } else {
            barcodeRecognizer = new BarcodeRecognizer();

            // Each case turns on exactly one symbology. PDF417 never reaches this switch. A type
            // with no case makes no setter call, so the recognizer keeps its default settings.
            switch (options.getBarcodeType()) {
                case QR:
                    barcodeRecognizer.setScanQrCode(true);
                    break;
                case DATA_MATRIX:
                    barcodeRecognizer.setScanDataMatrix(true);
                    break;
                case AZTEC:
                    barcodeRecognizer.setScanAztecCode(true);
                    break;
                case UPCE:
                    barcodeRecognizer.setScanUpce(true);
                    break;
                case UPCA:
                    barcodeRecognizer.setScanUpca(true);
                    break;
                case EAN8:
                    barcodeRecognizer.setScanEan8(true);
                    break;
                case EAN13:
                    barcodeRecognizer.setScanEan13(true);
                    break;
                case CODE39:
                    barcodeRecognizer.setScanCode39(true);
                    break;
                case CODE128:
                    barcodeRecognizer.setScanCode128(true);
                    break;
                case ITF:
                    barcodeRecognizer.setScanItf(true);
                    break;
                default:
                    break;
            }

            // Thorough scanning is switched on for every type other than PDF417.
            barcodeRecognizer.setSlowerThoroughScan(true);
            frameGrabber = new SuccessFrameGrabberRecognizer(barcodeRecognizer);
        }

        // The bundle needs only the grabber, because the grabber wraps the recognizer and keeps
        // the frame on which it succeeded.
        return new RecognizerBundle(frameGrabber);
    }
}
