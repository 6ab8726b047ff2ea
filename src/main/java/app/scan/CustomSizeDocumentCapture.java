package app.scan;

import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.microblink.entities.detectors.quad.document.DocumentDetector;
import com.microblink.entities.detectors.quad.document.DocumentSpecification;
import com.microblink.entities.processors.imageReturn.ImageReturnProcessor;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.detector.DetectorRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.entities.recognizers.templating.ProcessorGroup;
import com.microblink.entities.recognizers.templating.TemplatingClass;
import com.microblink.entities.recognizers.templating.dewarpPolicies.DPIBasedDewarpPolicy;
import com.microblink.geometry.Rectangle;
import com.microblink.image.Image;

/**
 * {@link DetectorRecognizer} based {@link RecognizerFactory} that detects any document that
 * conforms to a custom size. It will return the complete image of the document.
 */
public class CustomSizeDocumentCapture implements RecognizerFactory {

    /**
     * Assigned in createBundle. getOutcome dereferences these fields, so createBundle must run
     * first on the same instance.
     */
    public DetectorRecognizer detectorRecognizer;

    public ImageReturnProcessor imageProcessor;

    public SuccessFrameGrabberRecognizer successFrameGrabber;

    public DMDSOptions options;

    /**
     * Returns null while the detector result is not Valid or the dewarped image is missing. The
     * success frame is optional.
     */
    @Override
    public RecognitionOutcome getOutcome() {
        // get Detector results
        if (detectorRecognizer.getResult().getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        DMDSDocument document = new DMDSDocument();
        // The document type is the name of the first entry of options.getDocumentTypes().
        document.setDocumentType(options.getDocumentTypes().get(0).name());

        Image fullDocumentImage = imageProcessor.getResult().getRawImage();
        // A missing dewarped image aborts the outcome here. The recognizer-based captures instead
        // keep the document without it.
        if (fullDocumentImage == null) {
            return null;
        }
        document.setCroppedBitmap(fullDocumentImage.convertToBitmap());

        Image successFrame = successFrameGrabber.getResult().getSuccessFrame();
        if (successFrame != null) {
            document.setSourceBitmap(successFrame.convertToBitmap());
        }

        DMDSResult dmdsResult = new DMDSResult();
        dmdsResult.setDocument(document);

        return new RecognitionOutcome(dmdsResult, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        // Kept so that getOutcome can read the document type later.
        this.options = options;

        DocumentSpecification documentSpecification =
                new DocumentSpecification(options.getDocumentRatio(), options.getDocumentWidth());

        // Uses the reciprocal of options.getDocumentRatio(), so 1.5 becomes about 0.667. The
        // division is done in double, so a zero value gives Infinity rather than throwing.
        DocumentSpecification flippedDocumentSpecification =
                new DocumentSpecification(1.0 / options.getDocumentRatio(), options.getDocumentWidth());

        documentSpecification.setLandscapeScale(1, options.getLandscapeScale());
        documentSpecification.setPortraitScale(1, options.getPortraitScale());
        flippedDocumentSpecification.setLandscapeScale(1, options.getLandscapeScale());
        flippedDocumentSpecification.setPortraitScale(1, options.getPortraitScale());

        DocumentDetector documentDetector;

        // The flipped specification is registered only when options.isAllowVerticalDocuments() is
        // true.
        if (options.isAllowVerticalDocuments()) {
            documentDetector = new DocumentDetector(documentSpecification,
                    flippedDocumentSpecification);
        } else {
            documentDetector = new DocumentDetector(documentSpecification);
        }

        documentDetector.setNumStableDetectionsThreshold(options.getNumStableDetections());

        // Rectangle(0, 0, 1, 1) spans the whole detected quad, dewarped at options.getDpi().
        // getOutcome reads this processor's raw image.
        imageProcessor = new ImageReturnProcessor();
        // Return complete document image
        ProcessorGroup pg = new ProcessorGroup(new Rectangle(0, 0, 1, 1),
                new DPIBasedDewarpPolicy(options.getDpi()), imageProcessor);

        TemplatingClass templatingClass = new TemplatingClass();
        templatingClass.setClassificationProcessorGroups(new ProcessorGroup[]{pg});

        detectorRecognizer = new DetectorRecognizer(documentDetector);
        detectorRecognizer.setTemplatingClasses(templatingClass);
        detectorRecognizer.setDetectGlare(options.isDetectGlare());

        // Only the grabber goes into the bundle and the detector recognizer runs through it, so
        // the detector must be fully configured before it is wrapped.
        successFrameGrabber = new SuccessFrameGrabberRecognizer(detectorRecognizer);
        return new RecognizerBundle(successFrameGrabber);
    }
}
