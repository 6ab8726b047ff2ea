/*
 * No-op ProcessingCallback: focus-change and touch-point notifications are both ignored.
 */
package com.microblink.secured;

import androidx.annotation.NonNull;

final class EmptyCallback implements ProcessingCallback {

    @Override
    public void onFocusChanged(boolean focused) {

    }

    @Override
    public void onTouchPointChanged(@NonNull float[] touchPoint) {

    }

}
