/*
 * Maps a SwitzerlandDlFrontRecognizer result onto a DMDSResult. createBundle saves the options,
 * configures the recognizer's DPI, glare detection and full-image output, wraps it in a
 * SuccessFrameGrabberRecognizer and returns a bundle of that grabber. getOutcome reads the
 * recognizer's result and the grabber's frame through the same public fields. It formats the three
 * dates and stores the other values unchanged, so it only works after createBundle has been
 * called.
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
import com.microblink.entities.recognizers.blinkid.switzerland.SwitzerlandDlFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;
import strings.StringTable;

import java.util.HashMap;
import java.util.Map;

public class SwitzerlandDlFrontProcessor implements RecognizerFactory {

  /**
   * Null before createBundle; each createBundle call swaps in a new instance.
   */
  public SwitzerlandDlFrontRecognizer frontRecognizer;
  public SuccessFrameGrabberRecognizer frameGrabber;
  /**
   * Kept from createBundle because getOutcome takes the document type from it.
   */
  public DMDSOptions options;


  /**
   * Only the first entry of options.getDocumentTypes() is read, and it must be a DocTypeEnum. A
   * missing success frame stays null in the outcome.
   */
  @Override
  public RecognitionOutcome getOutcome() {
    SwitzerlandDlFrontRecognizer.Result r = frontRecognizer.getResult();

    // A result that is not Valid gives null, and no document is built.
    if (r.getResultState() != Recognizer.Result.State.Valid) {
      return null;
    }

    // create the document
    DMDSDocument document = new DMDSDocument();

    // set the document type to the one that is set
    document.setDocumentType(options.getDocumentTypes().get(0).name());

    // add the campture image
    Image successFrame = frameGrabber.getResult().getSuccessFrame();
    // The frame may be missing while the cropped image exists, or the other way round; each is
    // handled independently.
    if (successFrame != null) {
      document.setSourceBitmap(successFrame.convertToBitmap());
    }

    // set the full document image
    Image fullDocumentImg = r.getFullDocumentImage();
    if (fullDocumentImg != null) {
      document.setCroppedBitmap(fullDocumentImg.convertToBitmap());
    }

    // Keys are StringTable strings; two numbers giving equal keys would leave only the later value
    // in this HashMap.
    Map<String, Object> fields = new HashMap<>();
    fields.put(StringTable.get(13050), r.getVehicleCategories());
    // Birth, expiry and issue dates pass through formatDate; the other values are put in as
    // returned.
    String dateOfBirth = DocumentUtils.formatDate(r.getDateOfBirth().getDate());
    fields.put(StringTable.get(13051), dateOfBirth);
    fields.put(StringTable.get(13052), r.getPlaceOfBirth());
    fields.put(StringTable.get(13053), r.getLicenseNumber());
    String dateOfExpiry = DocumentUtils.formatDate(r.getDateOfExpiry().getDate());
    fields.put(StringTable.get(13054), dateOfExpiry);
    fields.put(StringTable.get(13055), r.getFirstName());
    String dateOfIssue = DocumentUtils.formatDate(r.getDateOfIssue().getDate());
    fields.put(StringTable.get(13056), dateOfIssue);
    fields.put(StringTable.get(13057), r.getIssuingAuthority());
    fields.put(StringTable.get(13058), r.getLastName());

    document.setFields(fields);

    DMDSResult result = new DMDSResult();
    result.setDocument(document);

    return new RecognitionOutcome(result, successFrame);
  }

  @Override
  public RecognizerBundle createBundle(DMDSOptions options) {
    // provide settings
    this.options = options;

    // Each call creates a new recognizer, so only the latest bundle's result is read by
    // getOutcome.
    frontRecognizer = new SwitzerlandDlFrontRecognizer();
    frontRecognizer.setFullDocumentImageDpi(options.getDpi());
    frontRecognizer.setDetectGlare(options.isDetectGlare());
    RecognizerUtils.enableFullDocumentImage(frontRecognizer);

    // create a success frame grabber from the front recognizer
    frameGrabber = new SuccessFrameGrabberRecognizer(frontRecognizer);

    // The bundle is built from the grabber, which carries the recognizer within it.
    return new RecognizerBundle(frameGrabber);
  }
}
