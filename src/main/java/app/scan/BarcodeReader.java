/*
 * Reads a barcode, Code 39 included, and turns its decoded text into a one-document result.
 * createBundle must run first, because it stores the options and builds the recognizer that
 * getOutcome later reads; on a fresh instance getOutcome fails on the null recognizer field.
 * getOutcome copies the whole decoded string into one field and, when the text is long enough,
 * derives a second date field from its first six characters.
 */
package app.scan;

import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.qualevik.dmds.models.DocTypeEnum;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkbarcode.barcode.BarcodeRecognizer;

import app.document.DocumentUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import ns.StringTable;

import java.util.HashMap;
import java.util.Map;

public class BarcodeReader implements RecognizerFactory {

    public BarcodeRecognizer recognizer;
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {

        // Any state other than Valid returns null, so callers must read null as "nothing
        // recognized".
        if (this.recognizer.getResult().getResultState() != Recognizer.Result.State.Valid) {
            return null;
        } 
        
        DMDSDocument document = new DMDSDocument();
        // Only the first requested document type is recorded, and an empty list throws here.
        DocTypeEnum docTypeEnum = this.options.getDocumentTypes().get(0);
        document.setDocumentType(docTypeEnum.name());
        
        String contents = this.recognizer.getResult().getStringData();

        Map<String, String> personMap = new HashMap<>();
        personMap.put(StringTable.a(19904), contents);

        // The test is strictly greater than six, so a string of exactly six characters gets no
        // date field.
        if (contents.length() > 6 ) {
            String dob = contents.substring(0, 6);

            // the three two-character groups of the prefix, joined in reverse order
            String separator = StringTable.a(19905);
            // For contents "850314A", dob is "850314" and conv becomes "14", separator, "03",
            // separator, "85" before normalizeAltDate sees it.
            String conv = dob.substring(4, 6) + separator + dob.substring(2, 4) + separator + dob.substring(0, 2);
            
            personMap.put(StringTable.a(19906), DocumentUtils.normalizeAltDate(conv));
        }
        
        DMDSResult docResult = new DMDSResult();
        document.setFields(personMap);
        docResult.setDocument(document);

        // No frame grabber wraps this recognizer, so the outcome carries null where the other
        // readers pass the success frame.
        return new RecognitionOutcome(docResult, null);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;

        recognizer = new BarcodeRecognizer();
        recognizer.setScanCode39(true);
        recognizer.setSlowerThoroughScan(true);

        RecognizerBundle bundle = new RecognizerBundle(recognizer);
        return bundle;
    }
}
