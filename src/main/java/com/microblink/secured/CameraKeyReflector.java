/*
 * Builds camera2 Key objects by reflection, through declared Key constructors that take a name and
 * an object of a helper key-type class. The static block resolves the helper class, a method on it
 * taking a Type, and the three Key constructors. Any lookup failure is logged and leaves the
 * affected fields null. createKey then turns a Type into the helper object with that method and
 * picks a constructor by sub-type.
 */
package com.microblink.secured;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Build;

import com.microblink.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

import ns.StringTable;

@SuppressLint("PrivateApi")
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class CameraKeyReflector {

    private static Class<?> keyClass;
    private static Method valueMethod;
    private static Constructor<?> cameraKeyConstructor;
    private static Constructor<?> requestKeyConstructor;
    private static Constructor<?> resultKeyConstructor;

    static {
        try {
            keyClass = Class.forName(StringTable.get(32785));
            // Later invoked with a null receiver, so it is used as a static method.
            valueMethod = keyClass.getMethod(StringTable.get(32786), Type.class);

            // A missing helper class skips all three lookups. A missing constructor skips the ones
            // after it, so later fields stay null too.
            cameraKeyConstructor = CameraCharacteristics.Key.class.getDeclaredConstructor(String.class, keyClass);
            requestKeyConstructor = CaptureRequest.Key.class.getDeclaredConstructor(String.class, keyClass);
            resultKeyConstructor = CaptureResult.Key.class.getDeclaredConstructor(String.class, keyClass);
        } catch(ClassNotFoundException e) {
            Log.e(CameraKeyReflector.class, e, StringTable.get(32788));
        } catch(NoSuchMethodException e) {
            Log.e(CameraKeyReflector.class, e, StringTable.get(32787));
        }

    }

    public CameraKeyReflector() {}

    /**
     * keyParams must hold a String name, a value Type and an int sub-type, in that order; extra
     * elements are ignored and wrong element types throw ClassCastException. Returns null when the
     * value method or the chosen constructor is unavailable, when the sub-type is not 0, 1 or 2,
     * or when reflection fails.
     */
    public static Object createKey(Object[] keyParams) {
        if (keyParams == null || keyParams.length < 3) {
            throw new RuntimeException(StringTable.get(32791));
        }

        final String name = (String) keyParams[0];
        final Type type = (Type) keyParams[1];
        final int subType = (int) keyParams[2];

        if (valueMethod == null) {
            Log.e(CameraKeyReflector.class, StringTable.get(32789));
            return null;
        }

        try {
            Object keyId = valueMethod.invoke(null, type);

            // 0 builds a CameraCharacteristics.Key, 1 a CaptureRequest.Key, 2 a CaptureResult.Key;
            // e.g. {name, int[].class, 1} yields a request key.
            switch(subType) {
            case 0:
                if(cameraKeyConstructor != null) {
                    return cameraKeyConstructor.newInstance(name, keyId);
                }
                return null;
            case 1:
                if(requestKeyConstructor != null) {
                    return requestKeyConstructor.newInstance(name, keyId);
                }
                return null;
            case 2:
                if(resultKeyConstructor != null) {
                    return resultKeyConstructor.newInstance(name, keyId);
                }
                return null;
            default:
                return null;
            }
        } catch(IllegalAccessException | InstantiationException | InvocationTargetException e) {
            // Exceptions thrown inside the value method or a constructor arrive here wrapped as
            // InvocationTargetException.
            Log.e(CameraKeyReflector.class, e, StringTable.get(32790));
            return null;
        }
    }
}
