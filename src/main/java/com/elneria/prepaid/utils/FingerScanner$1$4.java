/*
 * Runs finger detection on one camera frame on a worker thread, then turns the outcome into a
 * result on the UI thread. onPreExecute shows the progress view and hides the camera view.
 * doInBackground hands the frame held by the parent runnable to FingerScanner.detectFinger. On a
 * detected finger, onPostExecute either builds a JSON template payload, encrypts it with a session
 * key and sends a ResponseData, or sends a CoreData with the plain template; in both cases it then
 * clears the scanner's template and finger data. If no finger is detected, it only builds a log
 * entry and shows the camera again for another try.
 */
package com.elneria.prepaid.utils;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.elneria.prepaid.fleckBiometric.ClassRegistry;

import java.util.HashMap;

import ns.StringTable;

import org.json.JSONArray;
import org.json.JSONObject;

final class FingerScanner$1$4 extends AsyncTask {
    /**
     * The runnable that started this task; it supplies the frame, the quality score and the outer
     * FingerScanner.
     */
    private final FingerScanner$1 parent;

    public FingerScanner$1$4(FingerScanner$1 parent) {
        this.parent = parent;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // The result must be a Boolean, because onPostExecute casts it and unboxes it.
        return FingerScanner.detectFinger(this.parent.outer, this.parent.mat);
    }

    @Override
    public final void onPostExecute(Object result) {
        // The whole body is wrapped so that checked throwables rethrown from reflective calls
        // leave through sneakyThrow unchanged.
        try {
            super.onPostExecute((Boolean) result);
            ResponseData responseData = new ResponseData();
            // These log keys and the opaque text are read once, because both the success branch
            // and the failure branch use them.
            String outcomeKey = StringTable.get(21297), messageKey = StringTable.get(21298);
            String intFieldName = StringTable.get(21299), fieldValueKey = StringTable.get(21300);
            String qualityKey = StringTable.get(21301), opaqueText = StringTable.get(21302);
            if ((boolean) result) {
                // This chooses between the encrypted ResponseData path and the plain CoreData
                // path.
                boolean useResponseData = FingerScanner.useResponseData(parent.outer);
                String flagFieldName = StringTable.get(21303), memberName = StringTable.get(21304);
                if (useResponseData) {
                    try {
                        JSONObject templateData = new JSONObject();
                        // On an empty object, accumulate stores a plain entry. The value is one of
                        // two table strings, picked by a static boolean field of a class looked up
                        // through ClassRegistry.
                        templateData.accumulate(StringTable.get(21305),
                                ((Class) ClassRegistry.lookup((char) (48744 - (ViewConfiguration.getTouchSlop() >> 8)),
                                        View.MeasureSpec.makeMeasureSpec(0, 0) + 149, Color.red(0) + 57))
                                        .getField(flagFieldName).getBoolean(null) ? StringTable.get(21306) : StringTable.get(21307));

                        // Each template entry pairs the finger number with the Base64 template,
                        // and the entry is wrapped in a one-element array.
                        JSONObject jsonTemplate = new JSONObject();
                        jsonTemplate.put(StringTable.get(21308), parent.outer.fingerNumber);
                        // NO_WRAP keeps line breaks out of the encoded template in the JSON string.
                        jsonTemplate.put(StringTable.get(21309), Base64.encodeToString(FingerScanner.getTemplate(parent.outer), Base64.NO_WRAP));
                        JSONArray templates = new JSONArray();
                        templates.put(jsonTemplate);
                        templateData.accumulate(StringTable.get(21310), templates);

                        try {
                            // A failure here is only logged, so the result is still built and
                            // sent.
                            FingerScanner.getProgressView(parent.outer).setVisibility(View.INVISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Object sessionKey;
                        try {
                            // The value 32 is the single int argument of the reflected static
                            // method that produces the session key.
                            Object[] args = {32};
                            sessionKey = ((Class) ClassRegistry.lookup((char) (Color.rgb(0, 0, 0) + 16777216),
                                    205 - TextUtils.lastIndexOf(opaqueText, '0', 0, 0),
                                    ImageFormat.getBitsPerPixel(0) + 34)).getMethod(StringTable.get(21311), int.class)
                                    .invoke(null, args);
                        } catch (Throwable e) {
                            // Reflection wraps failures in InvocationTargetException, so the cause
                            // is rethrown instead. If it is an Exception, the catch at the end of
                            // this branch only logs it, and the listener is never called.
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // The flags are set before the encryption steps; if one of those steps
                        // throws, this object is dropped.
                        responseData.isSuccess = true;
                        responseData.isSkip = false;
                        // The same method name, memberName, is used for two overloads. The
                        // one-argument form encrypts the session key into key, and the
                        // two-argument form encrypts the JSON with that key into bioData.
                        Object keyEncryptor = FingerScanner.getEncryptor(parent.outer);
                        String encryptedKey;
                        try {
                            Object[] args = {sessionKey};
                            encryptedKey = (String) ((Class) ClassRegistry.lookup((char) (ViewConfiguration.getEdgeSlop() >> 16),
                                    (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 206,
                                    33 - View.resolveSize(0, 0))).getMethod(memberName, String.class).invoke(keyEncryptor, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        responseData.key = encryptedKey;
                        Object dataEncryptor = FingerScanner.getEncryptor(parent.outer);
                        String json = templateData.toString();
                        String encryptedData;
                        try {
                            // The argument order (JSON text, then session key) must match the
                            // String, String signature requested below.
                            Object[] args = {json, sessionKey};
                            char c = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                            int i = 254 - AndroidCharacter.getMirror('0');
                            float complexToFloat = TypedValue.complexToFloat(0);
                            encryptedData = (String) ((Class) ClassRegistry.lookup(c, i,
                                    (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 33))
                                    .getMethod(memberName, String.class, String.class).invoke(dataEncryptor, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        responseData.bioData = encryptedData;
                        // The log map holds the quality score, a static int field read by
                        // reflection, a fixed message, an outcome and the scanner's nfiq; buildLog
                        // turns it into the logData text.
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put(qualityKey, String.valueOf(parent.quality));
                        hashMap.put(fieldValueKey, String.valueOf(((Class) ClassRegistry.lookup((char) (48744
                                - TextUtils.getOffsetBefore(opaqueText, 0)), 149 - KeyEvent.normalizeMetaState(0),
                                56 - TextUtils.lastIndexOf(opaqueText, '0', 0))).getField(intFieldName).getInt(null)));
                        hashMap.put(messageKey, StringTable.get(21312));
                        hashMap.put(outcomeKey, StringTable.get(21313));
                        hashMap.put(StringTable.get(21314), String.valueOf(parent.outer.nfiq));
                        responseData.logData = FingerScanner.buildLog(parent.outer, hashMap).toString();
                        responseData.msg = StringTable.get(21315);
                        // The listener gets the result before the activity is finished.
                        FingerScanner.getListener(parent.outer).captureResponse(responseData);
                        FingerScanner.getActivity(parent.outer).finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // This plain path hands the unencrypted Base64 template, both images and both
                    // scores straight to the listener.
                    CoreData coreData = new CoreData();
                    coreData.isSuccess = true;
                    byte[] templateBytes = FingerScanner.getTemplate(this.parent.outer);
                    // NO_WRAP keeps the template on one line, the same encoding used in the
                    // encrypted mode.
                    coreData.template = Base64.encodeToString(templateBytes, Base64.NO_WRAP);
                    coreData.fingerNumber = this.parent.outer.fingerNumber;
                    coreData.biometricImage = FingerScanner.getBiometricImage(this.parent.outer);
                    coreData.originalFinger = this.parent.outer.originalFinger;
                    coreData.quality = this.parent.quality;
                    coreData.nfiq = this.parent.outer.nfiq;
                    char c = (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 48744);
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    // IS_ANSI and cameraExposure come from static fields of classes found through
                    // ClassRegistry. They are read by the same field names that the encrypted path
                    // uses for its flag and its method.
                    coreData.IS_ANSI = ((Class) ClassRegistry.lookup(c,
                            (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 148,
                            57 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)))
                            .getField(flagFieldName).getBoolean(null);
                    coreData.cameraExposure = (String) ((Class) ClassRegistry.lookup((char) (48744
                            - (ViewConfiguration.getWindowTouchSlop() >> 8)),
                            (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 149,
                            57 - Gravity.getAbsoluteGravity(0, 0))).getField(memberName).get(null);
                    String manufacturerSeparator = StringTable.get(21316);
                    String modelSeparator = StringTable.get(21317);
                    // The string is the manufacturer, then the model, then the brand, joined by
                    // two separators from StringTable.
                    coreData.DeviceManufacturer = new StringBuilder().append(Build.MANUFACTURER).append(manufacturerSeparator).append(Build.MODEL).append(modelSeparator).append(Build.BRAND).toString();
                    FingerScanner.getListener(this.parent.outer).captureResponse(coreData);
                    FingerScanner.getActivity(this.parent.outer).finish();
                }
                // This runs after either branch, even when the encrypted branch caught an
                // exception, so the stored template and finger data never outlive a detected
                // finger.
                FingerScanner.setTemplate(this.parent.outer, null);
                FingerScanner.setFingerData(this.parent.outer, null);
                // Returning here keeps the success case out of the retry code below.
                return;
            }
            // For the no-finger case, this ResponseData only feeds the log; no listener call is
            // made with it.
            responseData.isSkip = false;
            responseData.isSuccess = false;
            responseData.msg = StringTable.get(21318);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(qualityKey, String.valueOf(this.parent.quality));
            char c = (char) (TextUtils.indexOf(opaqueText, '0', 0, 0) + 48745);
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            hashMap.put(fieldValueKey, String.valueOf(((Class) ClassRegistry.lookup(c,
                    149 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                    57 - (ViewConfiguration.getLongPressTimeout() >> 16))).getField(intFieldName).getInt(null)));
            // The failure message is also written into the log under the message key.
            hashMap.put(messageKey, responseData.msg);
            hashMap.put(outcomeKey, StringTable.get(21319));
            responseData.logData = FingerScanner.buildLog(this.parent.outer, hashMap).toString();
            try {
                FingerScanner.getProgressView(this.parent.outer).setVisibility(View.INVISIBLE);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            // The scan parameters are restored and the camera view is shown again, which undoes
            // onPreExecute so that a new frame can be captured.
            FingerScanner.getCameraView(this.parent.outer).setScanParameters(this.parent.outer.scanParameters);
            FingerScanner.getCameraView(this.parent.outer).setVisibility(View.VISIBLE);
        } catch (Throwable undeclared) {
            // The caught throwable is thrown unchanged; the RuntimeException return type only lets
            // this throw statement compile.
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public final void onPreExecute() {
        try {
            // A failure here is only logged, so the camera view is still hidden on the next line.
            FingerScanner.getProgressView(this.parent.outer).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FingerScanner.getCameraView(this.parent.outer).setVisibility(View.INVISIBLE);
        super.onPreExecute();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast checks nothing and the original throwable propagates
        // as it is.
        throw (T) thrown;
    }
}
