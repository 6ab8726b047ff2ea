/*
 * Sets up a Microblink pipeline that detects A4 documents in portrait or landscape and turns a
 * successful scan into a DMDSResult. createBundle must run first: it stores the options and the
 * recognizer and processor objects in fields. getOutcome later reads results from those same
 * objects, so calling it earlier fails on null fields. Only the success-frame grabber goes into
 * the bundle; it wraps the detector recognizer, whose templating class sends the detected page
 * through the image-return processor.
 */
package app.scan;

import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.qualevik.dmds.models.DocTypeEnum;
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

public class DocumentScanner implements RecognizerFactory {

    public DetectorRecognizer detectorRecognizer;
    public ImageReturnProcessor imageReturnProcessor;
    public SuccessFrameGrabberRecognizer successFrameRecognizer;
    public DMDSOptions options;

    @Override
    public RecognitionOutcome getOutcome() {
        // Any state other than Valid yields null, so callers must treat null as no document yet.
        if (detectorRecognizer.getResult().getResultState() != Recognizer.Result.State.Valid) {
            return null; //No success
        } else {
            DMDSDocument dmdsDocument = new DMDSDocument();
            // Only the first entry of options.getDocumentTypes() is used, and an empty list throws
            // here.
            DocTypeEnum type = options.getDocumentTypes().get(0);
            dmdsDocument.setDocumentType(type.name());
            Image successFrameImage = successFrameRecognizer.getResult().getSuccessFrame();
            // The whole frame is optional; without it the document simply has no source bitmap.
            if (successFrameImage != null) {
                dmdsDocument.setSourceBitmap(successFrameImage.convertToBitmap());
            }
            Image docImage = imageReturnProcessor.getResult().getRawImage();
            // Unlike the frame, the cropped page is required: a Valid detection with no returned
            // image still yields null.
            if (docImage == null) {
                return null;
            }
            dmdsDocument.setCroppedBitmap(docImage.convertToBitmap());
            DMDSResult dmdsResult = new DMDSResult();
            dmdsResult.setDocument(dmdsDocument);
            // The outcome also carries the success frame itself, which may be null.
            return new RecognitionOutcome(dmdsResult, successFrameImage);
        }
    }

    @Override
    public RecognizerBundle createBundle(DMDSOptions options) {
        this.options = options;
        DocumentSpecification documentSpecificationPortrait = DocumentSpecification.createFromPreset(DocumentSpecificationPreset.DOCUMENT_SPECIFICATION_PRESET_A4_PORTRAIT);
        DocumentSpecification documentSpecificationLandscape = DocumentSpecification.createFromPreset(DocumentSpecificationPreset.DOCUMENT_SPECIFICATION_PRESET_A4_LANDSCAPE);
        // Both specifications get the same landscape and portrait scales from the options, so
        // either orientation is matched with identical settings.
        documentSpecificationPortrait.setLandscapeScale(1, options.getLandscapeScale());
        documentSpecificationPortrait.setPortraitScale(1, options.getPortraitScale());
        documentSpecificationLandscape.setLandscapeScale(1, options.getLandscapeScale());
        documentSpecificationLandscape.setPortraitScale(1, options.getPortraitScale());
        DocumentDetector documentDetector = new DocumentDetector(documentSpecificationPortrait, documentSpecificationLandscape);
        // Success is held back until the number of stable detections set in the options is
        // reached.
        documentDetector.setNumStableDetectionsThreshold(options.getNumStableDetections());
        imageReturnProcessor = new ImageReturnProcessor();
        // A single group spanning the full 0-to-1 rectangle covers the whole detected area. It
        // dewarps that area at the options' DPI and hands it to imageReturnProcessor, whose raw
        // image getOutcome reads.
        ProcessorGroup[] processorGroups = new ProcessorGroup[]{
                new ProcessorGroup(
                        new Rectangle(0, 0, 1, 1),
                        new DPIBasedDewarpPolicy(options.getDpi()),
                        imageReturnProcessor
                )
        };
        TemplatingClass templatingClass = new TemplatingClass();
        templatingClass.setClassificationProcessorGroups(processorGroups);
        detectorRecognizer = new DetectorRecognizer(documentDetector);
        detectorRecognizer.setTemplatingClasses(templatingClass);
        detectorRecognizer.setDetectGlare(options.isDetectGlare());
        // The grabber keeps the frame on which the detector succeeded, and getOutcome reads that
        // frame as the source bitmap.
        successFrameRecognizer = new SuccessFrameGrabberRecognizer(detectorRecognizer);
        return new RecognizerBundle(successFrameRecognizer);
    }
}
