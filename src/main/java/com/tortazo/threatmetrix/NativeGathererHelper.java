/*
 * Declares the JNI entry points of the device gatherer. Every method is native and has no Java
 * body. A call made before the implementing library is loaded throws UnsatisfiedLinkError. The
 * Java side holds no fields, so all data crosses only through arguments and return values.
 */
package com.tortazo.threatmetrix;

import android.content.Context;

/**
 * The native side of the device gatherer. Every member is implemented by the vendor's native
 * library; tmxprofiling.NativeGatherer guards each call and answers without it when the library
 * is absent.
 */
public class NativeGathererHelper {
    public native boolean initialize(String dir, boolean useInternal, boolean debug);

    public native String getBinaryArch();

    /**
     * addressClass is the class whose instances the native side puts into the returned array, as
     * AddressLookup.Address describes.
     */
    public native Object[] getAddresses(Class<?> addressClass);

    public native String sha1HexEncode(byte[] input);

    public native String sha1Base32Encode(byte[] input);

    public native String sha256HexEncode(byte[] input);

    public native String[] getNetworkInfo();

    public native String xor(String in, String key);

    public native String md5(String input);

    public native String urlEncode(String url);

    public native String[] checkURLs(String[] urls);

    public native int getSelinuxMode();

    public native int jniDetectedDebugStatus(String s);

    public native String getTextSectionHash(String s);

    public native long getTamperCode(int i);

    public native String getRandomString(int length);

    public native String validatePackage(String pkg);

    public native long getAppTime(String appFolderPath);

    public native void setInfoLogging(int level);

    public native int getCpuCores();

    public native String[] getFontList(String preInstalledFontPath);

    public native String hashFile(String path, int algorithm);

    public native String getConnections(Context context);

    public native void finit();

    public native int cancel();

    public native int waitUntilCancelled();
}
