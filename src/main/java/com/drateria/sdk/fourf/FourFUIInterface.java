package com.drateria.sdk.fourf;

import android.graphics.RectF;

import com.drateria.sdk.support.ui.AspectRatioSafeFrameLayout;

/**
 * The capture screen as the four-finger engine drives it (through FourFUIWrapper).
 */
public interface FourFUIInterface {

    void configureUI(captureMode captureMode, printToCapture printToCapture, RectF outlineBox,
                     boolean forceCaptureAllowed);

    void dismiss(FourFFinishReason reason);

    void displayRealTimeInformation(RectF[] rois, float trustValue);

    void onReady(onFourFFragmentReadyListener listener);

    void onTakePictureStart();

    void onTakePictureStop();

    void onProcessingStart();

    void onProcessingStop();

    AspectRatioSafeFrameLayout getPreviewHolder();

    void setPreviewResolution(int width, int height);

    void handleUIInstruction(uiInstruction instruction);

    void handleBlockingUIInstruction(blockingUIInstruction instruction);

    void onImageAcceptance();

    void onImageRejection();

    void indicateForceCaptureAllowed();

    void setShowInstructionScreen(boolean show);

    enum FourFFinishReason {
        SUCCESS_ENROLL,
        SUCCESS_EXPORT,
        SUCCESS_AUTHENTICATE,
        FAIL_ENROLL,
        FAIL_AUTHENTICATE,
        FAIL_LIVENESS,
        TIMEOUT,
        CANCEL,
        ERROR
    }

    /** What the user answered to a blocking instruction; the code crosses to the engine. */
    enum UserAction {
        NEXT(0),
        CANCEL(1);

        private final int code;

        UserAction(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /** The engine's capture modes, by the code it reports. */
    enum captureMode {
        Hand,
        Finger,
        Thumb,
        AgentHand,
        AgentFinger;

        /** Returns null for a code not listed here. */
        public static captureMode resolve(int value) {
            return value >= 0 && value < values().length ? values()[value] : null;
        }
    }

    /** The print to capture, by the code the engine reports. */
    enum printToCapture {
        HAND_LEFT(true),
        HAND_RIGHT(false),
        THUMB_LEFT(true),
        THUMB_RIGHT(false),
        INDEX_LEFT(true),
        INDEX_RIGHT(false),
        MIDDLE_LEFT(true),
        MIDDLE_RIGHT(false),
        RING_LEFT(true),
        RING_RIGHT(false),
        LITTLE_LEFT(true),
        LITTLE_RIGHT(false);

        private final boolean leftHand;

        printToCapture(boolean leftHand) {
            this.leftHand = leftHand;
        }

        public boolean isLeftHand() {
            return leftHand;
        }

        /** A single finger or thumb rather than a hand. */
        public boolean isDigit() {
            return this != HAND_LEFT && this != HAND_RIGHT;
        }

        public boolean isThumb() {
            return this == THUMB_LEFT || this == THUMB_RIGHT;
        }

        /** Returns null for a code not listed here. */
        public static printToCapture resolve(int value) {
            return value >= 0 && value < values().length ? values()[value] : null;
        }
    }

    /**
     * Guidance while capturing, by the code the engine reports; the capture screen picks its
     * message by this declaration order.
     */
    enum uiInstruction {
        Yes,
        OutOfFocus,
        TakingPicture,
        RoiTooBig,
        RoiTooSmall,
        FingersTooFarApart,
        MoveDown,
        MoveUp,
        MoveRight,
        MoveLeft,
        Wait,
        InvalidROIS,
        None,
        WrongHand,
        FingersHoldApart;

        /** Returns null for a code not listed here. */
        public static uiInstruction resolve(int value) {
            return value >= 0 && value < values().length ? values()[value] : null;
        }
    }

    /** Instructions the user has to answer before the capture goes on. */
    enum blockingUIInstruction {
        DISPLAY_INSTRUCTIONS,
        DISPLAY_HELP,
        ENROLLMENT_STEP2_OF_2,
        ENROLLMENT_STEP2_OF_3,
        ENROLLMENT_STEP3_OF_3,
        SWITCH_CAPTURE_TARGET,
        INTERNAL_MISMATCH;

        /** Returns null for a code not listed here. */
        public static blockingUIInstruction resolve(int value) {
            return value >= 0 && value < values().length ? values()[value] : null;
        }
    }
}
