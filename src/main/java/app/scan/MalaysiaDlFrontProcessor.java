/*
 * Converts a MalaysiaDlFrontRecognizer result into a DMDSResult. createBundle configures the
 * recognizer's DPI and glare detection from the options and makes it full-image capable. It then
 * wraps the recognizer in a SuccessFrameGrabberRecognizer and returns a bundle of that grabber.
 * getOutcome checks the recognizer's state, takes the grabber's frame and the recognizer's cropped
 * image, and builds a field map. All of that relies on the public fields set by createBundle, so
 * that call must come first.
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
import com.microblink.entities.recognizers.blinkid.malaysia.MalaysiaDlFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;
import strings.StringTable;

import java.util.HashMap;
import java.util.Map;

public class MalaysiaDlFrontProcessor implements RecognizerFactory {

  /**
   * Null until createBundle runs; a later createBundle replaces it with a fresh instance.
   */
  public MalaysiaDlFrontRecognizer frontRecognizer;
  public SuccessFrameGrabberRecognizer frameGrabber;
  /**
   * Stored so getOutcome can read the first document type after scanning.
   */
  public DMDSOptions options;


  /**
   * Only the first entry of options.getDocumentTypes() is used and must be a DocTypeEnum. The
   * success frame may be null and is passed on as is.
   */
  @Override
  public RecognitionOutcome getOutcome() {
    MalaysiaDlFrontRecognizer.Result r = frontRecognizer.getResult();

    // Only a Valid result produces an outcome; every other state returns null.
    if (r.getResultState() != Recognizer.Result.State.Valid) {
      return null;
    }

    // create the document
    DMDSDocument document = new DMDSDocument();

    // set the document type to the one that is set
    document.setDocumentType(options.getDocumentTypes().get(0).name());

    // add the campture image
    Image successFrame = frameGrabber.getResult().getSuccessFrame();
    // Each image is optional and checked on its own, so a document may carry the frame, the crop,
    // both or neither.
    if (successFrame != null) {
      document.setSourceBitmap(successFrame.convertToBitmap());
    }

    // set the full document image
    Image fullDocumentImg = r.getFullDocumentImage();
    if (fullDocumentImg != null) {
      document.setCroppedBitmap(fullDocumentImg.convertToBitmap());
    }

    // Keys come from StringTable; if two numbers give equal keys, the later put wins in this
    // HashMap.
    Map<String, Object> fields = new HashMap<>();
    fields.put(StringTable.get(13769), r.getIdentityNumber());
    fields.put(StringTable.get(13770), r.getName());
    fields.put(StringTable.get(13771), r.getNationality());
    fields.put(StringTable.get(13772), r.getDlClass());
    // The validity dates are stored as formatDate strings, while the other values are stored as
    // the recognizer returns them.
    String validFrom = DocumentUtils.formatDate(r.getValidFrom().getDate());
    fields.put(StringTable.get(13773), validFrom);
    String validUntil = DocumentUtils.formatDate(r.getValidUntil().getDate());
    fields.put(StringTable.get(13774), validUntil);
    // The full address and its parts are stored as separate keys, and nothing here checks that
    // they agree.
    fields.put(StringTable.get(13775), r.getFullAddress());
    fields.put(StringTable.get(13776), r.getZipcode());
    fields.put(StringTable.get(13777), r.getStreet());
    fields.put(StringTable.get(13778), r.getCity());
    fields.put(StringTable.get(13779), r.getOwnerState());

    document.setFields(fields);

    DMDSResult result = new DMDSResult();
    result.setDocument(document);

    return new RecognitionOutcome(result, successFrame);
  }

  @Override
  public RecognizerBundle createBundle(DMDSOptions options) {
    // provide settings
    this.options = options;

    // A new recognizer is built on each call, so getOutcome reads only the most recent scan setup.
    frontRecognizer = new MalaysiaDlFrontRecognizer();
    frontRecognizer.setFullDocumentImageDpi(options.getDpi());
    frontRecognizer.setDetectGlare(options.isDetectGlare());
    RecognizerUtils.enableFullDocumentImage(frontRecognizer);

    // create a success frame grabber from the front recognizer
    frameGrabber = new SuccessFrameGrabberRecognizer(frontRecognizer);

    // The bundle is created from the grabber alone; the recognizer is held inside it.
    return new RecognizerBundle(frameGrabber);
  }
}
