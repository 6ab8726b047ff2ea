/*
 * Holds one factory object per document type, built in the constructor, and getRecognizer hands
 * back that stored instance instead of making a new one per call. The static block loads this
 * class's strings when the class is initialised, before getRecognizer can look up its fallback log
 * message. Several types map to separate instances of the same class. SouthAfricanGreenBookID is
 * also the one type that DocOptions adjusts.
 */
package app.recognition;

import com.qualevik.dmds.models.DocTypeEnum;

import java.util.HashMap;
import java.util.Map;

import app.strings.StringTable;

import app.document.DebugLog;

import app.scan.NullScanner;
import app.scan.PassportHandler;
import app.scan.EudlProcessor;
import app.scan.BlinkIdScanner;
import app.scan.UsdlBarcodeHandler;
import app.scan.AustraliaDlFrontFlow;
import app.scan.AustraliaDlBackFlow;
import app.scan.NewZealandDlFrontScanner;
import app.scan.Id1CardHandler;
import app.scan.GermanyIdFrontHandler;
import app.scan.GermanyIdBackHandler;
import app.scan.GermanyIdOldHandler;
import app.scan.GermanyPassportReader;
import app.scan.GermanyDlFrontHandler;
import app.scan.GermanyDlBackScanner;
import app.scan.AustriaIdFrontHandler;
import app.scan.AustriaIdBackCapture;
import app.scan.AustriaDlFrontCapture;
import app.scan.AustriaPassportHandler;
import app.scan.SlovakiaIdFrontProcessor;
import app.scan.SlovakiaIdBackProcessor;
import app.scan.SloveniaIdFrontProcessor;
import app.scan.SloveniaIdBackProcessor;
import app.scan.CzechiaIdFrontProcessor;
import app.scan.CzechiaIdBackProcessor;
import app.scan.CroatiaIdFrontProcessor;
import app.scan.CroatiaIdBackProcessor;
import app.scan.SingaporeIdFrontReader;
import app.scan.SingaporeIdBackReader;
import app.scan.SingaporeDlFrontReader;
import app.scan.MalaysiaDlFrontProcessor;
import app.scan.MalaysiaIkadFrontProcessor;
import app.scan.MalaysiaMyKadFrontFlow;
import app.scan.MalaysiaMyKadBackFlow;
import app.scan.MalaysiaTenteraFrontHandler;
import app.scan.MalaysiaKasFrontCapture;
import app.scan.MalaysiaPrFrontCapture;
import app.scan.SwissIdFrontScanner;
import app.scan.SwitzerlandIdBackProcessor;
import app.scan.SwitzerlandDlFrontProcessor;
import app.scan.SwitzerlandPassportFlow;
import app.scan.PolandIdFrontHandler;
import app.scan.PolandIdBackHandler;
import app.scan.IndonesiaIdFrontProcessor;
import app.scan.HongKongIdFrontReader;
import app.scan.ColombiaIdFrontProcessor;
import app.scan.ColombiaIdBackReader;
import app.scan.ColombiaDlFrontReader;
import app.scan.EmiratesIdFrontCapture;
import app.scan.EmiratesIdBackCapture;
import app.scan.UaeDlFrontFlow;
import app.scan.JordanIdFrontProcessor;
import app.scan.JordanIdBackProcessor;
import app.scan.EgyptIdFrontScanner;
import app.scan.PresetDocumentCapture;
import app.scan.Id2CardHandler;
import app.scan.CustomSizeDocumentCapture;
import app.scan.DocumentScanner;
import app.scan.LandscapeDocumentFlow;
import app.scan.PortraitDocumentFlow;
import app.scan.BarcodeReader;
import app.scan.Pdf417Processor;
import app.scan.BarcodeScanner;
import app.scan.IrelandDlFrontProcessor;
import app.scan.MexicoVoterIdFrontHandler;
import app.scan.KuwaitIdFrontProcessor;
import app.scan.KuwaitIdBackProcessor;
import app.scan.ItalyDlFrontProcessor;
import app.scan.SpainDlFrontProcessor;
import app.scan.SwedenDlFrontProcessor;
import app.scan.RomaniaIdFrontReader;
import app.scan.MoroccoIdFrontScanner;
import app.scan.MoroccoIdBackScanner;
import app.scan.EudlUkHandler;
import app.scan.CyprusIdFrontProcessor;
import app.scan.CyprusIdBackProcessor;
import app.scan.CyprusOldIdFrontProcessor;
import app.scan.CyprusOldIdBackProcessor;
import app.scan.BruneiIdFrontScanner;
import app.scan.BruneiIdBackScanner;
import app.scan.BruneiMilitaryFrontHandler;
import app.scan.BruneiMilitaryBackHandler;
import app.scan.BruneiResidencePermitReader;
import app.scan.BruneiResidencePermitBackHandler;
import app.scan.MrtdProcessor;

/**
 * Maps each document type to the recognizer factory that handles it.
 * Types without an entry fall back to the factory registered for
 * {@link DocTypeEnum#None}.
 */
public class DocRecognizers 
{
	/**
	 * Passed as the tag for the fallback debug message; it is final and always null.
	 */
	public static final String logTag = null;
	
	static
	{
		// Runs once at class initialisation, so the string used by getRecognizer's log call is
		// loaded before any instance can call it.
		StringTable.load(DocRecognizers.class, 1514);
	}
	
	/**
	 * Raw map from DocTypeEnum to factory. getRecognizer casts each value to RecognizerFactory, so
	 * anything put here must implement it. The map is public, so outside code can add or replace
	 * entries after construction.
	 */
	public Map recognizers;
	
	public DocRecognizers()
	{
		// A HashMap keeps only the last put for a key, so a second entry for the same type
		// silently replaces the first.
		recognizers 			 = new HashMap();
		
		// This entry must stay, because getRecognizer falls back to it for every unmapped type;
		// without it, that fallback returns null.
		recognizers.put(DocTypeEnum.None, new NullScanner());
		// Every factory is constructed eagerly, so all of them exist as soon as a DocRecognizers
		// is created, whether or not any is ever requested.
		recognizers.put(DocTypeEnum.Passport, new PassportHandler());
		recognizers.put(DocTypeEnum.Eudl, new EudlProcessor());
		recognizers.put(DocTypeEnum.USDriversLicenseFront, new BlinkIdScanner());
		recognizers.put(DocTypeEnum.USDriversLicenseBack, new UsdlBarcodeHandler());
		recognizers.put(DocTypeEnum.AustraliandlFront, new AustraliaDlFrontFlow());
		recognizers.put(DocTypeEnum.AustraliandlBack, new AustraliaDlBackFlow());
		recognizers.put(DocTypeEnum.NewZealanddlFront, new NewZealandDlFrontScanner());
		// Both sides of the Serbian ID use Id1CardHandler, each through its own instance, so the
		// two entries never share one object.
		recognizers.put(DocTypeEnum.SerbianFrontID, new Id1CardHandler());
		recognizers.put(DocTypeEnum.SerbianBackID, new Id1CardHandler());
		recognizers.put(DocTypeEnum.GermanFrontID, new GermanyIdFrontHandler());			
		recognizers.put(DocTypeEnum.GermanBackID, new GermanyIdBackHandler());	
		recognizers.put(DocTypeEnum.GermanOldID, new GermanyIdOldHandler());
		recognizers.put(DocTypeEnum.GermanPassport, new GermanyPassportReader());
		recognizers.put(DocTypeEnum.GermanFrontDL, new GermanyDlFrontHandler());
		recognizers.put(DocTypeEnum.GermanBackDL, new GermanyDlBackScanner());
		recognizers.put(DocTypeEnum.AustrianFrontID, new AustriaIdFrontHandler());
		recognizers.put(DocTypeEnum.AustrianBackID, new AustriaIdBackCapture());
		recognizers.put(DocTypeEnum.AustrianFrontDL, new AustriaDlFrontCapture());
		recognizers.put(DocTypeEnum.AustrianPassport, new AustriaPassportHandler());	
		recognizers.put(DocTypeEnum.SlovakFrontID, new SlovakiaIdFrontProcessor());
		recognizers.put(DocTypeEnum.SlovakBackID, new SlovakiaIdBackProcessor());
		recognizers.put(DocTypeEnum.SlovenianFrontID, new SloveniaIdFrontProcessor());
		recognizers.put(DocTypeEnum.SlovenianBackID, new SloveniaIdBackProcessor());	
		recognizers.put(DocTypeEnum.CzechFrontID, new CzechiaIdFrontProcessor());
		recognizers.put(DocTypeEnum.CzechBackID, new CzechiaIdBackProcessor());
		recognizers.put(DocTypeEnum.CroatianFrontID, new CroatiaIdFrontProcessor());
		recognizers.put(DocTypeEnum.CroatianBackID, new CroatiaIdBackProcessor());		
		recognizers.put(DocTypeEnum.SingaporeFrontID, new SingaporeIdFrontReader());
		recognizers.put(DocTypeEnum.SingaporeBackID, new SingaporeIdBackReader());
		recognizers.put(DocTypeEnum.SingaporeFrontDL, new SingaporeDlFrontReader());
		recognizers.put(DocTypeEnum.MalaysiandlFront, new MalaysiaDlFrontProcessor());
		recognizers.put(DocTypeEnum.MalaysianIKad, new MalaysiaIkadFrontProcessor());
		recognizers.put(DocTypeEnum.MalaysianMyKadFrontID, new MalaysiaMyKadFrontFlow());
		recognizers.put(DocTypeEnum.MalaysianMyKadBackID, new MalaysiaMyKadBackFlow());
		recognizers.put(DocTypeEnum.MalaysianMyTenteraID, new MalaysiaTenteraFrontHandler());
		recognizers.put(DocTypeEnum.MalaysianMyKasFront, new MalaysiaKasFrontCapture());
		recognizers.put(DocTypeEnum.MalaysianMyPrFront, new MalaysiaPrFrontCapture());
		recognizers.put(DocTypeEnum.SwitzerlandFrontID, new SwissIdFrontScanner());
		recognizers.put(DocTypeEnum.SwitzerlandBackID, new SwitzerlandIdBackProcessor());
		recognizers.put(DocTypeEnum.SwitzerlandFrontDL, new SwitzerlandDlFrontProcessor());
		recognizers.put(DocTypeEnum.SwitzerlandPassport, new SwitzerlandPassportFlow());	
		recognizers.put(DocTypeEnum.PolandFrontID, new PolandIdFrontHandler());
		recognizers.put(DocTypeEnum.PolandBackID, new PolandIdBackHandler());
		recognizers.put(DocTypeEnum.IndonesianFrontID, new IndonesiaIdFrontProcessor());
		recognizers.put(DocTypeEnum.HongKongFrontID, new HongKongIdFrontReader());
		recognizers.put(DocTypeEnum.ColombiaFrontID, new ColombiaIdFrontProcessor());
		recognizers.put(DocTypeEnum.ColombiaBackID, new ColombiaIdBackReader());
		recognizers.put(DocTypeEnum.ColombiaFrontDL, new ColombiaDlFrontReader());		
		recognizers.put(DocTypeEnum.UnitedArabEmiratesFrontID, new EmiratesIdFrontCapture());
		recognizers.put(DocTypeEnum.UnitedArabEmiratesBackID, new EmiratesIdBackCapture());
		recognizers.put(DocTypeEnum.UnitedArabEmiratesFrontDL, new UaeDlFrontFlow());
		recognizers.put(DocTypeEnum.JordanFrontID, new JordanIdFrontProcessor());
		recognizers.put(DocTypeEnum.JordanBackID, new JordanIdBackProcessor());
		recognizers.put(DocTypeEnum.EgyptFrontID, new EgyptIdFrontScanner());		
		recognizers.put(DocTypeEnum.EdgeDetection, new PresetDocumentCapture());
		// EdgeDetection_ID1 reuses the Id1CardHandler class from the Serbian and Nigeria front
		// entries, again as a fresh instance.
		recognizers.put(DocTypeEnum.EdgeDetection_ID1, new Id1CardHandler());
		recognizers.put(DocTypeEnum.EdgeDetection_ID2, new Id2CardHandler());
		// ID3 and Custom map to the same class, CustomSizeDocumentCapture, through two distinct
		// instances.
		recognizers.put(DocTypeEnum.EdgeDetection_ID3, new CustomSizeDocumentCapture());
		recognizers.put(DocTypeEnum.EdgeDetection_Custom, new CustomSizeDocumentCapture());
		recognizers.put(DocTypeEnum.EdgeDetection_A4, new DocumentScanner());
		recognizers.put(DocTypeEnum.EdgeDetection_A4_Landscape, new LandscapeDocumentFlow());
		recognizers.put(DocTypeEnum.EdgeDetection_A4_Portrait, new PortraitDocumentFlow());		
		// DocOptions.adjustOptions sets a fixed document width and ratio for this same type, so
		// any change to how it is handled may need both files kept in step.
		recognizers.put(DocTypeEnum.SouthAfricanGreenBookID, new BarcodeReader());
		recognizers.put(DocTypeEnum.SouthAfricanSmartBackID, new Pdf417Processor());
		recognizers.put(DocTypeEnum.Barcode, new BarcodeScanner());	
		recognizers.put(DocTypeEnum.IrelandDLFront, new IrelandDlFrontProcessor());
		// The Nigeria driving-licence sides reuse classes from other entries: the back shares
		// UsdlBarcodeHandler with USDriversLicenseBack, and the front shares Id1CardHandler.
		recognizers.put(DocTypeEnum.NigeriaBackDL, new UsdlBarcodeHandler());
		recognizers.put(DocTypeEnum.NigeriaFrontDL, new Id1CardHandler());
		recognizers.put(DocTypeEnum.MexicoFrontVoterID, new MexicoVoterIdFrontHandler());
		recognizers.put(DocTypeEnum.KuwaitFrontID, new KuwaitIdFrontProcessor());
		recognizers.put(DocTypeEnum.KuwaitBackID, new KuwaitIdBackProcessor());	
		recognizers.put(DocTypeEnum.ItalyFrontDL, new ItalyDlFrontProcessor());
		recognizers.put(DocTypeEnum.SpainFrontDL, new SpainDlFrontProcessor());
		recognizers.put(DocTypeEnum.SwedenFrontDL, new SwedenDlFrontProcessor());		
		recognizers.put(DocTypeEnum.RomaniaFrontID, new RomaniaIdFrontReader());
		recognizers.put(DocTypeEnum.MoroccoFrontID, new MoroccoIdFrontScanner());
		recognizers.put(DocTypeEnum.MoroccoBackID, new MoroccoIdBackScanner());
		recognizers.put(DocTypeEnum.UnitedKingdomFrontDL, new EudlUkHandler());
		recognizers.put(DocTypeEnum.CyprusFrontID, new CyprusIdFrontProcessor());
		recognizers.put(DocTypeEnum.CyprusBackID, new CyprusIdBackProcessor());
		recognizers.put(DocTypeEnum.CyprusFrontOldID, new CyprusOldIdFrontProcessor());
		recognizers.put(DocTypeEnum.CyprusBackOldID, new CyprusOldIdBackProcessor());
		recognizers.put(DocTypeEnum.BruneiFrontID, new BruneiIdFrontScanner());
		recognizers.put(DocTypeEnum.BruneiBackID, new BruneiIdBackScanner());
		recognizers.put(DocTypeEnum.BruneiFrontMilitaryID, new BruneiMilitaryFrontHandler());
		recognizers.put(DocTypeEnum.BruneiBackMilitaryID, new BruneiMilitaryBackHandler());
		recognizers.put(DocTypeEnum.BruneiResidencePermitFront, new BruneiResidencePermitReader());
		recognizers.put(DocTypeEnum.BruneiResidencePermitBack, new BruneiResidencePermitBackHandler());
		// Entry order does not matter, because lookups go by key equality, not by insertion
		// position.
		recognizers.put(DocTypeEnum.MRZ, new MrtdProcessor());
	  }

	/**
	 * For a mapped type, returns the stored factory: asking for MRZ gives the MrtdProcessor built
	 * in the constructor, and every later MRZ call gives that same object. An unmapped type logs a
	 * debug message and gets the factory stored for None, which is a NullScanner unless that entry
	 * was replaced.
	 */
	public RecognizerFactory getRecognizer(DocTypeEnum docType) 
	{
		// A null type returns null at once without logging. Without this check, get(null) would
		// miss and the call would fall through to the None factory.
		if (docType == null)
			return null;
		
		// A ClassCastException here means a value that is not a RecognizerFactory was put into the
		// public map.
		RecognizerFactory obj = (RecognizerFactory) recognizers.get(docType);
		
		if (obj == null)
		{
			DebugLog.logDebug(logTag, StringTable.get(20062));
			
			// If the None entry has been removed, this lookup also misses and null is returned.
			obj = (RecognizerFactory) recognizers.get(DocTypeEnum.None);
		}
		
		return obj;
	}
}
