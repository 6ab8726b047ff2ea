package com.microblink.image;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Wraps native images into {@link Image}s.
 */
public final class ImageBuilder {

    private ImageBuilder() {
    }

    /**
     * Wraps the native image at the given address. When {@code ownedByOther} is true the native
     * memory belongs to {@code owner} (e.g. a recognizer result) and is not released by the image;
     * otherwise the image owns it.
     */
    @NonNull
    public static Image buildImageFromNativeContext(long nativeContext, boolean ownedByOther, @Nullable Object owner) {
        return new Image(nativeContext, ownedByOther ? (owner != null ? owner : ImageBuilder.class) : null);
    }
}
