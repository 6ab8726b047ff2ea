/*
 * Builds its views in code, taking texts, colours and drawables from R2, then feeds camera frames
 * to a ToygerDocService. The service reports a state per frame and calls onFinished with the taken
 * frame. mCaptured gates the flow: while the confirm panel is up it stops frame processing and tip
 * updates, and retake clears it. submit uploads the frame through BioUploadService, and the upload
 * callback ends the run through onFinish, which reports to ZLZFacade once and closes the screen.
 * Steps are logged to ZdocRecordService whenever a service manager exists.
 */
package com.drabelio.android.phone.zdoc.activities;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioUploadItem;
import com.alipay.mobile.security.bio.service.BioUploadService;
import com.alipay.mobile.security.bio.workspace.BioFragmentContainer;
import com.alipay.zoloz.hardware.camera.CameraData;
import com.alipay.zoloz.hardware.camera.ICameraInterface;
import com.alipay.zoloz.hardware.camera.widget.AbsSurfaceView;
import com.alipay.zoloz.hardware.camera.widget.CameraSurfaceView;
import com.alipay.zoloz.toyger.algorithm.TGFrame;
import com.alipay.zoloz.toyger.doc.ToygerDocService;
import com.alipay.zoloz.zface.presenter.ZFaceBasePresenter;
import com.alipay.zoloz.zface.ui.ZFaceActivity;
import com.ap.drabelio.hummer.api.ZLZFacade;
import com.drabelio.android.phone.zdoc.constant.DocZCodeConstant;
import com.drabelio.android.phone.zdoc.scan.R2;
import com.drabelio.android.phone.zdoc.service.ZdocRecordService;

import java.nio.ByteBuffer;

/**
 * The document scan screen: the camera preview under the card frame (face and chip marks) and the
 * tips. The card is taken by itself once the algorithm sees it well; the confirm panel then offers
 * retake or submit. The submitted frame is uploaded and the server's answer ends the run through the
 * eKYC facade.
 */
public class FalconCardNativeActivityNew extends BioFragmentContainer
        implements ICameraInterface.Callback, ToygerDocService.Callback {
    /** Good frames in a row the card is taken after. */
    private static final int REQUIRED_FRAMES = 3;

    /**
     * Camera preview; its camera interface opens the camera with this screen as the frame
     * callback.
     */
    protected AbsSurfaceView mSurfaceView;
    /**
     * Calls back into this screen with frame states and the taken frame.
     */
    protected ToygerDocService mDocService;
    public TextView mFrameTips;
    public ImageView mCardFace;
    public ImageView mCardChip;
    public LinearLayout mConfirmLayout;
    public Button mRetakeBtn;
    public Button mSubmitBtn;
    /** The taken card frame, kept while the confirm panel is shown. */
    private volatile TGFrame mCapturedFrame;
    /**
     * Written from the service's callback and read on the camera callback thread, hence volatile;
     * it stays true from capture until retake.
     */
    private volatile boolean mCaptured;
    /**
     * Read and written only on the UI thread, in onResume and inside onFinish's posted block.
     */
    private boolean mFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Three stacked layers: the preview, the card marks with tips, and the confirm panel at
        // the bottom.
        FrameLayout root = new FrameLayout(this);
        mSurfaceView = new CameraSurfaceView(this, null);
        root.addView(mSurfaceView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout frame = new LinearLayout(this);
        frame.setOrientation(LinearLayout.VERTICAL);
        frame.setGravity(Gravity.CENTER);
        mCardFace = new ImageView(this);
        mCardFace.setImageDrawable(R2.drawable.ic_zdoc_face());
        mCardChip = new ImageView(this);
        mCardChip.setImageDrawable(R2.drawable.ic_zdoc_chip());
        mFrameTips = new TextView(this);
        mFrameTips.setTextColor(R2.color.zdoc_scan_frame_tips_color());
        mFrameTips.setText(R2.string.zdoc_auto_scanning());
        frame.addView(mCardFace);
        frame.addView(mCardChip);
        frame.addView(mFrameTips);
        root.addView(frame, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mConfirmLayout = new LinearLayout(this);
        mConfirmLayout.setOrientation(LinearLayout.VERTICAL);
        mConfirmLayout.setBackgroundColor(R2.color.zdoc_scan_confirm_bg_color());
        TextView confirmDetail = new TextView(this);
        confirmDetail.setText(R2.string.zdoc_scan_confirm_detail());
        mRetakeBtn = new Button(this);
        mRetakeBtn.setBackground(buttonBackground(R2.color.zdoc_scan_retake_bg(), R2.color.zdoc_scan_retake_border_color()));
        mRetakeBtn.setTextColor(R2.color.zdoc_scan_retake_text_color());
        mRetakeBtn.setOnClickListener(v -> retake());
        mSubmitBtn = new Button(this);
        mSubmitBtn.setBackground(buttonBackground(R2.color.zdoc_scan_submit_bg(), R2.color.zdoc_scan_submit_border_color()));
        mSubmitBtn.setTextColor(R2.color.zdoc_scan_submit_text_color());
        mSubmitBtn.setOnClickListener(v -> submit());
        mConfirmLayout.addView(confirmDetail);
        mConfirmLayout.addView(mRetakeBtn);
        mConfirmLayout.addView(mSubmitBtn);
        // Hidden until onFinished shows it.
        mConfirmLayout.setVisibility(View.GONE);
        root.addView(mConfirmLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);

        // REQUIRED_FRAMES is passed in as the number of good frames in a row the service waits
        // for.
        mDocService = new ToygerDocService(this, REQUIRED_FRAMES);
        record("start");
    }

    private static GradientDrawable buttonBackground(int color, int borderColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // GradientDrawable takes the stroke width of 2 in pixels.
        drawable.setStroke(2, borderColor);
        return drawable;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Not restarted after the run has ended or while a taken card waits on the confirm panel;
        // retake starts the camera itself.
        if (!mFinished && !mCaptured) {
            startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSurfaceView.getCameraInterface().stopCamera();
    }

    @Override
    protected void onDestroy() {
        mSurfaceView.getCameraInterface().stopCamera();
        super.onDestroy();
    }

    private void startCamera() {
        ICameraInterface camera = mSurfaceView.getCameraInterface();
        try {
            // An open failure arrives as a RuntimeException and interrupts the run with
            // CAMERA_OPEN_ERROR.
            camera.startCamera(this);
        } catch (RuntimeException e) {
            onFinish(false, DocZCodeConstant.CAMERA_OPEN_ERROR);
            return;
        }
        // An opened camera has its preview size.
        if (camera.getPreviewWidth() <= 0 || camera.getPreviewHeight() <= 0) {
            // A zero or negative preview size means the camera did not come up, so the run is
            // interrupted with CAMERA_INIT_ERROR.
            onFinish(false, DocZCodeConstant.CAMERA_INIT_ERROR);
        }
    }

    @Override
    public void onPreviewFrame(CameraData cameraData) {
        ByteBuffer buffer = cameraData.rgbData;
        // Frames after capture are dropped, and so are buffers with no accessible backing array,
        // because array() would throw for them.
        if (mCaptured || buffer == null || !buffer.hasArray()) {
            return;
        }
        // The whole backing array is passed, with the frame's width and height.
        mDocService.processImage(new TGFrame(buffer.array(), cameraData.width, cameraData.height));
    }

    @Override
    public void onStateUpdate(final int state) {
        // States arrive off the UI thread; mCaptured is checked again inside the post because a
        // capture may land between the post and its run.
        runOnUiThread(() -> {
            if (mCaptured) {
                return;
            }
            switch (state) {
                // GOOD shows the highlighted face mark, and the return skips the reset below.
                case ToygerDocService.STATE_GOOD:
                    mFrameTips.setText(R2.string.zdoc_scan_hold());
                    mCardFace.setImageDrawable(R2.drawable.ic_zdoc_face_highlight());
                    return;
                case ToygerDocService.STATE_SHADOW:
                    mFrameTips.setText(R2.string.zdoc_msg_shadow());
                    break;
                case ToygerDocService.STATE_REFLECTION:
                    mFrameTips.setText(R2.string.zdoc_msg_reflection());
                    break;
                // Any other state, listed here or not, shows the no-card tip.
                default:
                    mFrameTips.setText(R2.string.zdoc_msg_no_card());
                    break;
            }
            // Shadow, reflection and no-card all put the face mark back to its plain look.
            mCardFace.setImageDrawable(R2.drawable.ic_zdoc_face());
        });
    }

    @Override
    public void onFinished(TGFrame frame) {
        // The frame is kept for submit, and setting mCaptured right after stops onPreviewFrame and
        // onStateUpdate from using later frames.
        mCapturedFrame = frame;
        mCaptured = true;
        record("capture");
        // The view changes must run on the UI thread, and the camera is stopped there too.
        runOnUiThread(() -> {
            mSurfaceView.getCameraInterface().stopCamera();
            mFrameTips.setText(R2.string.zdoc_scan_task_finish());
            mConfirmLayout.setVisibility(View.VISIBLE);
        });
    }

    /** Drops the taken card and scans again. */
    public void retake() {
        record("retake");
        // Once the frame is cleared, a late submit click returns without uploading.
        mCapturedFrame = null;
        mConfirmLayout.setVisibility(View.GONE);
        mFrameTips.setText(R2.string.zdoc_auto_scanning());
        mCardFace.setImageDrawable(R2.drawable.ic_zdoc_face());
        // The service is reset before mCaptured is cleared, so frames let through from that point
        // reach a reset service.
        mDocService.reset();
        mCaptured = false;
        // startCamera may end the run itself if the camera fails.
        startCamera();
    }

    /** Uploads the taken card with the run's token; the server's code ends the run. */
    public void submit() {
        TGFrame frame = mCapturedFrame;
        // Null when no card has been taken or after a retake; nothing happens then.
        if (frame == null) {
            return;
        }
        record("submit");
        // Both buttons stay disabled from here on; only the upload callback decides what comes
        // next.
        mSubmitBtn.setEnabled(false);
        mRetakeBtn.setEnabled(false);
        // Reuses the run's manager from ZLZFacade.start, or creates one when none is current.
        BioServiceManager manager = BioServiceManager.getCurrentInstance();
        if (manager == null) {
            manager = BioServiceManager.createInstance(this);
        }
        BioUploadService uploadService = manager.getBioService(BioUploadService.class);
        uploadService.clearUp();
        uploadService.addCallBack(uploadResult -> {
            // Only RET_PASS completes, with RET_CODE_OK; any other product code interrupts with
            // UNKNOWN_RET_CODE.
            if (uploadResult.productRetCode == ZFaceBasePresenter.RET_PASS) {
                onFinish(true, ZLZFacade.RET_CODE_OK);
            } else {
                onFinish(false, DocZCodeConstant.UNKNOWN_RET_CODE);
            }
            return true;
        });
        BioUploadItem item = new BioUploadItem();
        item.content = frame.data;
        // The token comes from the description this screen received; with no description the item
        // is sent without a token.
        item.bisToken = mBioAppDescription != null ? mBioAppDescription.getBistoken() : null;
        item.isNeedSendResponse = true;
        uploadService.upload(item);
    }

    private void record(String msg) {
        // With no current manager nothing is logged, because record never creates a manager.
        BioServiceManager manager = BioServiceManager.getCurrentInstance();
        if (manager != null) {
            manager.getBioService(ZdocRecordService.class).write(msg);
        }
    }

    /** The run ended: completed with the server's pass, or interrupted with retCode. */
    public void onFinish(final boolean completed, final String retCode) {
        // May be called off the UI thread, for example from the upload callback; the post and
        // mFinished make only the first end count.
        runOnUiThread(() -> {
            if (mFinished) {
                return;
            }
            mFinished = true;
            // Logged before the facade call, because complete and interrupt destroy the service
            // manager that record writes through.
            record("end");
            if (completed) {
                ZLZFacade.getInstance().complete(retCode);
            } else {
                ZLZFacade.getInstance().interrupt(retCode);
            }
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // Uses the face screen's back code, so backing out of either screen gives the caller the
        // same code.
        onFinish(false, ZFaceActivity.RET_CODE_USER_BACK);
    }
}
