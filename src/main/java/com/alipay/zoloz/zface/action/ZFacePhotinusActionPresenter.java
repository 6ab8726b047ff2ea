/*
 * Drives the colour-flash stage of a face action. A start event carrying a colour initialises the
 * parent's emulator, queues the colour and repaints the page. While the queue is non-empty, each
 * camera frame's colour bytes become a Frame fed to the emulator, and one queued colour is
 * consumed per frame. Every third frame also goes to the parent's common processing. No-face and
 * action-end events both reset the counters and the queue; only action-end records how many frames
 * were added and clears the page colour.
 */
package com.alipay.zoloz.zface.action;

import android.text.TextUtils;

import com.alipay.zoloz.hardware.camera.CameraData;
import com.alipay.zoloz.toyger.algorithm.TGFrame;
import com.alipay.zoloz.toyger.photinus.Frame;
import com.alipay.zoloz.zface.group.ZFaceActionPresenter;
import com.alipay.zoloz.zface.group.ZFaceGroupPresenter;
import com.alipay.zoloz.zface.group.ZGroupPresenterDelegate;
import com.alipay.zoloz.zface.presenter.ZFaceCallback;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ns.StringTable;

public class ZFacePhotinusActionPresenter implements ZFaceActionPresenter {

    private static final String TAG = ZFaceGroupPresenter.class.getSimpleName();

    Frame mCurrentFrame;

    private ZFaceCallback mView;

    private ZGroupPresenterDelegate mParentPresenter;

    /**
     * The tick counts every frame seen and drives the one-in-three sampling. The add count counts
     * frames handed to the emulator and also numbers their subtypes.
     */
    long mPhotinusTickCount = 0l;
    int mPhotinusAddCount = 0;

    /**
     * Holds colours waiting for a frame. Each queued colour lets exactly one camera frame into the
     * recording.
     */
    private LinkedBlockingQueue<String> mColorQueue = new LinkedBlockingQueue<String>();

    public ZFacePhotinusActionPresenter(ZFaceCallback view, ZGroupPresenterDelegate parentPresenter) {
        mView = view;
        mParentPresenter = parentPresenter;
    }

    @Override
    public void handleEvent(int event, Map<String, Object> map) {
        switch (event) {
            case -16: // no face detected
                onNoFaceDetected(event, map);
                break;
            case -15: // photinus start
                onPhotinusStart(event, map);
                break;
            case -11: // action end
                onActionEnd(event, map);
                break;
        }
    }

    public void onActionEnd(int event, Map<String, Object> map) {
        new StringBuilder().append(StringTable.get(41235)).append(mPhotinusAddCount);
        try {
            HashMap<String, String> arg = new HashMap<String, String>();
            arg.put(StringTable.get(41236), String.valueOf(mPhotinusAddCount));
            mParentPresenter.record(StringTable.get(41237), arg);
        } catch (Throwable th) {
        }
        mPhotinusAddCount = 0;
        mPhotinusTickCount = 0l;
        mColorQueue.clear();
        mView.changePageColor(null);
    }

    public void onNoFaceDetected(int event, Map<String, Object> map) {
        mParentPresenter.discardVideo();
        mPhotinusAddCount = 0;
        mPhotinusTickCount = 0l;
        mColorQueue.clear();
    }

    public void onPhotinusStart(int event, Map<String, Object> map) {
        // If the map lacks the key, color is null. It is still recorded, but no emulator start or
        // repaint happens.
        String color = (String) map.get(StringTable.get(41238));
        try {
            HashMap<String, String> arg = new HashMap<String, String>();
            arg.put(StringTable.get(41239), color);
            mParentPresenter.record(StringTable.get(41240), arg);
        } catch (Throwable th) {
        }
        if (!TextUtils.isEmpty(color)) {
            mParentPresenter.initEmulator(false);
            mColorQueue.offer(color);
            mView.changePageColor(color);
            new StringBuilder().append(StringTable.get(41241)).append(color);
        }
    }

    @Override
    public void processImage(CameraData cameraData, TGFrame tgFrame) {
        // With the tick starting at 0, the 1st, 4th, 7th… frames reach common processing, because
        // ticks 0, 3, 6 satisfy the modulo.
        if (mPhotinusTickCount % 3 == 0) {
            mParentPresenter.commonProcessImage(cameraData, tgFrame);
        }
        mPhotinusTickCount++;
        if (!mColorQueue.isEmpty()) {
            ByteBuffer colorBuffer = cameraData.getColorData();
            byte[] frameData = null;
            try {
                // Copy the color data; fall back to reading the buffer when it has no accessible array
                byte[] sourceData = colorBuffer.array();
                // Copies the buffer's entire backing array.
                frameData = new byte[sourceData.length];
                System.arraycopy(sourceData, 0, frameData, 0, sourceData.length);
            } catch (Throwable th) {
                th.getMessage();
            } finally {
                // Covers buffers whose array() throws, such as direct or read-only buffers. It
                // reads from the current position to the limit and advances the position.
                if (frameData == null) {
                    frameData = new byte[colorBuffer.remaining()];
                    colorBuffer.get(frameData);
                }
            }
            mCurrentFrame = new Frame(frameData);
            // Without an emulator the frame is dropped and the add count stays the same, but a
            // colour is still polled below.
            if (null != mParentPresenter.getPhotinusEmulator()) {
                // The subtype is a fixed prefix followed by the running index, giving 0, 1, 2…
                // across the frames of one action.
                mCurrentFrame.subType = StringTable.get(41242) + mPhotinusAddCount;
                mParentPresenter.getPhotinusEmulator().addFrame(mCurrentFrame);
                mPhotinusAddCount++;
            }

            try {
                // The queue was non-empty above, so this normally removes the head at once. The
                // one-second wait only matters if another thread emptied it first.
                mColorQueue.poll(1, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
