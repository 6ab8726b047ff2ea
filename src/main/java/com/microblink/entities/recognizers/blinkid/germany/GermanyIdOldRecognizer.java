/*
 * Exposes a document recognizer whose settings and results live in native memory, reached through
 * a long handle that every method passes to a static native call. The outer class holds the
 * options: glare detection, place-of-birth extraction, and, for the face, full-document and
 * signature images, whether to return them, whether to encode them and at what DPI. The nested
 * Result reads the recognized fields and images through its own native handle, which it gets from
 * the recognizer's handle at construction. Native calls need the library loaded first, and the
 * static block does that when the class initializes.
 */
package com.microblink.entities.recognizers.blinkid.germany;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.entities.Entity;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.blinkid.imageoptions.FaceImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.FullDocumentImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.SignatureImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.DpiOptionsUtils;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.FaceImageDpiOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.FullDocumentImageDpiOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.dpi.SignatureImageDpiOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.encode.EncodeFaceImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.encode.EncodeFullDocumentImagesOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.encode.EncodeSignatureImageOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.extension.FullDocumentImageExtensionOptions;
import com.microblink.entities.recognizers.blinkid.imageoptions.extension.ImageExtensionFactors;
import com.microblink.entities.recognizers.blinkid.imageresult.EncodedFaceImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.EncodedFullDocumentImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.EncodedSignatureImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.FaceImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.FullDocumentImageResult;
import com.microblink.entities.recognizers.blinkid.imageresult.SignatureImageResult;
import com.microblink.entities.recognizers.blinkid.mrtd.MrzResult;
import com.microblink.entities.settings.GlareDetectorOptions;
import com.microblink.image.Image;
import com.microblink.image.ImageBuilder;
import com.microblink.recognition.NativeLibraryLoader;

import ns.StringTable;

/**
 * Recognizer used to recognize old type of German ID card.
 */
public final class GermanyIdOldRecognizer extends Recognizer<GermanyIdOldRecognizer.Result> implements GlareDetectorOptions, FaceImageOptions, FaceImageDpiOptions, EncodeFaceImageOptions, FullDocumentImageOptions, FullDocumentImageDpiOptions, FullDocumentImageExtensionOptions, EncodeFullDocumentImagesOptions, SignatureImageOptions, SignatureImageDpiOptions, EncodeSignatureImageOptions {

	/**
	 * Rebuilds a recognizer from a parcel: a fresh native object is allocated first, and the
	 * parcel contents are then applied to it through the superclass constructor.
	 */
	public static final Parcelable.Creator<GermanyIdOldRecognizer> CREATOR;

	static {
		// Runs during class initialization, ahead of the creator and any constructor, so no native
		// method of this class can be reached before the library is loaded.
		NativeLibraryLoader.ensureLoaded();
		CREATOR = new Parcelable.Creator<GermanyIdOldRecognizer>() {
			@Override
			public GermanyIdOldRecognizer createFromParcel(Parcel parcel) {
				return new GermanyIdOldRecognizer(parcel, GermanyIdOldRecognizer.constructNativeContext());
			}

			@Override
			public GermanyIdOldRecognizer[] newArray(int size) {
				// Only sizes the array; elements stay null until createFromParcel fills them.
				return new GermanyIdOldRecognizer[size];
			}
		};
	}

	/** This class represents result of the {@link GermanyIdOldRecognizer}. */
	public static final class Result extends com.microblink.entities.recognizers.Recognizer.Result
		implements FaceImageResult, EncodedFaceImageResult, FullDocumentImageResult, EncodedFullDocumentImageResult, SignatureImageResult, EncodedSignatureImageResult {

		/**
		 * Parcel round trip for a result: nativeConstruct allocates a new empty native result,
		 * then fillFromParcel reads the parcel data into it.
		 */
		public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {

			@Override
			public Result createFromParcel(Parcel source) {
				Result result = new Result(nativeConstruct());
				Result.fillFromParcel(result, source);
				return result;
			}

			@Override
			public Result[] newArray(int size) {
				return new Result[size];
			}
		};

		/**
		 * Static, so code that already holds a Result can refill it from a parcel; it only
		 * delegates to the inherited readFromParcel.
		 */
		public static void fillFromParcel(Result result, Parcel source) {
			result.readFromParcel(source);
		}

		/**
		 * Hands the native handle to the superclass; every accessor below reads it back through
		 * getNativeContext.
		 */
		public Result(long nativeContext) {
			super(nativeContext);
		}

		// native methods
		private static native long nativeConstruct();
		private static native void nativeDestruct(long nativeContext);
		private static native byte[] nativeSerialize(long nativeContext);
		private static native void nativeDeserialize(long nativeContext, byte[] serializedData);
		private static native long nativeCopy(long nativeContext);

		/**
		 * Accessors for the recognized data: image getters return a native image handle, zero when
		 * no image is held, while encoded getters return bytes directly.
		 */
		private static native String placeOfBirthNativeGet(long nativeContext);
		private static native long signatureImageNativeGet(long nativeContext);
		private static native byte[] encodedSignatureImageNativeGet(long nativeContext);
		private static native long faceImageNativeGet(long nativeContext);
		private static native byte[] encodedFaceImageNativeGet(long nativeContext);
		private static native long fullDocumentImageNativeGet(long nativeContext);
		private static native byte[] encodedFullDocumentImageNativeGet(long nativeContext);
		private static native long mrzResultNativeGet(long nativeContext);

		@Override
		public void destruct(long nativeContext) {
			// Releases the native result behind the given handle.
			nativeDestruct(nativeContext);
		}

		@Override
		@Nullable
		public byte[] serialize() {
			// Returns the whole native result as bytes; deserialize takes such an array and writes
			// it into this object's own handle.
			return nativeSerialize(getNativeContext());
		}

		@Override
		public void deserialize(@NonNull byte[] serializedData) {
			nativeDeserialize(getNativeContext(), serializedData);
		}

		@Override
		public Result clone() {
			// nativeCopy yields a new handle, so the clone does not share this result's native
			// object.
			return new Result(nativeCopy(getNativeContext()));
		}

		@Override
		public String toString() {
			// Returns a fixed string-table entry, not the values of any fields.
			return StringTable.getString(1812);
		}

		@Override
		@NonNull
		public byte[] getEncodedFaceImage() {
			// The encoded getters pass on whatever array the native side returns; unlike the Image
			// getters they make no zero-handle check.
			return encodedFaceImageNativeGet(getNativeContext());
		}

		@Override
		@NonNull
		public byte[] getEncodedFullDocumentImage() {
			return encodedFullDocumentImageNativeGet(getNativeContext());
		}

		@Override
		@NonNull
		public byte[] getEncodedSignatureImage() {
			return encodedSignatureImageNativeGet(getNativeContext());
		}

		@Override
		@Nullable
		public Image getFaceImage() {
			// A zero handle means no face image is held, so null is returned; otherwise the handle
			// is wrapped with this result passed along.
			long faceImageNativeContext = faceImageNativeGet(getNativeContext());
			if (faceImageNativeContext != 0L) {
				return ImageBuilder.buildImageFromNativeContext(faceImageNativeContext, true, this);
			} else {
				return null;
			}
		}

		@Override
		@Nullable
		public Image getFullDocumentImage() {
			// Same zero-handle rule as the face image: zero gives null.
			long fullDocumentImageNativeContext = fullDocumentImageNativeGet(getNativeContext());
			if (fullDocumentImageNativeContext != 0L) {
				return ImageBuilder.buildImageFromNativeContext(fullDocumentImageNativeContext, true, this);
			} else {
				return null;
			}
		}

		@Override
		@Nullable
		public Image getSignatureImage() {
			// Same zero-handle rule: zero gives null, any other value is wrapped.
			long signatureImageNativeContext = signatureImageNativeGet(getNativeContext());
			if (signatureImageNativeContext != 0L) {
				return ImageBuilder.buildImageFromNativeContext(signatureImageNativeContext, true, this);
			} else {
				return null;
			}
		}


		@NonNull
		public String getPlaceOfBirth() {
			// Read from native memory on every call; the Java side caches nothing.
			return placeOfBirthNativeGet(getNativeContext());
		}

		@Nullable
		public MrzResult getMrzResult() {
			// The MRZ result is built on a handle taken from this result's native object and is
			// given this result as well.
			long mrzResultNativeContext = mrzResultNativeGet(getNativeContext());
			if (mrzResultNativeContext != 0L) {
				return new MrzResult(mrzResultNativeContext, this);
			} else {
				return null;
			}
		}
	}

	/**
	 * Recognizer-level native entry points; each takes the recognizer's handle as its first
	 * argument.
	 */
	private static native long nativeConstruct();
	private static native void nativeDestruct(long nativeContext);
	private static native byte[] nativeSerialize(long nativeContext);
	private static native void nativeDeserialize(long nativeContext, byte[] serializedData);
	private static native long nativeCopy(long nativeContext);
	/**
	 * Takes this recognizer's handle and a source result handle, as used by consumeResultFrom.
	 */
	private static native void nativeConsumeResult(long nativeContext, long srcNativeContext);

	/**
	 * Getter and setter pairs for each option; the values are kept only in native memory.
	 */
	private static native void extractPlaceOfBirthNativeSet(long nativeContext, boolean extractPlaceOfBirth);
	private static native boolean extractPlaceOfBirthNativeGet(long nativeContext);
	private static native void detectGlareNativeSet(long nativeContext, boolean glareDetection);
	private static native boolean detectGlareNativeGet(long nativeContext);
	private static native void returnFaceImageNativeSet(long nativeContext, boolean returnFaceImage);
	private static native boolean returnFaceImageNativeGet(long nativeContext);
	private static native void encodeFaceImageNativeSet(long nativeContext, boolean returnEncodedFaceImage);
	private static native boolean encodeFaceImageNativeGet(long nativeContext);
	private static native void faceImageDpiNativeSet(long nativeContext, int faceImageDpi);
	private static native int faceImageDpiNativeGet(long nativeContext);

	private static native void returnFullDocumentImageNativeSet(long nativeContext, boolean returnFullDocumentImage);
	private static native boolean returnFullDocumentImageNativeGet(long nativeContext);
	private static native void encodeFullDocumentImageNativeSet(long nativeContext, boolean encodeFullDocumentImage);
	private static native boolean encodeFullDocumentImageNativeGet(long nativeContext);
	private static native void fullDocumentImageDpiNativeSet(long nativeContext, int fullDocumentImageDpi);
	private static native int fullDocumentImageDpiNativeGet(long nativeContext);
	/**
	 * Extension factors cross the native boundary as a flat float array.
	 */
	private static native float[] fullDocumentImageExtensionFactorsNativeGet(long nativeContext);
	private static native void fullDocumentImageExtensionFactorsNativeSet(long nativeContext, float[] factors);
	private static native void returnSignatureImageNativeSet(long nativeContext, boolean returnSignatureImage);
	private static native boolean returnSignatureImageNativeGet(long nativeContext);
	private static native void encodeSignatureImageNativeSet(long nativeContext, boolean encodeSignatureImage);
	private static native boolean encodeSignatureImageNativeGet(long nativeContext);
	private static native void signatureImageDpiNativeSet(long nativeContext, int signatureImageDpi);
	private static native int signatureImageDpiNativeGet(long nativeContext);

	private GermanyIdOldRecognizer(long nativeContext) {
		// Builds the Result on the result handle derived from this recognizer's native context, so
		// the result is reached through the recognizer's own native object.
		super(nativeContext, new Result(nativeGetNativeResultContext(nativeContext)));
	}

	/**
	 * Default constructor
	 */
	public GermanyIdOldRecognizer() {
		// Allocates a new native recognizer and wraps it through the handle constructor.
		this(nativeConstruct());
	}

	private GermanyIdOldRecognizer(Parcel parcel, long nativeContext) {
		// Like the handle constructor, but also passes the parcel so the superclass can apply its
		// data to the new native object.
		super(nativeContext, new Result(nativeGetNativeResultContext(nativeContext)), parcel);
	}

	/** Creates a new native recognizer object and returns its context. */
	public static long constructNativeContext() {
		// Public so the parcel creator can allocate the native object before the private parcel
		// constructor runs.
		return nativeConstruct();
	}

	@Override
	public void destruct(long nativeContext) {
		// Frees the native recognizer behind the given handle.
		nativeDestruct(nativeContext);
	}

	@Override
	@Nullable
	public byte[] serialize() {
		// Serializes the recognizer's native state; deserialize writes such bytes back into this
		// object's handle.
		return nativeSerialize(getNativeContext());
	}

	@Override
	public void deserialize(@NonNull byte[] serializedData) {
		nativeDeserialize(getNativeContext(), serializedData);
	}

	@Override
	public GermanyIdOldRecognizer clone() {
		// Copies the native recognizer and wraps the copy, which also gets its own Result through
		// the handle constructor.
		return new GermanyIdOldRecognizer(nativeCopy(getNativeContext()));
	}

	@Override
	public void consumeResultFrom(@NonNull Entity source) {
		// Consuming from itself returns at once and changes nothing.
		if (this == source) {
			return;
		}
		// Only another instance of this exact class is accepted; any other entity throws
		// IllegalArgumentException before any native call.
		if (!(source instanceof GermanyIdOldRecognizer)) {
			throw new IllegalArgumentException(StringTable.getString(29246));
		}
		// Passes the source's result handle, not the source's recognizer handle.
		nativeConsumeResult(getNativeContext(), source.getResult().getNativeContext());
	}

	public void setExtractPlaceOfBirth(boolean extractPlaceOfBirth) {
		// Stored natively; shouldExtractPlaceOfBirth reads the same value back.
		extractPlaceOfBirthNativeSet(getNativeContext(), extractPlaceOfBirth);
	}

	public boolean shouldExtractPlaceOfBirth() {
		return extractPlaceOfBirthNativeGet(getNativeContext());
	}

	@Override
	public void setDetectGlare(boolean detectGlare) {
		// The glare flag is written to and read from native memory, like every other option.
		detectGlareNativeSet(getNativeContext(), detectGlare);
	}

	@Override
	public boolean shouldDetectGlare() {
		return detectGlareNativeGet(getNativeContext());
	}

	@Override
	public void setReturnFaceImage(boolean returnFaceImage) {
		returnFaceImageNativeSet(getNativeContext(), returnFaceImage);
	}

	@Override
	public boolean shouldReturnFaceImage() {
		return returnFaceImageNativeGet(getNativeContext());
	}

	@Override
	public void setEncodeFaceImage(boolean encodeFaceImage) {
		encodeFaceImageNativeSet(getNativeContext(), encodeFaceImage);
	}

	@Override
	public boolean shouldEncodeFaceImage() {
		return encodeFaceImageNativeGet(getNativeContext());
	}

	@Override
	public void setFaceImageDpi(@IntRange(from = 100, to = 400) int faceImageDpi) {
		// The value goes through DpiOptionsUtils.checkDpiRange before it reaches native code; the
		// annotation gives the expected range of 100 to 400.
		DpiOptionsUtils.checkDpiRange(faceImageDpi);
		faceImageDpiNativeSet(getNativeContext(), faceImageDpi);
	}

	@Override
	public int getFaceImageDpi() {
		return faceImageDpiNativeGet(getNativeContext());
	}

	@Override
	public void setReturnFullDocumentImage(boolean returnFullDocumentImage) {
		returnFullDocumentImageNativeSet(getNativeContext(), returnFullDocumentImage);
	}

	@Override
	public boolean shouldReturnFullDocumentImage() {
		return returnFullDocumentImageNativeGet(getNativeContext());
	}

	@Override
	public void setEncodeFullDocumentImage(boolean encodeFullDocumentImage) {
		encodeFullDocumentImageNativeSet(getNativeContext(), encodeFullDocumentImage);
	}

	@Override
	public boolean shouldEncodeFullDocumentImage() {
		return encodeFullDocumentImageNativeGet(getNativeContext());
	}

	@Override
	public void setFullDocumentImageDpi(@IntRange(from = 100, to = 400) int fullDocumentImageDpi) {
		// Same range check as for the face image, applied before the native setter.
		DpiOptionsUtils.checkDpiRange(fullDocumentImageDpi);
		fullDocumentImageDpiNativeSet(getNativeContext(), fullDocumentImageDpi);
	}

	@Override
	public int getFullDocumentImageDpi() {
		return fullDocumentImageDpiNativeGet(getNativeContext());
	}

	@Override
	public void setFullDocumentImageExtensionFactors(@NonNull ImageExtensionFactors fullDocumentImageExtensionFactors) {
		// The factors object is flattened with serializeToArray before it is stored natively.
		fullDocumentImageExtensionFactorsNativeSet(getNativeContext(), fullDocumentImageExtensionFactors.serializeToArray());
	}

	@Override
	@NonNull
	public ImageExtensionFactors getFullDocumentImageExtensionFactors() {
		// Rebuilt from the native float array on every call through createFromArray.
		return ImageExtensionFactors.createFromArray(fullDocumentImageExtensionFactorsNativeGet(getNativeContext()));
	}

	@Override
	public void setReturnSignatureImage(boolean returnSignatureImage) {
		returnSignatureImageNativeSet(getNativeContext(), returnSignatureImage);
	}

	@Override
	public boolean shouldReturnSignatureImage() {
		return returnSignatureImageNativeGet(getNativeContext());
	}

	@Override
	public void setEncodeSignatureImage(boolean encodeSignatureImage) {
		encodeSignatureImageNativeSet(getNativeContext(), encodeSignatureImage);
	}

	@Override
	public boolean shouldEncodeSignatureImage() {
		return encodeSignatureImageNativeGet(getNativeContext());
	}

	@Override
	public void setSignatureImageDpi(@IntRange(from = 100, to = 400) int signatureImageDpi) {
		// Same range check as for the other image DPI setters, applied before the native call.
		DpiOptionsUtils.checkDpiRange(signatureImageDpi);
		signatureImageDpiNativeSet(getNativeContext(), signatureImageDpi);
	}

	@Override
	public int getSignatureImageDpi() {
		// Read back from native memory on each call.
		return signatureImageDpiNativeGet(getNativeContext());
	}
}
