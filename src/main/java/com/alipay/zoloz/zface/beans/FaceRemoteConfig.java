package com.alipay.zoloz.zface.beans;

import com.alipay.zoloz.toyger.face.LivenessAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The face capture's part of the run's config (the app description's cfg). */
public class FaceRemoteConfig implements Serializable {
    private Coll coll;
    private List<LivenessAction> actions = new ArrayList<>();

    public Coll getColl() {
        return coll;
    }

    public void setColl(Coll coll) {
        this.coll = coll;
    }

    public List<LivenessAction> getActions() {
        return actions;
    }

    public void setActions(List<LivenessAction> actions) {
        this.actions = actions;
    }

    /** Collection settings. */
    public static class Coll implements Serializable {
        /** Frames in view needed to finish the capture. */
        private int frameCount = 5;
        /** Delay (ms) before the camera frame is collected at the end of the capture. */
        private int falconCollectTime;
        private boolean collectScreen;
        private boolean collectCameraFrame;

        public int getFrameCount() {
            return frameCount;
        }

        public void setFrameCount(int frameCount) {
            this.frameCount = frameCount;
        }

        public int getFalconCollectTime() {
            return falconCollectTime;
        }

        public void setFalconCollectTime(int falconCollectTime) {
            this.falconCollectTime = falconCollectTime;
        }

        public boolean isCollectScreen() {
            return collectScreen;
        }

        public void setCollectScreen(boolean collectScreen) {
            this.collectScreen = collectScreen;
        }

        public boolean isCollectCameraFrame() {
            return collectCameraFrame;
        }

        public void setCollectCameraFrame(boolean collectCameraFrame) {
            this.collectCameraFrame = collectCameraFrame;
        }
    }
}
