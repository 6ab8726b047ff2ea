package app.scan;

import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.czechia.CzechiaIdBackRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;
import strings.StringTable;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a CzechiaIdBackRecognizer result into a DMDSResult. The field named frontRecognizer holds
 * this back recognizer, and createBundle must set it before getOutcome runs.
 */
public class CzechiaIdBackProcessor implements RecognizerFactory {

  public CzechiaIdBackRecognizer frontRecognizer;
  public SuccessFrameGrabberRecognizer frameGrabber;
  public DMDSOptions options;


  /**
   * Only the first entry of options.getDocumentTypes() is used, and it must be a DocTypeEnum. A
   * null success frame is passed on unchanged.
   */
  @Override
  public RecognitionOutcome getOutcome() {

    CzechiaIdBackRecognizer.Result r = frontRecognizer.getResult();

    // Results in any state other than Valid produce null rather than a partly filled document.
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

    Map<String, Object> fields = new HashMap<>();
    fields.put(StringTable.get(24076), r.getPermanentStay());
    fields.put(StringTable.get(24077), r.getAuthority());
    fields.put(StringTable.get(24078), r.getPersonalNumber());
    // putAll runs after the explicit fields, so an MRZ entry whose key matches one of them
    // replaces that value.
    fields.putAll(RecognizerUtils.mrzResultToMap(r.getMrzResult()));

    document.setFields(fields);

    DMDSResult result = new DMDSResult();
    result.setDocument(document);

    return new RecognitionOutcome(result, successFrame);
  }

  /**
   * Fresh objects are built on every call, replacing those from any earlier bundle.
   */
  @Override
  public RecognizerBundle createBundle(DMDSOptions options) {
    // provide settings
    this.options = options;

    frontRecognizer = new CzechiaIdBackRecognizer();
    frontRecognizer.setFullDocumentImageDpi(options.getDpi());
    frontRecognizer.setDetectGlare(options.isDetectGlare());
    RecognizerUtils.enableFullDocumentImage(frontRecognizer);

    // create a success frame grabber from the back recognizer
    frameGrabber = new SuccessFrameGrabberRecognizer(frontRecognizer);

    return new RecognizerBundle(frameGrabber);
  }
}
