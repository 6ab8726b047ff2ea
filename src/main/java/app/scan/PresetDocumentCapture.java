package app.scan;

import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;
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

/**
 * {@link DetectorRecognizer} based {@link RecognizerFactory} that detects any document that conforms
 * to a number of specification presets, such as {@link DocumentSpecificationPreset#DOCUMENT_SPECIFICATION_PRESET_ID1_CARD},
 * {@link DocumentSpecificationPreset#DOCUMENT_SPECIFICATION_PRESET_ID1_VERTICAL_CARD},
 * {@link DocumentSpecificationPreset#DOCUMENT_SPECIFICATION_PRESET_A4_PORTRAIT} and
 * {@link DocumentSpecificationPreset#DOCUMENT_SPECIFICATION_PRESET_A4_LANDSCAPE}.
 * It will return the complete image of the document (not only the data region).
 */
public class PresetDocumentCapture implements RecognizerFactory {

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
        // A missing dewarped image aborts the outcome. The recognizer-based captures instead keep
        // the document without it.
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

        DocumentSpecification documentSpecification1 =
                DocumentSpecification.createFromPreset(
                        DocumentSpecificationPreset.DOCUMENT_SPECIFICATION_PRESET_ID1_CARD);

        DocumentSpecification documentSpecification2 =
                DocumentSpecification.createFromPreset(
                        DocumentSpecificationPreset.DOCUMENT_SPECIFICATION_PRESET_ID1_VERTICAL_CARD);

        DocumentSpecification documentSpecification3 =
                DocumentSpecification.createFromPreset(
                        DocumentSpecificationPreset.DOCUMENT_SPECIFICATION_PRESET_A4_PORTRAIT);

        DocumentSpecification documentSpecification4 =
                DocumentSpecification.createFromPreset(
                        DocumentSpecificationPreset.DOCUMENT_SPECIFICATION_PRESET_A4_LANDSCAPE);

        // All four specifications get the same landscape and portrait scales. This includes the
        // vertical card preset, which is not registered when options.isAllowVerticalDocuments() is
        // false.
        documentSpecification1.setLandscapeScale(1, options.getLandscapeScale());
        documentSpecification1.setPortraitScale(1, options.getPortraitScale());
        documentSpecification2.setLandscapeScale(1, options.getLandscapeScale());
        documentSpecification2.setPortraitScale(1, options.getPortraitScale());
        documentSpecification3.setLandscapeScale(1, options.getLandscapeScale());
        documentSpecification3.setPortraitScale(1, options.getPortraitScale());
        documentSpecification4.setLandscapeScale(1, options.getLandscapeScale());
        documentSpecification4.setPortraitScale(1, options.getPortraitScale());

        DocumentDetector documentDetector;

        // The vertical ID1 card preset is matched only when options.isAllowVerticalDocuments() is
        // true. Otherwise the detector matches three presets: ID1 card, A4 portrait and A4
        // landscape.
        if (options.isAllowVerticalDocuments()) {
            documentDetector = new DocumentDetector(documentSpecification1, documentSpecification2,
                    documentSpecification3, documentSpecification4);
        } else {
            documentDetector = new DocumentDetector(documentSpecification1, documentSpecification3,
                    documentSpecification4);
        }

        documentDetector.setNumStableDetectionsThreshold(options.getNumStableDetections());

        // Rectangle(0, 0, 1, 1) spans the whole detected quad, dewarped at options.getDpi(). This
        // makes the whole document the output, not only a data region.
        imageProcessor = new ImageReturnProcessor();
        // Return complete document image
        ProcessorGroup pg = new ProcessorGroup(new Rectangle(0, 0, 1, 1),
                new DPIBasedDewarpPolicy(options.getDpi()), imageProcessor);

        TemplatingClass templatingClass = new TemplatingClass();
        templatingClass.setClassificationProcessorGroups(new ProcessorGroup[]{pg});

        detectorRecognizer = new DetectorRecognizer(documentDetector);
        detectorRecognizer.setTemplatingClasses(templatingClass);
        detectorRecognizer.setDetectGlare(options.isDetectGlare());

        // Only the grabber goes into the bundle, so the detector recognizer must be fully
        // configured before it is wrapped.
        successFrameGrabber = new SuccessFrameGrabberRecognizer(detectorRecognizer);
        return new RecognizerBundle(successFrameGrabber);
    }
}
