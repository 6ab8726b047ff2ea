package app.scan;

import app.document.RecognizerUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkid.mrtd.MrtdRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.image.Image;

/**
 * Maps an MrtdRecognizer result into a DMDSResult using only the MRZ fields. Unlike the other
 * processors here, it builds its bundle once and reuses it.
 */
public class MrtdProcessor implements RecognizerFactory {

  public MrtdRecognizer mrtdRecognizer;
  public SuccessFrameGrabberRecognizer frameGrabber;

  public DMDSOptions options;

  public RecognizerBundle bundle;

  /**
   * Only the first entry of options.getDocumentTypes() is used and must be a DocTypeEnum; results
   * that are not Valid give null.
   */
  @Override
  public RecognitionOutcome getOutcome() {
    MrtdRecognizer.Result r = mrtdRecognizer.getResult();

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

    // The MRZ map is the entire field set, with no other entries added.
    document.setFields(RecognizerUtils.mrzResultToMap(r.getMrzResult()));

    DMDSResult result = new DMDSResult();
    result.setDocument(document);

    return new RecognitionOutcome(result, successFrame);
  }

  @Override
  public RecognizerBundle createBundle(DMDSOptions options) {

    // provide settings
    this.options = options;

    // Recognizers are created only on the first call. Later calls still replace options, so the
    // document type follows the newest options, while DPI and glare keep the values from the first
    // call.
    if (bundle == null) {
      mrtdRecognizer = new MrtdRecognizer();
      mrtdRecognizer.setFullDocumentImageDpi(options.getDpi());
      mrtdRecognizer.setDetectGlare(options.isDetectGlare());
      RecognizerUtils.enableFullDocumentImage(mrtdRecognizer);

      // create a success frame grabber from the MRTD recognizer
      frameGrabber = new SuccessFrameGrabberRecognizer(mrtdRecognizer);

      bundle = new RecognizerBundle(frameGrabber);
    }
    return bundle;
  }
}
