/*
 * Produces a DMDSResult from a SwitzerlandIdBackRecognizer scan, merging the printed fields with
 * the machine-readable zone fields into one map. createBundle configures the recognizer from the
 * options, wraps it in a SuccessFrameGrabberRecognizer and stores everything in public fields for
 * getOutcome to read. getOutcome must follow createBundle. It returns null for any non-Valid
 * result.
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
import com.microblink.entities.recognizers.blinkid.switzerland.SwitzerlandIdBackRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;
import strings.StringTable;

import java.util.HashMap;
import java.util.Map;

public class SwitzerlandIdBackProcessor implements RecognizerFactory {

  /**
   * Null until createBundle has run, and replaced by each later call.
   */
  public SwitzerlandIdBackRecognizer backRecognizer;
  public SuccessFrameGrabberRecognizer frameGrabber;
  /**
   * Stored so getOutcome can take the first document type.
   */
  public DMDSOptions options;


  /**
   * Only the first entry of options.getDocumentTypes() is used, and it must be a DocTypeEnum. A
   * null success frame reaches RecognitionOutcome unchanged.
   */
  @Override
  public RecognitionOutcome getOutcome() {
    SwitzerlandIdBackRecognizer.Result r = backRecognizer.getResult();

    // Only Valid results become an outcome; any other state returns null.
    if (r.getResultState() != Recognizer.Result.State.Valid) {
      return null;
    }

    // create the document
    DMDSDocument document = new DMDSDocument();

    // set the document type to the one that is set
    document.setDocumentType(options.getDocumentTypes().get(0).name());

    // add the campture image
    Image successFrame = frameGrabber.getResult().getSuccessFrame();
    // Each bitmap is optional, so the document may lack the frame, the crop or both.
    if (successFrame != null) {
      document.setSourceBitmap(successFrame.convertToBitmap());
    }

    // set the full document image
    Image fullDocumentImg = r.getFullDocumentImage();
    if (fullDocumentImg != null) {
      document.setCroppedBitmap(fullDocumentImg.convertToBitmap());
    }

    // Printed-side fields go in first, and the MRZ map is added after them.
    Map<String, Object> fields = new HashMap<>();
    fields.put(StringTable.get(13739), r.getPlaceOfOrigin());
    fields.put(StringTable.get(13740), r.getSex());
    fields.put(StringTable.get(13741), r.getHeight());
    fields.put(StringTable.get(13742), r.getAuthority());
    // Only issue and expiry dates are formatted here; the other values stay as returned.
    String dateOfIssue = DocumentUtils.formatDate(r.getDateOfIssue().getDate());
    fields.put(StringTable.get(13743), dateOfIssue);
    String dateOfExpiry = DocumentUtils.formatDate(r.getDateOfExpiry().getDate());
    fields.put(StringTable.get(13744), dateOfExpiry);
    // putAll runs last, so any MRZ key equal to one of the keys above overwrites that printed-side
    // value.
    fields.putAll(RecognizerUtils.mrzResultToMap(r.getMrzResult()));

    document.setFields(fields);

    DMDSResult result = new DMDSResult();
    result.setDocument(document);

    return new RecognitionOutcome(result, successFrame);
  }

  @Override
  public RecognizerBundle createBundle(DMDSOptions options) {
    // provide settings
    this.options = options;

    // A new recognizer per call means earlier results are dropped.
    backRecognizer = new SwitzerlandIdBackRecognizer();
    backRecognizer.setFullDocumentImageDpi(options.getDpi());
    backRecognizer.setDetectGlare(options.isDetectGlare());
    RecognizerUtils.enableFullDocumentImage(backRecognizer);

    // create a success frame grabber from the back recognizer
    frameGrabber = new SuccessFrameGrabberRecognizer(backRecognizer);

    // The bundle wraps the grabber, which wraps the back recognizer.
    return new RecognizerBundle(frameGrabber);
  }
}
