/*
 * Base class for the face capture screens. Subclasses supply the layout and build the presenter,
 * and this class finds the preview, tips and progress ring, then drives the presenter from the
 * activity lifecycle. The presenter reports back through ZFaceCallback. onFinish moves to the UI
 * thread, hands the code once to the facade's complete or interrupt, and closes the screen.
 */
package com.alipay.zoloz.zface.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.mobile.security.bio.workspace.BioFragmentContainer;
import com.alipay.zoloz.hardware.camera.widget.AbsSurfaceView;
import com.alipay.zoloz.toyger.ZR;
import com.alipay.zoloz.zface.beans.FrameStateData;
import com.alipay.zoloz.zface.presenter.ZFaceBasePresenter;
import com.alipay.zoloz.zface.presenter.ZFaceCallback;
import com.ap.drabelio.hummer.api.ZLZFacade;

import java.util.Map;

/**
 * The face capture screen: the camera preview in the face circle, the progress ring and the tips.
 * Its presenter runs while the screen is resumed; the run's end goes back to the eKYC facade.
 */
public abstract class ZFaceActivity extends BioFragmentContainer implements ZFaceCallback {
    protected String mAppTag;
    /**
     * Built once in onCreate by createPresenter; onResume, onPause and onDestroy start, stop and
     * release it.
     */
    protected ZFaceBasePresenter mZFacePresenter;
    protected AbsSurfaceView mSurfaceView;
    public TextView mZfaceTopTips;
    public AlgorithmScheduleProgressBar mAlgorithmScheduleProgressBar;
    /**
     * Main-thread handler; onDestroy drops every callback still queued on it before the presenter
     * is released.
     */
    public final Handler safeHandler = new Handler(Looper.getMainLooper());
    /** Set once the capture has its frames; the screens then stop following frames. */
    public volatile boolean mIsShowFrame;
    /**
     * Lets onFinish report only one end per screen, and stops onResume from restarting the
     * presenter after the run ends; it is read and written only on the UI thread.
     */
    private boolean mFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold the surface view, top tips and progress bar ids looked up next; the
        // presenter is built after them because it takes the surface view.
        setContentView(getLayoutResId());
        mSurfaceView = findViewById(ZR.id.zface_surface_view);
        mZfaceTopTips = findViewById(ZR.id.zface_top_tips);
        mAlgorithmScheduleProgressBar = findViewById(ZR.id.zface_progress_bar);
        mZFacePresenter = createPresenter(this, mSurfaceView);
        // Hook for subclasses, called once the views and the presenter all exist.
        onInitView();
    }

    public void onInitView() {
    }

    public abstract int getLayoutResId();

    public abstract ZFaceBasePresenter createPresenter(ZFaceCallback callback, AbsSurfaceView surfaceView);

    public ZFaceBasePresenter getPresenter() {
        return mZFacePresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A finished screen can still resume before it is gone; starting the presenter then would
        // begin a capture for a run already reported.
        if (!mFinished) {
            mZFacePresenter.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopped on every pause, finished or not; onResume starts it again only while the run is
        // open.
        mZFacePresenter.stop();
    }

    @Override
    protected void onDestroy() {
        // Queued posts are removed first so none of them runs against a released presenter.
        safeHandler.removeCallbacksAndMessages(null);
        mZFacePresenter.release();
        super.onDestroy();
    }

    @Override
    public void changePageColor(String colorStr) {
    }

    @Override
    public void onEvent(int action, Map<String, Object> param) {
    }

    @Override
    public String getCurrentActionName() {
        return null;
    }

    @Override
    public void onFrameStateUpdate(FrameStateData frameStateData) {
    }

    @Override
    public void onFrameComplete(boolean success) {
        // Set from whatever thread the presenter reports on, hence the volatile field; nothing
        // here clears it again.
        mIsShowFrame = true;
    }

    @Override
    public void onFinish(final boolean completed, final String retCode) {
        // onFinish may be called off the UI thread, so the check and the facade call run on it to
        // keep ends that arrive together to one report. Example: a back press and a presenter
        // failure both call in; the first sets mFinished and the second returns.
        runOnUiThread(() -> {
            if (mFinished) {
                return;
            }
            mFinished = true;
            if (completed) {
                // complete and interrupt both clear the facade's stored callback and current run,
                // so this is the run's last report.
                ZLZFacade.getInstance().complete(retCode);
            } else {
                ZLZFacade.getInstance().interrupt(retCode);
            }
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling, so the screen closes through onFinish and the caller
        // gets RET_CODE_USER_BACK.
        onFinish(false, RET_CODE_USER_BACK);
    }

    /** The code a run left with the back key ends with. */
    public static final String RET_CODE_USER_BACK = "user_back";
}
