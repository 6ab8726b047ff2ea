/*
 * Bridges the recognition SDK and the app: it switches on full document images for recognizers
 * that support them, turns a device Orientation into a rotation angle and portrait test for
 * DocumentUtils.rotateResultImage, flattens MRZ and PDF417 results into raw maps keyed by
 * StringTable strings, and registers the license key. The static block sets up StringTable before
 * any lookup in this class.
 */
package app.document;

import android.content.Context;

import com.microblink.MicroblinkSDK;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.blinkbarcode.pdf417.Pdf417Recognizer;
import com.microblink.entities.recognizers.blinkid.imageoptions.FullDocumentImageOptions;
import com.microblink.entities.recognizers.blinkid.mrtd.MrzResult;
import com.microblink.hardware.orientation.Orientation;
import com.microblink.intent.IntentDataTransferMode;
import com.microblink.recognition.InvalidLicenceKeyException;

import java.util.HashMap;
import java.util.Map;

import ns.StringTable;

public abstract class RecognizerUtils {
    public static final String logTag = null;

    static {
        StringTable.init(RecognizerUtils.class, 1256);
    }

    /**
     * Only recognizers implementing FullDocumentImageOptions are changed; any other is returned
     * untouched, and the same instance comes back either way.
     */
    public static Recognizer enableFullDocumentImage(Recognizer recognizer) {
        if (recognizer instanceof FullDocumentImageOptions) {
            ((FullDocumentImageOptions) recognizer).setReturnFullDocumentImage(true);
        }
        return recognizer;
    }

    /**
     * Portrait is 90, portrait-upside 270, landscape-left 180, and landscape-right or any other
     * value 0, for which rotateResultImage adds no rotation. A null orientation throws
     * NullPointerException from the switch.
     */
    public static int getRotationDegrees(Orientation orientation) {
        int retVal = 0;
        switch (orientation) {
            case ORIENTATION_PORTRAIT:
                retVal = 90;
                break;
            case ORIENTATION_PORTRAIT_UPSIDE:
                retVal = 270;
                break;
            case ORIENTATION_LANDSCAPE_LEFT:
                retVal = 180;
                break;
            case ORIENTATION_LANDSCAPE_RIGHT:
            default:
                break;
        }
        return retVal;
    }

    public static boolean isPortraitOrientation(Orientation orientation) {
        switch (orientation) {
            case ORIENTATION_PORTRAIT:
            case ORIENTATION_PORTRAIT_UPSIDE:
                return true;
            default:
                return false;
        }
    }

    /**
     * A null result gives an empty map rather than null. Dates go through formatDate, which
     * returns its fallback string for a null date. In the document number and both ids,
     * String.replace swaps every literal occurrence of one table string for another.
     */
    public static Map mrzResultToMap(MrzResult result) {
        Map attrsMap = new HashMap();
        if (result == null) {
            return attrsMap;
        }

        String dobString = DocumentUtils.formatDate(result.getDateOfBirth().getDate());
        attrsMap.put(StringTable.get(30816), dobString);

        String dateOfExpiryString = DocumentUtils.formatDate(result.getDateOfExpiry().getDate());
        attrsMap.put(StringTable.get(30817), dateOfExpiryString);

        attrsMap.put(StringTable.get(30818), result.getDocumentCode());

        String documentNumber = result.getDocumentNumber().replace(StringTable.get(30819), StringTable.get(30820));
        attrsMap.put(StringTable.get(30821), documentNumber);

        attrsMap.put(StringTable.get(30822), result.getGender());
        attrsMap.put(StringTable.get(30823), result.getIssuer());
        attrsMap.put(StringTable.get(30824), result.getMrzText());
        attrsMap.put(StringTable.get(30825), result.getNationality());

        String primaryId = result.getPrimaryId().replace(StringTable.get(30819), StringTable.get(30820));
        attrsMap.put(StringTable.get(30826), primaryId);

        attrsMap.put(StringTable.get(30827), result.getOpt1());
        attrsMap.put(StringTable.get(30828), result.getOpt2());

        String secondaryId = result.getSecondaryId().replace(StringTable.get(30819), StringTable.get(30820));
        attrsMap.put(StringTable.get(30829), secondaryId);

        return attrsMap;
    }

    /**
     * The split pattern is a regular expression, and String.split drops trailing empty fields.
     * Fewer than nine fields leave the map empty and fields past the ninth are ignored. Fields 5
     * and 8 are dates parsed with inputDateFormat, so an unparseable one is stored as the
     * reformatDate fallback.
     */
    public static Map pdf417ResultToMap(Pdf417Recognizer.Result recognizerResult) {
        Map attrsMap = new HashMap();
        String[] parts = recognizerResult.getStringData().split(StringTable.get(30830));
        if (parts.length > 8) {
            attrsMap.put(StringTable.get(30831), parts[0]);
            attrsMap.put(StringTable.get(30832), parts[1]);
            attrsMap.put(StringTable.get(30833), parts[2]);
            attrsMap.put(StringTable.get(30834), parts[3]);
            attrsMap.put(StringTable.get(30835), parts[4]);

            String dob = DocumentUtils.normalizeDate(parts[5]);
            attrsMap.put(StringTable.get(30836), dob);

            attrsMap.put(StringTable.get(30837), parts[6]);
            attrsMap.put(StringTable.get(30838), parts[7]);

            String dateOfExpiry = DocumentUtils.normalizeDate(parts[8]);
            attrsMap.put(StringTable.get(30839), dateOfExpiry);
        }
        return attrsMap;
    }

    /**
     * The time-limited license warning is turned off before the key is set. An invalid key or a
     * NullPointerException from setLicenseKey is logged and gives false, and the intent transfer
     * mode is set only once the key is accepted.
     */
    public static boolean initLicense(String licenseKey, Context context) {
        MicroblinkSDK.setShowTimeLimitedLicenseWarning(false);
        try {
            MicroblinkSDK.setLicenseKey(licenseKey, context);
        } catch (InvalidLicenceKeyException e) {
            DebugLog.logWarning(logTag, e.toString());
            return false;
        } catch (NullPointerException e) {
            DebugLog.logWarning(logTag, e.toString());
            return false;
        }

        MicroblinkSDK.setIntentDataTransferMode(IntentDataTransferMode.OPTIMISED);
        return true;
    }
}
