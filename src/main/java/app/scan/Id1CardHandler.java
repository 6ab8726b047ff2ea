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
 * Builds a bundle that finds an ID1-sized card and returns only its dewarped image, with no field
 * extraction. getOutcome reads whatever the most recent createBundle call set up.
 */
public class Id1CardHandler implements RecognizerFactory {

	public DMDSOptions options;
	public DetectorRecognizer detector;
	public ImageReturnProcessor imageProcessor;
	public SuccessFrameGrabberRecognizer successFrameGrabber;

	/**
	 * createBundle must have run first, or detector and imageProcessor are null here.
	 */
	@Override
	public RecognitionOutcome getOutcome() {
		// check if document was detected
		DetectorRecognizer.Result detectionResult = detector.getResult();
		if(detectionResult.getResultState() != Recognizer.Result.State.Valid) {
			return null;
		}

		DMDSDocument dmdsDocument = new DMDSDocument();
		// options.getDocumentTypes() must return at least one element and the first must be a
		// DocTypeEnum, or this throws. Only that first element's name is stored.
		dmdsDocument.setDocumentType(options.getDocumentTypes().get(0).name());

		// get document image
		Image rawImage = imageProcessor.getResult().getRawImage();
		// A detected card with no returned image still gives no outcome, unlike the success frame
		// below, which is optional.
		if(rawImage == null) {
			return null;
		}
		dmdsDocument.setCroppedBitmap(rawImage.convertToBitmap());

		// check success frame and add it to DMDSDocument
		Image successFrame = successFrameGrabber.getResult().getSuccessFrame();
		if(successFrame != null){
			dmdsDocument.setSourceBitmap(successFrame.convertToBitmap());
		}

		DMDSResult dmdsResult = new DMDSResult();
		dmdsResult.setDocument(dmdsDocument);
		return new RecognitionOutcome(dmdsResult, successFrame);
	}

	@Override
	public RecognizerBundle createBundle(DMDSOptions options) {

		// store options
		this.options = options;

		/*
		 * Scan ID1 card or vertical ID1 card types.
		 */

		DocumentSpecification documentSpec = DocumentSpecification.createFromPreset(
				DocumentSpecificationPreset.DOCUMENT_SPECIFICATION_PRESET_ID1_CARD
		);

		DocumentSpecification verticalDocumentSpec = DocumentSpecification.createFromPreset(
				DocumentSpecificationPreset.DOCUMENT_SPECIFICATION_PRESET_ID1_VERTICAL_CARD
		);

		// set landscape and portrait scale
		documentSpec.setLandscapeScale(1.0, options.getLandscapeScale());
		documentSpec.setPortraitScale(1.0, options.getPortraitScale());
		// The vertical specification gets the same scale settings as the horizontal one, so
		// enabling it does not change the size range.
		verticalDocumentSpec.setLandscapeScale(1.0, options.getLandscapeScale());
		verticalDocumentSpec.setPortraitScale(1.0, options.getPortraitScale());

		// create detector
		DocumentDetector documentDetector;
		// The vertical specification is always built, but it only reaches the detector when
		// options.isAllowVerticalDocuments() is true.
		if (options.isAllowVerticalDocuments()) {
			documentDetector = new DocumentDetector(documentSpec, verticalDocumentSpec);
		} else {
			documentDetector = new DocumentDetector(documentSpec);
		}

		documentDetector.setNumStableDetectionsThreshold(
				options.getNumStableDetections()
		);

		// create document side processors
		imageProcessor = new ImageReturnProcessor();

		// A single group, Rectangle(0, 0, 1, 1) in document-relative coordinates, covers the whole
		// detected area, so imageProcessor receives the full dewarped card.
		ProcessorGroup[] proc = new ProcessorGroup[] {
				new ProcessorGroup(
						new Rectangle(0, 0, 1, 1),
						new DPIBasedDewarpPolicy(options.getDpi()),
						imageProcessor
				)
		};

		// create templating class
		TemplatingClass templatingClass = new TemplatingClass();

		// set processors
		templatingClass.setClassificationProcessorGroups(proc);

		// create detector recognizer
		detector = new DetectorRecognizer(documentDetector);
		detector.setTemplatingClasses(templatingClass);

		detector.setDetectGlare(options.isDetectGlare());

		// The bundle holds only the grabber. detector runs wrapped inside it, and getOutcome still
		// reads detector and imageProcessor directly.
		successFrameGrabber = new SuccessFrameGrabberRecognizer(detector);

		return new RecognizerBundle(successFrameGrabber);
	}

}
