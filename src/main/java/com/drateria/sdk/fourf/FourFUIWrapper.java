/*
 * Relays callbacks to a FourFUIInterface held only weakly. Once that object is collected, calls do
 * nothing, or return null in getPreviewHolder. configureUI, both instruction handlers and the
 * real-time start and stop are posted to the main looper; the other calls run on the caller's
 * thread. Between onRealTimeUIUpdatesStart and onRealTimeUIUpdatesStop, a TimeAnimator polls
 * FourFUIIntegrationWrapper.getRealTimeInfo on each frame and turns the packed floats into
 * rectangles. Every rectangle is mirrored horizontally as 1 minus x.
 */
package com.drateria.sdk.fourf;

import android.animation.TimeAnimator;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.drateria.sdk.support.ui.AspectRatioSafeFrameLayout;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class FourFUIWrapper {

    /**
     * Weak so this wrapper never keeps the UI object alive. Each method calls get() and skips the
     * UI when it returns null.
     */
    WeakReference<FourFUIInterface> mFourFUi;

    public FourFUIWrapper(FourFUIInterface ffuii) {
        mFourFUi = new WeakReference<>(ffuii);
    }

    public void configureUI(final int captureMode, final int printToCapture, final float top,
                            final float left, final float width, final float height,
                            final boolean forceCaptureAllowed) {
        // Posted to the main looper because Android views must be touched on the main thread, and
        // callers may be on any thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Mirrors x and swaps the axes. For example, top 0.1, left 0.2, width 0.5 and height
            // 0.3 give left 0.5, top 0.1, right 0.8 and bottom 0.6.
            RectF outlineBox = new RectF( 1.0f - (left + height), top, 1.0f - left, top + width);
            FourFUIInterface ffui = mFourFUi.get();
            if (ffui != null) {
                // The integers are resolved to the interface's enums on the main thread, just
                // before use.
                ffui.configureUI(FourFUIInterface.captureMode.resolve(captureMode),
                        FourFUIInterface.printToCapture.resolve(printToCapture), outlineBox,
                        forceCaptureAllowed);
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike configureUI.
     */
    public void dismiss(FourFUIInterface.FourFFinishReason reason) {
        FourFUIInterface fourFUIInterface = mFourFUi.get();
        if(fourFUIInterface != null) {
            fourFUIInterface.dismiss(reason);
        }
    }

    /**
     * Read and written only inside main-looper posts, so start and stop are applied in the order
     * they were posted.
     */
    private TimeAnimator updateAnimator;

    public void onRealTimeUIUpdatesStart() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The null check makes repeated start calls harmless: a second start while one is
            // running creates no extra animator.
            if (updateAnimator == null) {
                updateAnimator = new TimeAnimator();
                // Runs on every animation frame. The last element is the trust value, and
                // everything before it is packed rectangle data.
                updateAnimator.setTimeListener((view, totalTime, deltaTime) -> {
                    float[] animResults = FourFUIIntegrationWrapper.getRealTimeInfo();
                    // At least one float is expected here. An empty array gives a negative end
                    // index, and copyOfRange throws.
                    displayRealTimeInformation(Arrays.copyOfRange(animResults, 0, animResults.length - 1),
                            animResults[animResults.length - 1]);
                });
                updateAnimator.start();
            }
        });
    }

    public void onRealTimeUIUpdatesStop() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Ending and clearing the animator means a later start builds a fresh one. A stop with
            // no running animator does nothing.
            if (updateAnimator != null && updateAnimator.isStarted()) {
                updateAnimator.end();
                updateAnimator = null;
            }
        });
    }

    private void displayRealTimeInformation(float[] animResults, float trustValue) {
        // Integer division drops leftover floats. For example, 10 floats give two rectangles and
        // ignore the last two.
        RectF rects[] = new RectF[animResults.length/4];
        for (int i = 0; i < (animResults.length / 4); i++) {
            int jump = 4 * i;
            float top = animResults[jump + 0];
            float left = animResults[jump + 1];
            float height = animResults[jump + 2];
            float width = animResults[jump + 3];
            // Unlike configureUI, height and width keep their axes and only x is mirrored. For
            // example, top 0.1, left 0.2, height 0.3 and width 0.4 give left 0.4, top 0.1, right
            // 0.8 and bottom 0.4.
            rects[i] = new RectF((1.0f-(left+width)),top,(1.0f - left),(top + height));
        }

        FourFUIInterface fourFUIInterface = mFourFUi.get();
        if(fourFUIInterface != null) {
            fourFUIInterface.displayRealTimeInformation(rects, trustValue);
        }
    }

    public void onReady(onFourFFragmentReadyListener listener) {
        FourFUIInterface fourFUIInterface = mFourFUi.get();
        if(fourFUIInterface != null) {
            fourFUIInterface.onReady(listener);
        }
    }

    public void onTakePictureStart() {
        FourFUIInterface fourFUIInterface = mFourFUi.get();
        if(fourFUIInterface != null) {
            fourFUIInterface.onTakePictureStart();
        }
    }

    public void onTakePictureStop() {
        FourFUIInterface fourFUIInterface = mFourFUi.get();
        if(fourFUIInterface != null) {
            fourFUIInterface.onTakePictureStop();
        }
    }

    public void onProcessingStart() {
        FourFUIInterface fourFUIInterface = mFourFUi.get();
        if(fourFUIInterface != null) {
            fourFUIInterface.onProcessingStart();
        }
    }

    public void onProcessingStop() {
        FourFUIInterface fourFUIInterface = mFourFUi.get();
        if(fourFUIInterface != null) {
            fourFUIInterface.onProcessingStop();
        }
    }

    /**
     * Returns null once the UI has been collected, so callers must handle null.
     */
    public AspectRatioSafeFrameLayout getPreviewHolder() {
        FourFUIInterface fourFUIInterface = mFourFUi.get();
        if(fourFUIInterface != null) {
            return fourFUIInterface.getPreviewHolder();
        }
        return null;
    }

    public void setPreviewResolution(final int res_x, final int res_y) {
        FourFUIInterface fourFUIInterface = mFourFUi.get();
        if(fourFUIInterface != null) {
            fourFUIInterface.setPreviewResolution(res_x, res_y);
        }
    }

    /**
     * Posted and resolved on the main thread, as in configureUI.
     */
    public void handleUIInstruction(final int icuInt) {
        new Handler(Looper.getMainLooper()).post(() -> {
            FourFUIInterface fourFUIInterface = mFourFUi.get();
            if (fourFUIInterface != null) {
                fourFUIInterface.handleUIInstruction(FourFUIInterface.uiInstruction.resolve(icuInt));
            }
        });
    }

    public void handleBlockingUIInstruction(final int icuInt) {
        new Handler(Looper.getMainLooper()).post(() -> {
            FourFUIInterface fourFUIInterface = mFourFUi.get();
            if (fourFUIInterface != null) {
                fourFUIInterface.handleBlockingUIInstruction(FourFUIInterface.blockingUIInstruction
                        .resolve(icuInt));
            }
        });
    }

    public void onImageAcceptance() {
        FourFUIInterface fourFUIInterface = mFourFUi.get();
        if(fourFUIInterface != null) {
            fourFUIInterface.onImageAcceptance();
        }
    }

    public void onImageRejection() {
        FourFUIInterface fourFUIInterface = mFourFUi.get();
        if(fourFUIInterface != null) {
            fourFUIInterface.onImageRejection();
        }
    }

    public void indicateForceCaptureAllowed() {
        FourFUIInterface fourFUIInterface = mFourFUi.get();
        if(fourFUIInterface != null) {
            fourFUIInterface.indicateForceCaptureAllowed();
        }
    }

}
