/*
 * Exposes a native barcode reader to Java. Each setting is a setter and getter pair that writes to
 * or reads from the native recognizer through its context, so no setting lives in a Java field.
 * The Result getters read from the native result in the same way. Cloning, result transfer and
 * serialization each call native functions on these contexts. A parceled recognizer is rebuilt on
 * a freshly constructed native recognizer, and the parcel is handed to the superclass constructor.
 */
package com.microblink.entities.recognizers.blinkbarcode.barcode;

import android.os.Parcel;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.microblink.entities.Entity;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.blinkbarcode.BarcodeType;
import com.microblink.recognition.NativeLibraryLoader;

/**
 * Reads 1D and 2D barcodes of the enabled symbologies.
 */
public final class BarcodeRecognizer extends Recognizer<BarcodeRecognizer.Result> {

    static {
        // Runs on first use of the class so the native methods below can be resolved before
        // nativeConstruct is called.
        NativeLibraryLoader.ensureLoaded();
    }

    public BarcodeRecognizer() {
        // Public construction and clone both go through this constructor, with a native context
        // that is already built.
        this(nativeConstruct());
    }

    BarcodeRecognizer(long nativeContext) {
        // The result wraps the native result context obtained from the recognizer's own native
        // context.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)));
    }

    private BarcodeRecognizer(long nativeContext, @NonNull Parcel parcel) {
        // Only CREATOR calls this. The superclass constructor receives the parcel along with the
        // new native context.
        super(nativeContext, new Result(Entity.nativeGetNativeResultContext(nativeContext)), parcel);
    }

    public void setScanQrCode(boolean scanQrCode) {
        // Written straight to the native recognizer. shouldScanQrCode reads the value back from
        // there, not from a Java field.
        scanQrCodeNativeSet(getNativeContext(), scanQrCode);
    }

    public boolean shouldScanQrCode() {
        return scanQrCodeNativeGet(getNativeContext());
    }

    private static native void scanQrCodeNativeSet(long context, boolean scanQrCode);

    private static native boolean scanQrCodeNativeGet(long context);

    public void setScanDataMatrix(boolean scanDataMatrix) {
        // Like the other symbology flags, this is kept only on the native side.
        scanDataMatrixNativeSet(getNativeContext(), scanDataMatrix);
    }

    public boolean shouldScanDataMatrix() {
        return scanDataMatrixNativeGet(getNativeContext());
    }

    private static native void scanDataMatrixNativeSet(long context, boolean scanDataMatrix);

    private static native boolean scanDataMatrixNativeGet(long context);

    public void setScanAztecCode(boolean scanAztecCode) {
        // Aztec has its own native flag, separate from the QR and Data Matrix flags.
        scanAztecCodeNativeSet(getNativeContext(), scanAztecCode);
    }

    public boolean shouldScanAztecCode() {
        return scanAztecCodeNativeGet(getNativeContext());
    }

    private static native void scanAztecCodeNativeSet(long context, boolean scanAztecCode);

    private static native boolean scanAztecCodeNativeGet(long context);

    public void setScanUpce(boolean scanUpce) {
        // UPC-E and UPC-A are set through separate native calls, one flag each.
        scanUpceNativeSet(getNativeContext(), scanUpce);
    }

    public boolean shouldScanUpce() {
        return scanUpceNativeGet(getNativeContext());
    }

    private static native void scanUpceNativeSet(long context, boolean scanUpce);

    private static native boolean scanUpceNativeGet(long context);

    public void setScanUpca(boolean scanUpca) {
        scanUpcaNativeSet(getNativeContext(), scanUpca);
    }

    public boolean shouldScanUpca() {
        return scanUpcaNativeGet(getNativeContext());
    }

    private static native void scanUpcaNativeSet(long context, boolean scanUpca);

    private static native boolean scanUpcaNativeGet(long context);

    public void setScanEan8(boolean scanEan8) {
        // EAN-8 and EAN-13 likewise have one native flag each.
        scanEan8NativeSet(getNativeContext(), scanEan8);
    }

    public boolean shouldScanEan8() {
        return scanEan8NativeGet(getNativeContext());
    }

    private static native void scanEan8NativeSet(long context, boolean scanEan8);

    private static native boolean scanEan8NativeGet(long context);

    public void setScanEan13(boolean scanEan13) {
        scanEan13NativeSet(getNativeContext(), scanEan13);
    }

    public boolean shouldScanEan13() {
        return scanEan13NativeGet(getNativeContext());
    }

    private static native void scanEan13NativeSet(long context, boolean scanEan13);

    private static native boolean scanEan13NativeGet(long context);

    public void setScanCode39(boolean scanCode39) {
        // Code 39, Code 128 and ITF each follow the same pattern, with a native setter and a
        // native getter.
        scanCode39NativeSet(getNativeContext(), scanCode39);
    }

    public boolean shouldScanCode39() {
        return scanCode39NativeGet(getNativeContext());
    }

    private static native void scanCode39NativeSet(long context, boolean scanCode39);

    private static native boolean scanCode39NativeGet(long context);

    public void setScanCode128(boolean scanCode128) {
        scanCode128NativeSet(getNativeContext(), scanCode128);
    }

    public boolean shouldScanCode128() {
        return scanCode128NativeGet(getNativeContext());
    }

    private static native void scanCode128NativeSet(long context, boolean scanCode128);

    private static native boolean scanCode128NativeGet(long context);

    public void setScanItf(boolean scanItf) {
        scanItfNativeSet(getNativeContext(), scanItf);
    }

    public boolean shouldScanItf() {
        return scanItfNativeGet(getNativeContext());
    }

    private static native void scanItfNativeSet(long context, boolean scanItf);

    private static native boolean scanItfNativeGet(long context);

    public void setSlowerThoroughScan(boolean slowerThoroughScan) {
        // The switches from here on are reading options rather than symbologies, and they are kept
        // natively in the same way.
        slowerThoroughScanNativeSet(getNativeContext(), slowerThoroughScan);
    }

    public boolean shouldSlowerThoroughScan() {
        return slowerThoroughScanNativeGet(getNativeContext());
    }

    private static native void slowerThoroughScanNativeSet(long context, boolean slowerThoroughScan);

    private static native boolean slowerThoroughScanNativeGet(long context);

    public void setUncertainDecoding(boolean uncertainDecoding) {
        // The getter reports whatever the native recognizer currently holds.
        uncertainDecodingNativeSet(getNativeContext(), uncertainDecoding);
    }

    public boolean shouldUncertainDecoding() {
        return uncertainDecodingNativeGet(getNativeContext());
    }

    private static native void uncertainDecodingNativeSet(long context, boolean uncertainDecoding);

    private static native boolean uncertainDecodingNativeGet(long context);

    public void setNullQuietZoneAllowed(boolean nullQuietZoneAllowed) {
        // This flag is also kept natively and read back by shouldNullQuietZoneAllowed.
        nullQuietZoneAllowedNativeSet(getNativeContext(), nullQuietZoneAllowed);
    }

    public boolean shouldNullQuietZoneAllowed() {
        return nullQuietZoneAllowedNativeGet(getNativeContext());
    }

    private static native void nullQuietZoneAllowedNativeSet(long context, boolean nullQuietZoneAllowed);

    private static native boolean nullQuietZoneAllowedNativeGet(long context);

    @Override
    public BarcodeRecognizer clone() {
        // The copy wraps a new native context from nativeCopy instead of sharing this one.
        return new BarcodeRecognizer(nativeCopy(getNativeContext()));
    }

    @Override
    public void consumeResultFrom(@NonNull Entity anotherEntity) {
        if (this != anotherEntity) {
            // Only another BarcodeRecognizer may pass its result, and consuming from itself is a
            // no-op.
            if (!(anotherEntity instanceof BarcodeRecognizer)) {
                throw new IllegalArgumentException("Parameter type has to be BarcodeRecognizer");
            }
            // Hands over the other recognizer's result context, not its recognizer context.
            nativeConsumeResult(getNativeContext(), anotherEntity.getResult().getNativeContext());
        }
    }

    @Override
    protected void destruct(long nativeContext) {
        nativeDestruct(nativeContext);
    }

    @Override
    @Nullable
    protected byte[] serialize() {
        // The bytes come from the native recognizer. deserialize writes such bytes back into the
        // existing native context rather than replacing it.
        return nativeSerialize(getNativeContext());
    }

    @Override
    protected void deserialize(@NonNull byte[] serializedData) {
        nativeDeserialize(getNativeContext(), serializedData);
    }

    public static final Creator<BarcodeRecognizer> CREATOR = new Creator<BarcodeRecognizer>() {
        @Override
        public BarcodeRecognizer createFromParcel(Parcel in) {
            // A new native recognizer is built first, and the superclass constructor then applies
            // what it reads from the parcel.
            return new BarcodeRecognizer(nativeConstruct(), in);
        }

        @Override
        public BarcodeRecognizer[] newArray(int size) {
            return new BarcodeRecognizer[size];
        }
    };

    /** Result of {@link BarcodeRecognizer}. */
    public static final class Result extends Recognizer.Result {

        Result(long nativeContext) {
            super(nativeContext);
        }

        @NonNull
        public BarcodeType getBarcodeType() {
            // Maps the native code to BarcodeType by ordinal. Code 1 gives QRCode and 11 gives
            // PDF417, while anything below 0 or above 11 falls back to None.
            int type = barcodeTypeNativeGet(getNativeContext());
            BarcodeType[] types = BarcodeType.values();
            return type >= 0 && type < types.length ? types[type] : BarcodeType.None;
        }

        private static native int barcodeTypeNativeGet(long context);

        public String getStringData() {
            // Read from the native result on every call, and nothing is cached in Java.
            return stringDataNativeGet(getNativeContext());
        }

        private static native String stringDataNativeGet(long context);

        public byte[] getRawData() {
            return rawDataNativeGet(getNativeContext());
        }

        private static native byte[] rawDataNativeGet(long context);

        public boolean isUncertain() {
            // Taken from the native result, as the other getters are.
            return isUncertainNativeGet(getNativeContext());
        }

        private static native boolean isUncertainNativeGet(long context);

        @Override
        public Result clone() {
            // A native copy of this result, wrapped in a new Result.
            return new Result(nativeCopy(getNativeContext()));
        }

        @Override
        protected void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }

        @Override
        @Nullable
        protected byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        @Override
        protected void deserialize(@NonNull byte[] serializedData) {
            nativeDeserialize(getNativeContext(), serializedData);
        }

        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                // Creates an empty native result first and then fills it from the parcel through
                // readFromParcel.
                Result result = new Result(nativeConstruct());
                result.readFromParcel(in);
                return result;
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        private static native long nativeConstruct();

        private static native long nativeCopy(long context);

        private static native void nativeDestruct(long context);

        private static native byte[] nativeSerialize(long context);

        private static native void nativeDeserialize(long context, byte[] data);
    }

    private static native long nativeConstruct();

    private static native long nativeCopy(long context);

    private static native void nativeDestruct(long context);

    private static native void nativeConsumeResult(long context, long otherResultContext);

    private static native byte[] nativeSerialize(long context);

    private static native void nativeDeserialize(long context, byte[] data);
}
