/*
 * Turns a finished CzechiaIdFrontRecognizer scan into a DMDSResult. createBundle sets up the
 * recognizer from the options, wraps it in a SuccessFrameGrabberRecognizer and returns a bundle
 * built from that grabber alone. getOutcome then reads the recognizer's text and cropped image and
 * the grabber's frame, and copies them into a DMDSDocument. Both methods share the three public
 * fields, so createBundle must run first, and each new createBundle call replaces the recognizer
 * whose result getOutcome reads.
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
import com.microblink.entities.recognizers.blinkid.czechia.CzechiaIdFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;
import strings.StringTable;

import java.util.HashMap;
import java.util.Map;

public class CzechiaIdFrontProcessor implements RecognizerFactory {

  /**
   * Null until createBundle runs, so calling getOutcome before it throws a NullPointerException.
   */
  public CzechiaIdFrontRecognizer frontRecognizer;
  public SuccessFrameGrabberRecognizer frameGrabber;
  /**
   * Kept from the last createBundle call so that getOutcome can read the document type list.
   */
  public DMDSOptions options;


  /**
   * Only the first entry of options.getDocumentTypes() is used, and it must be a DocTypeEnum. A
   * null success frame is handed to RecognitionOutcome unchanged.
   */
  @Override
  public RecognitionOutcome getOutcome() {

    CzechiaIdFrontRecognizer.Result r = frontRecognizer.getResult();

    // Any state other than Valid, a partial result included, yields null instead of a half-filled
    // document, so callers must handle a null outcome.
    if (r.getResultState() != Recognizer.Result.State.Valid) {
      return null;
    }

    // create the document
    DMDSDocument document = new DMDSDocument();

    // set the document type to the one that is set
    document.setDocumentType(options.getDocumentTypes().get(0).name());

    // add the campture image
    Image successFrame = frameGrabber.getResult().getSuccessFrame();
    // The frame and the cropped image are checked separately, because either can be absent while
    // the other is present; a missing one just leaves that bitmap unset.
    if (successFrame != null) {
      document.setSourceBitmap(successFrame.convertToBitmap());
    }

    // set the full document image
    Image fullDocumentImg = r.getFullDocumentImage();
    if (fullDocumentImg != null) {
      document.setCroppedBitmap(fullDocumentImg.convertToBitmap());
    }

    // Keys come from StringTable by number; in this HashMap, a later put with an equal key would
    // replace the earlier value.
    Map<String, Object> fields = new HashMap<>();
    fields.put(StringTable.get(24092), r.getDocumentNumber());
    fields.put(StringTable.get(24093), r.getGivenNames());
    fields.put(StringTable.get(24094), r.getSurname());
    // Only the three dates are turned into strings by DocumentUtils.formatDate; every other value
    // is stored as the recognizer returns it.
    String dateOfBirth = DocumentUtils.formatDate(r.getDateOfBirth().getDate());
    fields.put(StringTable.get(24095), dateOfBirth);
    String dateOfIssue = DocumentUtils.formatDate(r.getDateOfIssue().getDate());
    fields.put(StringTable.get(24096), dateOfIssue);
    String dateOfExpiry = DocumentUtils.formatDate(r.getDateOfExpiry().getDate());
    fields.put(StringTable.get(24097), dateOfExpiry);
    fields.put(StringTable.get(24098), r.getSex());
    fields.put(StringTable.get(24099), r.getPlaceOfBirth());

    document.setFields(fields);

    DMDSResult result = new DMDSResult();
    result.setDocument(document);

    return new RecognitionOutcome(result, successFrame);
  }

  @Override
  public RecognizerBundle createBundle(DMDSOptions options) {
    // provide settings
    this.options = options;

    // A fresh recognizer is built on every call, so results held by an earlier bundle can no
    // longer be read through this object.
    frontRecognizer = new CzechiaIdFrontRecognizer();
    frontRecognizer.setFullDocumentImageDpi(options.getDpi());
    frontRecognizer.setDetectGlare(options.isDetectGlare());
    RecognizerUtils.enableFullDocumentImage(frontRecognizer);

    // create a success frame grabber from the front recognizer
    frameGrabber = new SuccessFrameGrabberRecognizer(frontRecognizer);

    // The bundle is made from the grabber, which wraps the recognizer; getOutcome reads the frame
    // from the grabber and the fields from the recognizer.
    return new RecognizerBundle(frameGrabber);
  }
}
