/*
 * Detects an A4 portrait page and returns the dewarped page image as a DMDSDocument with no text
 * fields. createBundle links a DocumentSpecification, a DocumentDetector, a DetectorRecognizer
 * with one templating class that sends the full detected area into imageProcessor, and a
 * SuccessFrameGrabberRecognizer that wraps the detector as the bundle's only entry. getOutcome
 * reads through those stored instances, so calling it before createBundle fails on null fields. It
 * needs a Valid detection and a raw image, while the frame is optional.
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
 * Supports classifying documents in portrait orientation.
 */
public class PortraitDocumentFlow implements RecognizerFactory {

    /**
     * Placed into the processor group by createBundle. getOutcome reads the cropped page from this
     * same object, so the two must remain one instance.
     */
    public ImageReturnProcessor imageProcessor;
    /**
     * getOutcome checks only this detector's state before building a result.
     */
    public DetectorRecognizer detector;
    public SuccessFrameGrabberRecognizer successFrameGrabber;
    public DMDSOptions options;

    /**
     * Returns null if detection is not Valid, and also if it is Valid but no raw image came back.
     * For example, a Valid detection with an image and no frame gives a document with only a
     * cropped bitmap and a null frame in the outcome.
     */
    @Override
    public RecognitionOutcome getOutcome() {
        DetectorRecognizer.Result result = detector.getResult();
        if (result.getResultState() != Recognizer.Result.State.Valid) {
            return null;
        }

        DMDSDocument doc = new DMDSDocument();
        // The type name is read from the first entry of options.getDocumentTypes(), so an empty
        // list throws.
        doc.setDocumentType(options.getDocumentTypes().get(0).name());

        // Get raw doc image
        Image rawImage = imageProcessor.getResult().getRawImage();
        // The page image is the document's only content, so a missing image means no result at
        // all.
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

        // Only this preset differs from the landscape flow; the rest of the chain is built the
        // same way.
        DocumentSpecification documentSpecification = DocumentSpecification.createFromPreset(DocumentSpecificationPreset.DOCUMENT_SPECIFICATION_PRESET_A4_PORTRAIT);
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

        // With a single group, imageProcessor is the one place the cropped image comes from.
        ProcessorGroup[] processorGroups = new ProcessorGroup[]{
                new ProcessorGroup(
                        new Rectangle(0f, 0f, 1f, 1f),
                        new DPIBasedDewarpPolicy(options.getDpi()),
                        imageProcessor),
        };

        TemplatingClass templatingClass = new TemplatingClass();
        templatingClass.setClassificationProcessorGroups(processorGroups);

        // setTemplatingClasses attaches the group that feeds imageProcessor to this detector, and
        // glare detection then follows the options.
        detector = new DetectorRecognizer(documentDetector);

        detector.setTemplatingClasses(templatingClass);
        detector.setDetectGlare(options.isDetectGlare());

        // The bundle contains only this wrapper, which runs the detector and keeps the frame that
        // completed detection.
        successFrameGrabber = new SuccessFrameGrabberRecognizer(detector);

        return new RecognizerBundle(successFrameGrabber);
    }
}
