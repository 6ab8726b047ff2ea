package com.microblink.entities.recognizers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.image.highres.HighResImageWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The high resolution frames captured during a scan, in the order they were taken (one per
 * document side when the overlay captures them).
 */
public final class HighResImagesBundle {

    @NonNull
    private final List<HighResImageWrapper> mImages = new ArrayList<>();

    @Nullable
    private static List<HighResImageWrapper> sSavedImages;

    public void addImage(@NonNull HighResImageWrapper image) {
        mImages.add(image);
    }

    @NonNull
    public List<HighResImageWrapper> getImages() {
        return Collections.unmodifiableList(mImages);
    }

    public void clearImages() {
        mImages.clear();
    }

    /** Keeps the images so a recreated screen can take them back with {@link #loadState()}. */
    public void saveState() {
        sSavedImages = new ArrayList<>(mImages);
    }

    public boolean loadState() {
        List<HighResImageWrapper> saved = sSavedImages;
        if (saved == null) {
            return false;
        }
        mImages.clear();
        mImages.addAll(saved);
        return true;
    }

    public void clearSavedState() {
        sSavedImages = null;
    }
}
