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
import com.microblink.entities.recognizers.blinkid.sweden.SwedenDlFrontRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;
import strings.StringTable;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps a SwedenDlFrontRecognizer in a success frame grabber and maps its fields into a
 * DMDSResult. createBundle must run before getOutcome, because getOutcome reads the recognizer,
 * grabber and options that createBundle assigns.
 */
public class SwedenDlFrontProcessor implements RecognizerFactory {

  public SwedenDlFrontRecognizer frontRecognizer;
  public SuccessFrameGrabberRecognizer frameGrabber;
  public DMDSOptions options;


  /**
   * Only the first entry of options.getDocumentTypes() is used, and it must be a DocTypeEnum or
   * this throws. The success frame may be null; it is then passed to RecognitionOutcome as null.
   */
  @Override
  public RecognitionOutcome getOutcome() {
    SwedenDlFrontRecognizer.Result r = frontRecognizer.getResult();

    // Any state other than Valid yields null, so no document is built from a partial read.
    if (r.getResultState() != Recognizer.Result.State.Valid) {
      return null;
    }

    // create the document
    DMDSDocument document = new DMDSDocument();

    // set the document type to the one that is set
    document.setDocumentType(options.getDocumentTypes().get(0).name());

    // add the campture image
    Image successFrame = frameGrabber.getResult().getSuccessFrame();
    if (successFrame != null) {
      document.setSourceBitmap(successFrame.convertToBitmap());
    }

    // set the full document image
    Image fullDocumentImg = r.getFullDocumentImage();
    if (fullDocumentImg != null) {
      document.setCroppedBitmap(fullDocumentImg.convertToBitmap());
    }

    // HashMap keeps no order, and equal StringTable keys would let the later value replace the
    // earlier one.
    Map<String, Object> fields = new HashMap<>();
    fields.put(StringTable.get(15547), r.getLicenceCategories());
    String dateOfBirth = DocumentUtils.formatDate(r.getDateOfBirth().getDate());
    fields.put(StringTable.get(15548), dateOfBirth);
    fields.put(StringTable.get(15549), r.getLicenceNumber());
    String dateOfExpiry = DocumentUtils.formatDate(r.getDateOfExpiry().getDate());
    fields.put(StringTable.get(15550), dateOfExpiry);
    fields.put(StringTable.get(15551), r.getName());
    String dateOfIssue = DocumentUtils.formatDate(r.getDateOfIssue().getDate());
    fields.put(StringTable.get(15552), dateOfIssue);
    fields.put(StringTable.get(15553), r.getIssuingAgency());
    fields.put(StringTable.get(15554), r.getSurname());

    document.setFields(fields);

    DMDSResult result = new DMDSResult();
    result.setDocument(document);

    return new RecognitionOutcome(result, successFrame);
  }

  /**
   * Each call replaces recognizer, grabber and options, so getOutcome reads only the newest
   * bundle.
   */
  @Override
  public RecognizerBundle createBundle(DMDSOptions options) {
    // provide settings
    this.options = options;

    frontRecognizer = new SwedenDlFrontRecognizer();
    frontRecognizer.setFullDocumentImageDpi(options.getDpi());
    frontRecognizer.setDetectGlare(options.isDetectGlare());
    RecognizerUtils.enableFullDocumentImage(frontRecognizer);

    // create a success frame grabber from the front recognizer
    frameGrabber = new SuccessFrameGrabberRecognizer(frontRecognizer);

    // Only the grabber goes into the bundle; it runs the wrapped recognizer and keeps the frame on
    // which that recognizer succeeded.
    return new RecognizerBundle(frameGrabber);
  }
}
