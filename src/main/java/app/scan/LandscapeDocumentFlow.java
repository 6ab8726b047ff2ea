/*
 * Detects an A4 landscape page and returns the dewarped page image as a DMDSDocument without
 * reading any text. createBundle builds the chain: a DocumentSpecification shapes a
 * DocumentDetector, and a DetectorRecognizer runs that detector with one templating class whose
 * processor group sends the whole detected area into imageProcessor. A
 * SuccessFrameGrabberRecognizer wraps the detector and is the bundle's only entry. getOutcome
 * reads back through the same stored instances, so it must follow createBundle. A result needs
 * both a Valid detection and a raw image, while the success frame is optional.
 */
package app.scan;

import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.microblink.entities.detectors.quad.document.DocumentDetector;
import com.microblink.entities.detectors.quad.document.DocumentSpecification;
import com.microblink.entities.detectors.quad.document.DocumentSpecificationPreset;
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

import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;

/**
 * Supports classifying documents in landscape orientation.
 */
public class LandscapeDocumentFlow implements RecognizerFactory {

    /**
     * The same instance that sits in the processor group, and getOutcome takes the page image from
     * its result. Replacing it outside createBundle would leave getOutcome reading a processor
     * that is not in the bundle.
     */
    public ImageReturnProcessor imageProcessor;
    /**
     * Its Valid state is the only recognition check that getOutcome makes.
     */
    public DetectorRecognizer detector;
    public SuccessFrameGrabberRecognizer successFrameGrabber;
    public DMDSOptions options;

    /**
     * Returns null when the detection is not Valid, or when it is Valid but imageProcessor
     * produced no raw image. For example, a Valid detection with a raw image but no frame yields a
     * document with a cropped bitmap, no source bitmap, and a null frame in the outcome.
     */
    @Override
    public RecognitionOutcome getOutcome() {
        DetectorRecognizer.Result result = detector.getResult();
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        DMDSDocument doc = new DMDSDocument();
        // The type name comes from the first entry of options.getDocumentTypes(), so an empty list
        // throws here.
        doc.setDocumentType(options.getDocumentTypes().get(0).name());

        // Get raw doc image
        Image rawImage = imageProcessor.getResult().getRawImage();
        // Unlike the recognizer-based flows, the cropped image is required here, because it is the
        // document's only content.
        if (rawImage == null) {
            return null;
        }

        doc.setCroppedBitmap(rawImage.convertToBitmap());

        // Get success frame
        Image successFrame = successFrameGrabber.getResult().getSuccessFrame();
        if (successFrame != null) {
            doc.setSourceBitmap(successFrame.convertToBitmap());
        }

        DMDSResult dmdsResult = new DMDSResult();
        dmdsResult.setDocument(doc);

        return new RecognitionOutcome(dmdsResult, successFrame);
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;

        DocumentSpecification documentSpecification = DocumentSpecification.createFromPreset(DocumentSpecificationPreset.DOCUMENT_SPECIFICATION_PRESET_A4_LANDSCAPE);
        documentSpecification.setLandscapeScale(1.0f, options.getLandscapeScale());
        documentSpecification.setPortraitScale(1.0f, options.getPortraitScale());

        DocumentDetector documentDetector = new DocumentDetector(documentSpecification);
        // A higher option value makes the detector wait for more stable detections before it
        // reports.
        documentDetector.setNumStableDetectionsThreshold(options.getNumStableDetections());

        // ProcessorGroup provides the "template" for extracting images from the document
        // 1. Rectangle argument - 0f, 0f, 1f, 1f covers the full document frame
        // 2. DewarpPolicy sets the DPI for the extracted document image
        // 3. Image return processor will cause the image to be returned as a Result
        imageProcessor = new ImageReturnProcessor();

        // The array holds a single group, so imageProcessor is the only source of the cropped
        // image.
        ProcessorGroup[] processorGroups = new ProcessorGroup[]{
                new ProcessorGroup(
                        new Rectangle(0f, 0f, 1f, 1f),
                        new DPIBasedDewarpPolicy(options.getDpi()),
                        imageProcessor),
        };

        TemplatingClass templatingClass = new TemplatingClass();
        templatingClass.setClassificationProcessorGroups(processorGroups);

        // The detector runs documentDetector, and setTemplatingClasses attaches the group that
        // feeds imageProcessor.
        detector = new DetectorRecognizer(documentDetector);

        detector.setTemplatingClasses(templatingClass);
        detector.setDetectGlare(options.isDetectGlare());

        // The bundle holds only this wrapper. The detector runs inside it, and the wrapper keeps
        // the frame that completed detection.
        successFrameGrabber = new SuccessFrameGrabberRecognizer(detector);

        return new RecognizerBundle(successFrameGrabber);
    }
}
