// Stand-in for OpenCV's camera view base (org.opencv.android, camera device that can't be had): a
// SurfaceView that hands each frame to its listener; there is no camera, frames come from deliver().
package org.opencv.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import org.opencv.core.Mat;

public abstract class CameraBridgeViewBase extends SurfaceView {

    public interface CvCameraViewFrame {
        Mat rgba();

        Mat gray();
    }

    public interface CvCameraViewListener2 {
        void onCameraViewStarted(int width, int height);

        void onCameraViewStopped();

        Mat onCameraFrame(CvCameraViewFrame inputFrame);
    }

    protected CvCameraViewListener2 mListener;
    protected boolean mEnabled;

    public CameraBridgeViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCvCameraViewListener(CvCameraViewListener2 listener) {
        mListener = listener;
    }

    public void enableView() {
        mEnabled = true;
    }

    public void disableView() {
        mEnabled = false;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /** Hands one frame to the listener while the view is enabled, as the camera thread would. */
    public Mat deliver(final Mat frame) {
        if (!mEnabled || mListener == null) {
            return null;
        }
        return mListener.onCameraFrame(new CvCameraViewFrame() {
            @Override
            public Mat rgba() {
                return frame;
            }

            @Override
            public Mat gray() {
                return frame;
            }
        });
    }
}
