/*
 * Turns an EudlRecognizer scan into a DMDSResult carrying the source frame, the cropped document
 * image and a map of text fields. createBundle builds the recognizer from the options, wraps it in
 * a SuccessFrameGrabberRecognizer and stores both objects and the options in public fields.
 * getOutcome reads those fields, so it depends on createBundle having run. Birth data comes back
 * as one string and is split here into a date part and a remainder. Each part is stored only when
 * it is non-empty.
 */
package app.scan;

import android.text.TextUtils;

import app.document.DocumentUtils;
import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.eudl.EudlCountry;
import com.microblink.entities.recognizers.blinkid.eudl.EudlRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;
import strings.StringTable;

import java.util.HashMap;
import java.util.Map;

public class EudlProcessor implements RecognizerFactory {

  /**
   * Replaced on every createBundle call; getOutcome always reads whichever recognizer was built
   * last.
   */
  public EudlRecognizer eudlRecognizer;
  public SuccessFrameGrabberRecognizer frameGrabber;
  public DMDSOptions options;


  /**
   * Only the first entry of options.getDocumentTypes() is used and must be a DocTypeEnum. Results
   * that are not Valid give null.
   */
  @Override
  public RecognitionOutcome getOutcome() {

    EudlRecognizer.Result r = eudlRecognizer.getResult();

    // Non-Valid results give null, so no document is built from an incomplete read.
    if (r.getResultState() != Recognizer.Result.State.Valid) {
      return null;
    }

    // create the document
    DMDSDocument document = new DMDSDocument();

    // set the document type to the one that is set
    document.setDocumentType(options.getDocumentTypes().get(0).name());

    // add the campture image
    Image successFrame = frameGrabber.getResult().getSuccessFrame();
    // A null frame leaves the source bitmap unset but is still passed on to RecognitionOutcome.
    if (successFrame != null) {
      document.setSourceBitmap(successFrame.convertToBitmap());
    }

    // set the full document image
    Image fullDocumentImg = r.getFullDocumentImage();
    if (fullDocumentImg != null) {
      document.setCroppedBitmap(fullDocumentImg.convertToBitmap());
    }

    // Values are stored under StringTable keys; an equal key from two numbers would keep only the
    // later value.
    Map<String, Object> fields = new HashMap<>();
    fields.put(StringTable.get(24109), r.getAddress());
    // birth data is split into at most two parts
    String[] birthDataParts = r.getBirthData().split(StringTable.get(24110), 2);
    if (birthDataParts.length > 0) {
      // When the value starts with the separator, the first part is empty, and no date key is
      // added instead of normalizing an empty string.
      if (!TextUtils.isEmpty(birthDataParts[0])) {
        String dateOfBirth = DocumentUtils.normalizeAltDate(birthDataParts[0]);
        fields.put(StringTable.get(24111), dateOfBirth);
      }
      // The length check covers values without a separator; the second part is kept as raw text.
      if (birthDataParts.length > 1 && !TextUtils.isEmpty(birthDataParts[1])) {
        fields.put(StringTable.get(24112), birthDataParts[1]);
      }
    }
    fields.put(StringTable.get(24113), r.getDriverNumber());
    // Expiry and issue dates go through formatDate on the parsed date objects, while the birth
    // date is built from text by normalizeAltDate.
    String validUntil = DocumentUtils.formatDate(r.getExpiryDate().getDate());
    fields.put(StringTable.get(24114), validUntil);
    fields.put(StringTable.get(24115), r.getFirstName());
    String validFrom = DocumentUtils.formatDate(r.getIssueDate().getDate());
    fields.put(StringTable.get(24116), validFrom);
    fields.put(StringTable.get(24117), r.getIssuingAuthority());
    fields.put(StringTable.get(24118), r.getLastName());
    fields.put(StringTable.get(24119), r.getPersonalNumber());

    document.setFields(fields);

    DMDSResult result = new DMDSResult();
    result.setDocument(document);

    return new RecognitionOutcome(result, successFrame);

  }

  @Override
  public RecognizerBundle createBundle(DMDSOptions options) {

    // provide settings
    this.options = options;

    // set the supported recognizers
    eudlRecognizer = new EudlRecognizer(EudlCountry.EUDL_COUNTRY_AUTO);
    // options.isDetectGlare() is not read here, so glare detection keeps the recognizer's own
    // setting.
    eudlRecognizer.setFullDocumentImageDpi(options.getDpi());
    RecognizerUtils.enableFullDocumentImage(eudlRecognizer);

    // create a success frame grabber from the EUDL recognizer
    frameGrabber = new SuccessFrameGrabberRecognizer(eudlRecognizer);

    // The returned bundle holds the grabber, which was built around the EUDL recognizer.
    return new RecognizerBundle(frameGrabber);
  }
}
