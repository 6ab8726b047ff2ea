package com.microblink.uisettings.options;

import androidx.annotation.Nullable;

import com.microblink.image.ImageConsumer;

/**
 * Lets a screen hand each successfully scanned image to a consumer. The listener is nullable on
 * both the setter and the getter, so passing null is allowed and callers must check the getter's
 * result.
 */
public interface SuccessfulImageListenerUIOptions {

    /**
     * Returns the instance of the {@link ImageConsumer} which receives a signal each time
     * scan succeeds.
     *
     * @return callback for successful scan.
     */
    public @Nullable
    ImageConsumer getSuccessfulImageListener();

    /**
     * Sets the successful image listener, which will receive the signal when some scanning
     * is done successfully.
     *
     * @param successfulImageListener the successful scan listener.
     */
    public void setSuccessfulImageListener(@Nullable ImageConsumer successfulImageListener);
}
