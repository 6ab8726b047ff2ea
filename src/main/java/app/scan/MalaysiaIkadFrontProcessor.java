/*
 * Builds a DMDSResult from a MalaysiaIkadFrontRecognizer scan. createBundle stores the options and
 * creates the recognizer with the options' DPI and glare setting. It wraps that recognizer in a
 * SuccessFrameGrabberRecognizer and returns a bundle of the grabber. getOutcome reads back through
 * the same public fields, so it must follow createBundle. It returns null unless the result is
 * Valid, and otherwise fills a DMDSDocument with optional bitmaps and a map of text fields.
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
import com.microblink.entities.recognizers.blinkid.malaysia.MalaysiaIkadFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;
import strings.StringTable;

import java.util.HashMap;
import java.util.Map;

public class MalaysiaIkadFrontProcessor implements RecognizerFactory {

  /**
   * Set only by createBundle; getOutcome throws a NullPointerException if this is still null.
   */
  public MalaysiaIkadFrontRecognizer frontRecognizer;
  public SuccessFrameGrabberRecognizer frameGrabber;
  /**
   * Retained so getOutcome can name the document type from the first list entry.
   */
  public DMDSOptions options;


  /**
   * Only the first entry of options.getDocumentTypes() is used, and it must be a DocTypeEnum. A
   * null success frame is passed to RecognitionOutcome unchanged.
   */
  @Override
  public RecognitionOutcome getOutcome() {
    MalaysiaIkadFrontRecognizer.Result r = frontRecognizer.getResult();

    // States other than Valid return null, so partial reads never reach the document.
    if (r.getResultState() != Recognizer.Result.State.Valid) {
      return null;
    }

    // create the document
    DMDSDocument document = new DMDSDocument();

    // set the document type to the one that is set
    document.setDocumentType(options.getDocumentTypes().get(0).name());

    // add the campture image
    Image successFrame = frameGrabber.getResult().getSuccessFrame();
    // The frame and the cropped image are optional each on their own; a missing one leaves its
    // bitmap unset.
    if (successFrame != null) {
      document.setSourceBitmap(successFrame.convertToBitmap());
    }

    // set the full document image
    Image fullDocumentImg = r.getFullDocumentImage();
    if (fullDocumentImg != null) {
      document.setCroppedBitmap(fullDocumentImg.convertToBitmap());
    }

    // Text values are keyed by StringTable strings; in this HashMap, a later put with an equal key
    // replaces the earlier value.
    Map<String, Object> fields = new HashMap<>();
    fields.put(StringTable.get(11999), r.getName());
    fields.put(StringTable.get(12000), r.getAddress());
    // Birth and expiry dates are stored as formatDate strings; every other field keeps the
    // recognizer's value.
    String dateOfBirth = DocumentUtils.formatDate(r.getDateOfBirth().getDate());
    fields.put(StringTable.get(12001), dateOfBirth);
    fields.put(StringTable.get(12002), r.getEmployer());
    String dateOfExpiry = DocumentUtils.formatDate(r.getDateOfExpiry().getDate());
    fields.put(StringTable.get(12003), dateOfExpiry);
    fields.put(StringTable.get(12004), r.getNationality());
    fields.put(StringTable.get(12005), r.getPassportNumber());
    fields.put(StringTable.get(12006), r.getGender());
    fields.put(StringTable.get(12007), r.getSector());
    // The faculty address is stored under its own key, next to the general address stored above.
    fields.put(StringTable.get(12008), r.getFacultyAddress());

    document.setFields(fields);

    DMDSResult result = new DMDSResult();
    result.setDocument(document);

    return new RecognitionOutcome(result, successFrame);
  }

  @Override
  public RecognizerBundle createBundle(DMDSOptions options) {
    // provide settings
    this.options = options;

    // Rebuilt on every call, which discards any previous recognizer and its result.
    frontRecognizer = new MalaysiaIkadFrontRecognizer();
    frontRecognizer.setFullDocumentImageDpi(options.getDpi());
    frontRecognizer.setDetectGlare(options.isDetectGlare());
    RecognizerUtils.enableFullDocumentImage(frontRecognizer);

    // create a success frame grabber from the front recognizer
    frameGrabber = new SuccessFrameGrabberRecognizer(frontRecognizer);

    // The bundle wraps the grabber, which in turn wraps the recognizer configured above.
    return new RecognizerBundle(frameGrabber);
  }
}
