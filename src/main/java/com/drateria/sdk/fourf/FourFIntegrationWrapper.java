/*
 * Java side of a native library that is loaded from a StringTable name when the class initialises.
 * Most operations are native methods: camera and GUI registration, enrollment, authentication,
 * export, matching and metadata. init and shutdown take the native integer codes and map them to
 * the InitResult and ShutdownResult enums. A code with no matching constant becomes null. The
 * static blocks run in text order, so the library is loaded before version() fills PUBLIC_VERSION.
 */
package com.drateria.sdk.fourf;

import android.content.Context;

import com.drateria.sdk.fourf.camera.IFourFCamera;

import java.util.Arrays;

import ns.StringTable;

public class FourFIntegrationWrapper {

    static {
        // This block must stay above the PUBLIC_VERSION block. Static initialisers run top to
        // bottom, and version() cannot bind until the library is loaded.
        System.loadLibrary(StringTable.get(30445));
    }

    //assigned during loading
    public final static String PUBLIC_VERSION;

    //native functions
    public static native String version();

    //assigned during loading
    static {
        PUBLIC_VERSION = version();
    }

    /**
     * Raw status code behind init. Callers go through init to receive it as an InitResult.
     */
    private static native int initNative(String aKey, Context aCtx);
    public static native void registerCamera(IFourFCamera theCamera);

    public static native void registerGui(FourFUIWrapper fourFUIWrapper);

    public static native void enroll(String alarstFile, ResponseCallbacks responseCallbacks);

    public static native void authenticate(String template, ResponseCallbacks responseCallbacks);

    public static native void doExport(String where, ResponseCallbacks cbs);


    private static native int shutdownNative();

    public  static native void registerExternalLogger(PlatformLoggerConnector logger);

    /**
     * Hands native logging a fresh PlatformLoggerConnector, which forwards strings and data to
     * Analytics.
     */
    public static void registerPlatformLogger() {
        registerExternalLogger(new PlatformLoggerConnector());
    }

    /**
     * Negative codes are failure constants, and codes 0 to 2 are success constants.
     */
    public enum InitResult {
        FailLibraryInconsistentState(-7),
        FailDeviceFingerprint(-6),
        FailLicenceDecode(-5),
        FailLicenceExpired(-4),
        FailLicenceVersionMissmatch(-3),
        FailLicenceBiometricDisabled(-2),
        FailUnspecified(-1),
        Success(0),
        SuccessWithGrace(1),
        SuccessAlreadyInitted(2);

        private int code;

        InitResult(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Linear search over every constant. For example, 1 gives SuccessWithGrace, while an
         * unlisted code such as -8 gives null, so callers must check for null.
         */
        public static InitResult resolve(int value) {
            for (InitResult iv : InitResult.values()) {
                if (iv.getCode() == value) {
                    return iv;
                }
            }
            return null;
        }
    }

    /**
     * Codes 0 and 1 are success constants and -127 and -126 are failures. Any other value resolves
     * to null.
     */
    public enum ShutdownResult {
        Success_Unloaded(0),
        Success_StillLoaded(1),
        Fail_TooManyShutdowns(-127),
        Fail_LibraryInconsistentState(-126);

        private int code;

        ShutdownResult(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static ShutdownResult resolve(int value) {
            for (ShutdownResult iv : ShutdownResult.values()) {
                if (iv.getCode() == value) {
                    return iv;
                }
            }
            return null;
        }
    }

    public static native boolean isDebugBuild();

    public static native boolean isLoggingBuild();

    /**
     * Returns null when the native code matches no constant.
     */
    public static FourFIntegrationWrapper.InitResult init(String key, Context ctx) {
        return FourFIntegrationWrapper.InitResult.resolve(FourFIntegrationWrapper.initNative(key, ctx));
    }

    public static FourFIntegrationWrapper.ShutdownResult shutdown()  {
        return FourFIntegrationWrapper.ShutdownResult.resolve(FourFIntegrationWrapper.shutdownNative());
    }

    public static native FourFIntegrationWrapper.BioMatchRes bioMatch(byte[] imgBUF, byte[] tplBUF);

    public static native String getVectorMetadata(byte[] tplBUF);

    public static class BioMatchRes {
        public boolean authorized;
        public int error_no;
        public float score;
        public byte[] updatedGallery;

        public BioMatchRes(boolean authorized, int error_no, float score,
                           byte[] updatedGallery) {
            this.authorized = authorized;
            this.error_no = error_no;
            this.score = score;
            this.updatedGallery = updatedGallery;
        }

        /**
         * The labels come from StringTable. Arrays.toString prints every gallery byte, so a large
         * gallery gives a long string.
         */
        @Override public String toString() {
            return StringTable.get(1888) + authorized + StringTable.get(1889) + error_no +
                StringTable.get(1890) + score + StringTable.get(1891) + Arrays.toString(updatedGallery) + "}";
        }
    }
}
