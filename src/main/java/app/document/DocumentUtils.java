/*
 * Static helpers around document scanning: date text is reparsed into one shared output pattern, a
 * detected quadrangle is warped out of its bitmap or rotated together with it, Android contexts
 * are unwrapped or queried, document types are classified, and a scan is signalled by beep and
 * vibration. rotateResultImage takes its angle and portrait test from RecognizerUtils and relabels
 * corners through assignCorners, changing the DMDSResult's document in place. Format patterns,
 * service names and log texts all come from StringTable.
 */
package app.document;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.qualevik.dmds.models.DMDSQuadrangle;
import com.qualevik.dmds.models.DMDSResult;
import com.qualevik.dmds.models.DocTypeEnum;
import com.microblink.hardware.orientation.Orientation;
import com.microblink.results.date.Date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import n6.e_2;

import ns.StringTable;

public abstract class DocumentUtils {
    public static final String logTag = null;

    static {
        // Must stay above the SimpleDateFormat fields: static initializers run in textual order,
        // so the table is set up before their StringTable.get calls.
        StringTable.init(DocumentUtils.class, 1253);
    }

    /**
     * Output pattern for every date this class returns, shared by reformatDate and formatDate,
     * built with the default locale at class load.
     */
    public static SimpleDateFormat outputDateFormat = new SimpleDateFormat(
            StringTable.get(30789),
            Locale.getDefault()
    );

    public static SimpleDateFormat inputDateFormat = new SimpleDateFormat(
            StringTable.get(30790),
            Locale.getDefault()
    );

    public static SimpleDateFormat altInputDateFormat = new SimpleDateFormat(
            StringTable.get(30791),
            Locale.getDefault()
    );

    /**
     * Null and empty values are both skipped rather than stored, and the key is appended to the
     * warning text instead.
     */
    public static void putIfNotEmpty(Map attrsMap, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            attrsMap.put(key, value);
        } else {
            DebugLog.logWarning(logTag, StringTable.get(30792) + key);
        }
    }

    /**
     * A string that fails to parse yields the StringTable fallback instead of an exception.
     * DateFormat.parse(String) reads from the start and may stop before the end, so trailing text
     * after a valid date still parses.
     */
    public static String reformatDate(String date, SimpleDateFormat inputFormat) {
        try {
            java.util.Date parsedDate = inputFormat.parse(date);
            return outputDateFormat.format(parsedDate);
        } catch (ParseException e) {
            return StringTable.get(30793);
        }
    }

    public static String normalizeDate(String date) {
        return reformatDate(date, inputDateFormat);
    }

    public static String normalizeAltDate(String date) {
        return reformatDate(date, altInputDateFormat);
    }

    /**
     * Returns null if either argument is null or the mapping cannot be built. Size comes from
     * bottom-left to bottom-right across and bottom-left to top-left down. For example, bottom-left
     * (10,300), bottom-right (410,300) and top-left (10,50) give 400x250. A zero width or height
     * makes createBitmap throw.
     */
    public static Bitmap warpPerspective(Bitmap src, DMDSQuadrangle quadrangle) {
        if (src == null || quadrangle == null) {
            return null;
        }

        // Only the bottom and left edges set the size; top-right serves just as a mapping point,
        // so a skewed shape still gets this width and height.
        int w = Math.abs(quadrangle.getBottomLeft().x - quadrangle.getBottomRight().x);
        int h = Math.abs(quadrangle.getBottomLeft().y - quadrangle.getTopLeft().y);

        Bitmap warped = Bitmap.createBitmap(w, h, src.getConfig());
        Canvas canvas = new Canvas(warped);

        // Pairs must line up with dst_pts: top-left to (0,0), top-right to (w,0), bottom-left to
        // (0,h), bottom-right to (w,h).
        float[] src_pts = new float[] {
                quadrangle.getTopLeft().x, quadrangle.getTopLeft().y,
                quadrangle.getTopRight().x, quadrangle.getTopRight().y,
                quadrangle.getBottomLeft().x, quadrangle.getBottomLeft().y,
                quadrangle.getBottomRight().x, quadrangle.getBottomRight().y,
        };

        float[] dst_pts = new float[] {
                0, 0,
                w, 0,
                0, h,
                w, h,
        };

        Matrix matrix = new Matrix();
        // With four pairs setPolyToPoly builds a perspective transform; it returns false when the
        // corners admit no such matrix.
        boolean success = matrix.setPolyToPoly(src_pts, 0, dst_pts, 0, 4);
        if (success) {
            canvas.drawBitmap(src, matrix, null);
            return warped;
        } else {
            return null;
        }
    }

    /**
     * The Calendar starts at the current time, so only year, month and day come from date and the
     * time of day is the present one.
     */
    public static String formatDate(com.microblink.results.date.Date date) {
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, date.getYear());
            // The code takes Date months as 1-based while Calendar.MONTH is 0-based, so month 1
            // becomes 0 and month 12 becomes 11.
            calendar.set(Calendar.MONTH, date.getMonth() - 1);
            calendar.set(Calendar.DAY_OF_MONTH, date.getDay());

            return outputDateFormat.format(calendar.getTime());
        }

        return StringTable.get(30794);
    }

    /**
     * Rotates the document's source bitmap to the device orientation and moves its quadrangle into
     * the rotated frame, writing both back onto the same document. A null result or orientation,
     * or a missing bitmap, returns after a warning; a null quadrangle is set back as null.
     */
    public static void rotateResultImage(DMDSResult dmdsResult, Orientation orientation) {
        if (dmdsResult == null || orientation == null) {
            DebugLog.logWarning(logTag, StringTable.get(30796));
            return;
        }
        DMDSQuadrangle quadrangle = dmdsResult.getDocument().getQuadrangle();
        Bitmap bitmap = dmdsResult.getDocument().getSourceBitmap();
        if (bitmap == null) {
            DebugLog.logWarning(logTag, StringTable.get(30795));
            return;
        }

        int sourceHeight = dmdsResult.getDocument().getSourceBitmap().getHeight();
        int sourceWidth = dmdsResult.getDocument().getSourceBitmap().getWidth();

        int rotationDegrees = RecognizerUtils.getRotationDegrees(orientation);
        float dx = 0;
        float dy = 0;
        // A 90 or 270 degree turn about the center leaves the content's top-left at ((w-h)/2,
        // (h-w)/2); this shift moves it to the origin. For 640x480, dx is -80 and dy 80, so source
        // corner (0,0), rotated 90 degrees to (560,-80), lands at (480,0), the top-right of the
        // 480x640 result.
        if (RecognizerUtils.isPortraitOrientation(orientation)) {
            dx = (sourceHeight - sourceWidth) / 2f;
            dy = (sourceWidth - sourceHeight) / 2f;
        }

        Matrix m = new Matrix();
        if (rotationDegrees != 0) {
            Rect cameraRect = new android.graphics.Rect(0, 0, sourceWidth, sourceHeight);
            m.postRotate(rotationDegrees, cameraRect.exactCenterX(), cameraRect.exactCenterY());
        }

        if (dx != 0 || dy != 0) {
            m.postTranslate(dx, dy);
        }
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, sourceWidth, sourceHeight, m, true);
        if (quadrangle != null) {
            // The order differs from warpPerspective (bottom-right before bottom-left). This is
            // harmless because assignCorners sorts the points by position.
            float[] quadrangleCoordinates = new float[]{quadrangle.getTopLeft().x, quadrangle.getTopLeft().y,
                    quadrangle.getTopRight().x, quadrangle.getTopRight().y,
                    quadrangle.getBottomRight().x, quadrangle.getBottomRight().y,
                    quadrangle.getBottomLeft().x, quadrangle.getBottomLeft().y};

            // mapPoints overwrites the array with the rotated and shifted coordinates;
            // assignCorners then relabels them onto the existing quadrangle object.
            m.mapPoints(quadrangleCoordinates);
            assignCorners(quadrangleCoordinates, quadrangle);
        }
        dmdsResult.getDocument().setSourceBitmap(rotatedBitmap);
        dmdsResult.getDocument().setQuadrangle(quadrangle);
    }

    /**
     * Labels each of the first four points by its side of the centroid of all pairs: x at or past
     * the center means right, y at or past it means bottom. For (0,0), (100,0), (100,50), (0,50)
     * the center is (50,25), so (100,50) becomes bottom-right. Coordinates are truncated to int.
     * If two points share a quadrant, the later one wins and the unmatched corner keeps its old
     * value. Needs at least eight values.
     */
    public static void assignCorners(float[] quadruple, DMDSQuadrangle assignTo) {
        float xCenter = 0;
        float yCenter = 0;
        for (int i = 0; i < quadruple.length; i++) {
            if (i % 2 == 0) {
                xCenter += quadruple[i];
            } else {
                yCenter += quadruple[i];
            }
        }
        xCenter /= (float) (quadruple.length / 2);
        yCenter /= (float) (quadruple.length / 2);
        List<Point> points = new ArrayList<>();
        points.add(new Point((int) quadruple[0], (int) quadruple[1]));
        points.add(new Point((int) quadruple[2], (int) quadruple[3]));
        points.add(new Point((int) quadruple[4], (int) quadruple[5]));
        points.add(new Point((int) quadruple[6], (int) quadruple[7]));

        for (Point p : points) {
            if (p.x >= xCenter) {
                if (p.y >= yCenter) {
                    assignTo.setBottomRight(p);
                } else {
                    assignTo.setTopRight(p);
                }
            } else {
                if (p.y >= yCenter) {
                    assignTo.setBottomLeft(p);
                } else {
                    assignTo.setTopLeft(p);
                }
            }
        }
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until an Activity appears; a null
     * context, or a base that is not a ContextWrapper, ends the search with null.
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else {
                return getActivity(((ContextWrapper) context).getBaseContext());
            }
        }

        return null;
    }

    /**
     * Looks up the system service named by StringTable.get(30797), casts it to WindowManager, and
     * lets Display.getSize fill the point.
     */
    public static Point getScreenSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(StringTable.get(30797))).getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);

        return size;
    }

    /**
     * Case-sensitive match against the names of the eight EdgeDetection constants that
     * containsEdgeDetection also checks; there is no empty test here, so a null type throws
     * NullPointerException.
     */
    public static boolean isEdgeDetectionType(String type) {
        return type.contentEquals(DocTypeEnum.EdgeDetection.name()) || type.contentEquals(DocTypeEnum.EdgeDetection_A4.name())
                || type.contentEquals(DocTypeEnum.EdgeDetection_A4_Landscape.name()) || type.contentEquals(DocTypeEnum.EdgeDetection_A4_Portrait.name())
                || type.contentEquals(DocTypeEnum.EdgeDetection_ID1.name()) || type.contentEquals(DocTypeEnum.EdgeDetection_ID2.name())
                || type.contentEquals(DocTypeEnum.EdgeDetection_ID3.name()) || type.contentEquals(DocTypeEnum.EdgeDetection_Custom.name());
    }

    public static boolean isSouthAfricanGreenBook(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }

        return type.contentEquals(DocTypeEnum.SouthAfricanGreenBookID.name());
    }

    public static boolean isSpecialDocument(DocTypeEnum docType) {
        switch (docType) {
            case SerbianBackID:
            case SerbianFrontID:
            case NigeriaFrontDL:
                return true;
            default:
                return false;
        }
    }

    /**
     * Resolves the name by exact comparison with each constant, so an unknown name gives false
     * instead of the exception valueOf would throw.
     */
    public static boolean isIdDocumentType(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }

        DocTypeEnum docTypeEnum = null;
        for (DocTypeEnum typeEnum : DocTypeEnum.values()) {
            if (typeEnum.name().equals(type)) {
                docTypeEnum = typeEnum;
                break;
            }
        }

        if (docTypeEnum == null) {
            return false;
        }

        // Ordinals of the DocTypeEnum constants that count as ID documents
        switch (docTypeEnum.ordinal()) {
            // These numbers follow DocTypeEnum's declaration order; adding, removing or reordering
            // constants there shifts the ordinals and changes the result with no compile error.
            case 63:
            case 9:
            case 68:
            case 1:
            case 2:
            case 3:
            case 5:
            case 7:
            case 8:
            case 11:
            case 13:
            case 14:
            case 15:
            case 17:
            case 19:
            case 20:
            case 21:
            case 23:
            case 25:
            case 27:
            case 29:
            case 31:
            case 32:
            case 33:
            case 35:
            case 36:
            case 37:
            case 38:
            case 40:
            case 41:
            case 42:
            case 44:
            case 45:
            case 46:
            case 48:
            case 49:
            case 51:
            case 52:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 66:
            case 69:
            case 70:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 78:
            case 79:
            case 81:
            case 83:
            case 85:
            case 87:
            case 89:
                return true;
            default:
                return false;
        }
    }

    /**
     * The three back-side types map to the ID1 edge-detection type, the green book to the custom
     * one, and every other type to None; a null docType throws NullPointerException.
     */
    public static DocTypeEnum mapToEdgeDetection(DocTypeEnum docType) {
        switch (docType) {
            case USDriversLicenseBack:
            case SouthAfricanSmartBackID:
            case NigeriaBackDL:
                return DocTypeEnum.EdgeDetection_ID1;
            case SouthAfricanGreenBookID:
                return DocTypeEnum.EdgeDetection_Custom;
            default:
                return DocTypeEnum.None;
        }
    }

    /**
     * A thread with no Looper has a null myLooper(), which never equals the main looper, so such
     * threads report false.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static boolean containsEdgeDetection(List<DocTypeEnum> docTypeEnums) {
        return docTypeEnums.contains(DocTypeEnum.EdgeDetection) || docTypeEnums.contains(DocTypeEnum.EdgeDetection_A4)
                || docTypeEnums.contains(DocTypeEnum.EdgeDetection_A4_Landscape) || docTypeEnums.contains(DocTypeEnum.EdgeDetection_A4_Portrait)
                || docTypeEnums.contains(DocTypeEnum.EdgeDetection_ID1) || docTypeEnums.contains(DocTypeEnum.EdgeDetection_ID2)
                || docTypeEnums.contains(DocTypeEnum.EdgeDetection_ID3) || docTypeEnums.contains(DocTypeEnum.EdgeDetection_Custom);
    }

    /**
     * borderWidth is the total added to each dimension and the image is centered, so each side
     * gets half. eBook mode uses 5% of the width, truncated, on black; otherwise 20 pixels on
     * white. A 1000-pixel-wide eBook image gets 50, drawn at offset 25; an odd total such as 51
     * leaves 25 on the left and top and 26 on the right and bottom. Under 20 pixels wide, eBook
     * mode adds no border.
     */
    public static Bitmap addBorder(Bitmap src, boolean eBookMode) {
        if (src == null) {
            return null;
        }

        int borderWidth = eBookMode ? (int) (0.05 * src.getWidth()) : 20;
        int canvasWidth = src.getWidth() + borderWidth;
        int canvasHeight = src.getHeight() + borderWidth;

        Bitmap retVal = Bitmap.createBitmap(canvasWidth, canvasHeight, src.getConfig());
        Canvas canvas = new Canvas(retVal);
        if (eBookMode) {
            canvas.drawARGB(255, 0, 0, 0);
        } else {
            canvas.drawARGB(255, 255, 255, 255);
        }

        canvas.drawBitmap(src, borderWidth / 2, borderWidth / 2, null);
        return retVal;
    }

    /**
     * The beep plays only in normal ringer mode and its player is released on completion; a null
     * from MediaPlayer.create skips sound. The 200 ms vibration runs in every ringer mode, and a
     * SecurityException from it is printed rather than thrown.
     */
    public static void signalFeedback(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(StringTable.get(30798));
        switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                MediaPlayer mp = MediaPlayer.create(context, e_2.dmdsScanBeep);

                if (mp != null) {
                    mp.start();
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (mp != null) mp.release();
                        }
                    });
                }
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
            default:
                break;
        }
        try {
            Vibrator v = (Vibrator) context.getSystemService(StringTable.get(30799));
            v.vibrate(200);
        } catch (SecurityException i) {
            i.printStackTrace();
        }
    }
}
