/*
 * Reads a US driver's licence barcode into a DMDSDocument. createBundle stores the options and, on
 * its first call only, builds a UsdlRecognizer and caches it in a bundle. getOutcome returns null
 * unless the result is Valid. It then puts formatted dates and fixed values into a map, adds
 * optional values through DocumentUtils.putIfNotEmpty, and returns the result with no success
 * frame.
 */
package app.scan;

import com.qualevik.dmds.models.DMDSDocument;
import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DMDSResult;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkbarcode.usdl.UsdlKeys;
import com.microblink.entities.recognizers.blinkbarcode.usdl.UsdlRecognizer;

import java.util.HashMap;
import java.util.Map;

import app.document.DocumentUtils;
import app.recognition.RecognitionOutcome;
import app.recognition.RecognizerFactory;

public class UsdlBarcodeHandler implements RecognizerFactory {

	/**
	 * Replaced on every createBundle call, even when the cached bundle is reused, so getOutcome
	 * takes the document type from the latest options.
	 */
	public DMDSOptions options;
	public UsdlRecognizer recognizer;
	/**
	 * Once set, later createBundle calls return it unchanged. The recognizer then keeps the
	 * settings from its first build.
	 */
	public RecognizerBundle bundle;

	@Override
	public RecognitionOutcome getOutcome() {
		UsdlRecognizer.Result recognizerResult = recognizer.getResult();

		// Any non-Valid state returns null before any field is read.
		if(recognizerResult.getResultState() != Recognizer.Result.State.Valid) {
			return null;
		}

		DMDSDocument document = new DMDSDocument();
		// options.getDocumentTypes() must return at least one element whose first entry is a
		// DocTypeEnum, or this throws.
		document.setDocumentType(options.getDocumentTypes().get(0).name());

		// get mapped results
		Map<String, String> data = new HashMap<>();
		// Each of the three dates is passed as getDate() to DocumentUtils.formatDate. The map
		// holds strings only.
		String doe = DocumentUtils.formatDate(recognizerResult.getDateOfExpiry().getDate());
		data.put(ns.o.a(24337), doe);
		String doi = DocumentUtils.formatDate(recognizerResult.getDateOfIssue().getDate());
		data.put(ns.o.a(24338), doi);
		String dob = DocumentUtils.formatDate(recognizerResult.getDateOfBirth().getDate());
		data.put(ns.o.a(24339), dob);
		data.put(ns.o.a(24340), recognizerResult.getLastName());
		data.put(ns.o.a(24341), recognizerResult.getFirstName());
		data.put(ns.o.a(24342), recognizerResult.getSex());
		data.put(ns.o.a(24343), recognizerResult.getAddress());
		data.put(ns.o.a(24344), recognizerResult.getVehicleClass());

		// These fixed fields are put unconditionally, whatever the recognizer returns.
		data.put(ns.o.a(24345), recognizerResult.getFullName());
		data.put(ns.o.a(24346), recognizerResult.getDocumentNumber());

		// The variable holds a field value, read by UsdlKeys. It is reused for each optional field
		// below.
		String customKey = recognizerResult.getField(
				UsdlKeys.HeightCm
		);
		// Optional values go through DocumentUtils.putIfNotEmpty instead of a plain put.
		DocumentUtils.putIfNotEmpty(data, ns.o.a(24347), customKey);

		customKey = recognizerResult.getField(
				UsdlKeys.WeightKilograms
		);
		DocumentUtils.putIfNotEmpty(data, ns.o.a(24348), customKey);

		customKey = recognizerResult.getField(
				UsdlKeys.EyeColor
		);
		DocumentUtils.putIfNotEmpty(data, ns.o.a(24349), customKey);

		customKey = recognizerResult.getField(
				UsdlKeys.HairColor
		);
		DocumentUtils.putIfNotEmpty(data, ns.o.a(24350), customKey);

		customKey = recognizerResult.getField(
				UsdlKeys.OrganDonor
		);
		DocumentUtils.putIfNotEmpty(data, ns.o.a(24351), customKey);

		customKey = recognizerResult.getField(
				UsdlKeys.AddressStreet
		);
		DocumentUtils.putIfNotEmpty(data, ns.o.a(24352), customKey);

		customKey = recognizerResult.getField(
				UsdlKeys.AddressCity
		);
		DocumentUtils.putIfNotEmpty(data, ns.o.a(24353), customKey);

		customKey = recognizerResult.getField(
				UsdlKeys.AddressJurisdictionCode
		);
		DocumentUtils.putIfNotEmpty(data, ns.o.a(24354), customKey);

		customKey = recognizerResult.getField(
				UsdlKeys.AddressPostalCode
		);
		DocumentUtils.putIfNotEmpty(data, ns.o.a(24355), customKey);

		customKey = recognizerResult.getField(
				UsdlKeys.IssueTimestamp
		);
		DocumentUtils.putIfNotEmpty(data, ns.o.a(24356), customKey);

		customKey = recognizerResult.getField(
				UsdlKeys.NonResident
		);
		DocumentUtils.putIfNotEmpty(data, ns.o.a(24357), customKey);

		// add the fields to the document
		document.setFields(data);

		// create DMDSResult
		DMDSResult dmdsResult = new DMDSResult();
		dmdsResult.setDocument(document);

		// The bundle has no success-frame grabber, so there is no frame or bitmap to pass.
		return new RecognitionOutcome(dmdsResult, null);
	}

	@Override
	public RecognizerBundle createBundle(DMDSOptions options) {
		// store options
		this.options = options;

		// Returns the cached bundle, so a second call changes only options. For example, a new DPI
		// or glare setting would not reach this recognizer.
		if (bundle != null) {
			return bundle;
		}

		// create recognizer
		recognizer = new UsdlRecognizer();
		// Turns uncertain decoding off for the recognizer.
		recognizer.setUncertainDecoding(false);
		recognizer.setNullQuietZoneAllowed(true);

		// The recognizer goes into the bundle directly, without a grabber wrapper.
		bundle = new RecognizerBundle(recognizer);
		return bundle;
	}
}
