/*
 * Routes camera frames for the multi-action face check and packages the result when it ends. While
 * an action presenter is set, frames go to it; otherwise they take the base video presenter path.
 * On finish, innerHandleFinished restarts the photinus emulator, randomises camera parameters,
 * copies extra info and face frames into it, and schedules a screen copy and a delayed camera
 * frame that each count down a two-count latch. An IO thread waits up to two seconds on that latch
 * unless the emulator is already completed. handleVideoReady, reached directly or from the
 * emulator's files-ready callback, builds one blob, reports completion and restores camera
 * parameters.
 */
package com.alipay.zoloz.zface.group;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.view.PixelCopy;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.security.bio.sensor.SensorCollectors;
import com.alipay.zoloz.hardware.camera.CameraData;
import com.alipay.zoloz.hardware.camera.impl.AndroidImpl;
import com.alipay.zoloz.hardware.camera.utils.ImageUtils;
import com.alipay.zoloz.hardware.camera.widget.AbsSurfaceView;
import com.alipay.zoloz.hardware.camera.widget.CameraSurfaceView;
import com.alipay.zoloz.toyger.algorithm.TGFrame;
import com.alipay.zoloz.toyger.blob.model.BlobElem;
import com.alipay.zoloz.toyger.blob.model.FaceBlobElement;
import com.alipay.zoloz.toyger.face.ToygerFaceAttr;
import com.alipay.zoloz.toyger.face.ToygerFaceInfo;
import com.alipay.zoloz.toyger.photinus.Frame;
import com.alipay.zoloz.toyger.photinus.PhotinusCallbackListener;
import com.alipay.zoloz.video.PhotinusEmulator;
import com.alipay.zoloz.zface.beans.FaceRemoteConfig;
import com.alipay.zoloz.zface.presenter.ZFaceBaseVideoPresenter;
import com.alipay.zoloz.zface.presenter.ZFaceCallback;
import com.alipay.zoloz.zface.util.FalconUtil;
import com.alipay.zoloz.zface.utils.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ns.StringTable;

public class ZFaceGroupPresenter extends ZFaceBaseVideoPresenter implements ZGroupPresenterDelegate {
    private static final String TAG = null;
    /**
     * Set by the activity when the action changes; null means frames and events take this
     * presenter's own path.
     */
    private ZFaceActionPresenter mCurrentPresenter;
    /**
     * Held while the emulator's video and meta bytes are read into blob elements.
     */
    private Object PHOTINUS_EMULATOR_LOCK = new Object();
    /**
     * The last face info whose attribute type matches a string-table value. It is the only face
     * info passed to generateBlob, and it stays null if none matched.
     */
    private ToygerFaceInfo mPannoFaceInfo;
    /**
     * One count for the screen copy and one for the camera frame. Each collect method counts down
     * once on each of its paths, and innerHandleFinished replaces the latch on every finish.
     */
    private CountDownLatch countDownLatch = new CountDownLatch(2);

    static {
        StringTable.init(ZFaceGroupPresenter.class, 1347);
    }

    /**
     * Returns the video element first and the meta element second, each with a type and subtype
     * from the string table. handleVideoReady relies on this order when it copies them into slots
     * 0 and 1.
     */
    public class GenerateFalconVideoAndExifBlob {

        private GenerateFalconVideoAndExifBlob() {

        }

        public FaceBlobElement[] invoke() {
            synchronized (ZFaceGroupPresenter.this.PHOTINUS_EMULATOR_LOCK) {
                FaceBlobElement photinusVideo = new FaceBlobElement();
                photinusVideo.type = StringTable.get(32458);
                photinusVideo.content = ZFaceGroupPresenter.this.mPhotinusEmulator.getVideoBytes();
                photinusVideo.subType = StringTable.get(32459);
                FaceBlobElement photinusMeta = new FaceBlobElement();
                photinusMeta.type = StringTable.get(32460);
                photinusMeta.content = ZFaceGroupPresenter.this.mPhotinusEmulator.getMetaBytes();
                photinusMeta.subType = StringTable.get(32461);
                FaceBlobElement[] faceBlobElementArr = new FaceBlobElement[]{photinusVideo,
                                                                             photinusMeta};
                return faceBlobElementArr;
            }

        }
    }

    public ZFaceGroupPresenter(ZFaceCallback faceCallback, String appName,
                               AbsSurfaceView absSurfaceView) {
        super(faceCallback, appName, absSurfaceView);
        // Sensor listening starts at construction. collectExtInfoData destroys the collector on
        // finish, and retry starts a new one.
        initSensorCollector();
    }

    @Override
    public void processImage(CameraData cameraData, TGFrame tgFrame) {
        if (this.mCurrentPresenter != null) {
            this.mCurrentPresenter.processImage(cameraData, tgFrame);
        } else {
            super.processImage(cameraData, tgFrame);
        }
    }

    @Override
    public void commonProcessImage(CameraData cameraData, TGFrame tgFrame) {
        super.processImage(cameraData, tgFrame);
    }

    /**
     * Events are dropped while no action presenter is set.
     */
    public void handleEvent(int i, Map<String, Object> map) {
        if (this.mCurrentPresenter != null) {
            this.mCurrentPresenter.handleEvent(i, map);
        }
    }

    @Override
    public boolean innerHandleFinished(List<ToygerFaceInfo> list, Map<String, Object> exfMap) {
        this.view.onFrameComplete(false);
        // A fresh latch is made before the collectors run, so their countdowns apply to this
        // finish and not to an earlier one.
        this.countDownLatch = new CountDownLatch(2);
        // Creates the emulator if it is null and begins it. This must come first because
        // collectExtInfoData and collectToygerFaceInfos use the emulator without null checks.
        initEmulator(false);
        // The randomised parameters are in force when the delayed camera frame is captured;
        // handleVideoReady restores them afterwards.
        setRandomCameraParams();
        collectExtInfoData(exfMap);
        collectToygerFaceInfos(list);
        collectScreenFrame(exfMap);
        collectCameraFrame(exfMap);
        toCompleteVideo();
        return false;
    }

    private void collectCameraFrame(Map<String, Object> map) {
        FaceRemoteConfig remoteConfig = getRemoteConfig();
        // The delay is the larger of 500 ms and the remote collect time: a configured 800 gives
        // 800 ms, and a configured 300 gives 500 ms.
        int delay = 500;
        if (!(remoteConfig == null || getRemoteConfig().getColl() == null)) {
            delay = Math.max(getRemoteConfig().getColl().getFalconCollectTime(), delay);
        }
        if (FalconUtil.needCollectCameraFrame(map)) {
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PhotinusEmulator emulator = ZFaceGroupPresenter.this.mPhotinusEmulator;
                    if (emulator != null) {
                        emulator.addFrame(
                            new Frame(ZFaceGroupPresenter.this.mPreviewData.rgbData.array(),
                                      FalconUtil.getCurrentCameraParam()));
                    }
                    // Counts down even when the emulator is gone, so the waiting thread is not
                    // held for the full timeout.
                    ZFaceGroupPresenter.this.countDownLatch.countDown();
                }
            }, (long) delay);
        } else {
            this.countDownLatch.countDown();
        }
    }

    @SuppressLint("NewApi")
    private void collectScreenFrame(Map<String, Object> extInfo) {
        if (FalconUtil.needCollectScreen(extInfo) && (this.mSurfaceView instanceof CameraSurfaceView)) {
            final CameraSurfaceView surfaceView = (CameraSurfaceView) this.mSurfaceView;
            // Width and height are swapped relative to the preview size. RGB_565 keeps the copy at
            // two bytes per pixel.
            final Bitmap bitmap = Bitmap.createBitmap(this.mCameraPreviewHeight,
                                                      this.mCameraPreviewWidth, Bitmap.Config.RGB_565);
            try {
                // The callback is delivered on the surface view's handler. Only result 0,
                // PixelCopy.SUCCESS, adds the copied image as an NV21 frame.
                PixelCopy.request(surfaceView, bitmap,
                                  new PixelCopy.OnPixelCopyFinishedListener() {
                                      @Override
                                      public void onPixelCopyFinished(int copyResult) {
                                          PhotinusEmulator emulator = ZFaceGroupPresenter.this.mPhotinusEmulator;
                                          if (copyResult == 0 && emulator != null) {
                                              emulator.addFrame(
                                                  new Frame(
                                                      ImageUtils.getNV21(bitmap.getWidth(),
                                                                         bitmap.getHeight(),
                                                                         bitmap), StringTable.get(6638),
                                                      false));
                                          }
                                          ZFaceGroupPresenter.this.countDownLatch.countDown();
                                      }
                                  }, surfaceView.getHandler());
            } catch (Exception e) {
                // A synchronous failure of the request still counts down, so the latch does not
                // wait for a callback that will not come.
                this.countDownLatch.countDown();
            }
        } else {
            this.countDownLatch.countDown();
        }
    }

    private void collectExtInfoData(Map<String, Object> extInfo) {
        // Sensor collection stops at finish; retry restarts it with a new collector.
        this.mSensorCollector.destroy();
        // Copies every extra-info entry into the emulator's video map, replacing any existing
        // values with the same keys. The cast requires that map to be a HashMap.
        for (Map.Entry entry : ((Map<String, Object>) extInfo).entrySet()) {
            ((HashMap) this.mPhotinusEmulator.videoExfMap)
                .put(entry.getKey(), entry.getValue());
        }
    }

    private void initSensorCollector() {
        this.mSensorCollector = new SensorCollectors(this.context);
        this.mSensorCollector.startListening();
    }

    private void collectToygerFaceInfos(List<ToygerFaceInfo> toygerFaceInfoList) {
        // Skips null entries and entries without attributes. A matching type becomes the panorama
        // face, with later matches replacing earlier ones. Any other entry with frame data is
        // added to the emulator with its type, and entries without data are dropped.
        for (ToygerFaceInfo toygerFaceInfo : toygerFaceInfoList) {
            if (!(toygerFaceInfo == null || toygerFaceInfo.attr == null)) {
                String type = ((ToygerFaceAttr) toygerFaceInfo.attr).type;
                if (StringTable.get(16284).equals(type)) {
                    this.mPannoFaceInfo = toygerFaceInfo;
                } else if (toygerFaceInfo.frame.data != null) {
                    this.mPhotinusEmulator.addFrame(
                        new Frame(toygerFaceInfo.frame.data, ((ToygerFaceAttr) toygerFaceInfo.attr).type));
                }
            }
        }
    }

    private void toCompleteVideo() {
        // An emulator that has already completed is handled at once on the calling thread, and the
        // latch is not waited on.
        if (this.mPhotinusEmulator.getCurrentState() == PhotinusEmulator.State.COMPLETED) {
            handleVideoReady();
        } else {
            Tools.runOnIOThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The wait ends at two seconds even if a countdown never happens, for
                        // example when a pixel-copy callback is not delivered, and processing then
                        // continues.
                        ZFaceGroupPresenter.this.countDownLatch.await(2, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // An interruption is swallowed, and the thread goes on to finish the
                        // video.
                        e.getMessage();
                    }
                    ZFaceGroupPresenter.this.takePictureTogetExfAndtoCompleteVideo();
                }
            });
        }
    }

    private void handleVideoReady() {
        // Nothing is packaged or reported while the service has no extra info.
        Map<String, Object> mExtInfo = this.mToygerFaceService.getExtInfo();
        if (mExtInfo != null) {
            recordMotionEnd();
            // Three slots, with only the first two filled by the video and meta elements; the
            // third stays null.
            BlobElem[] elems = new BlobElem[3];
            FaceBlobElement[] elements = new GenerateFalconVideoAndExifBlob().invoke();
            elems[0] = elements[0];
            elems[1] = elements[1];
            List<byte[]> result = new ArrayList<>();
            // Adds a fixed string-table entry to the extra info before the blob is generated.
            mExtInfo.put(StringTable.get(16285), StringTable.get(16286));
            // Produces a single blob from the panorama face info, the extra info and the video
            // elements.
            result.add(this.mToygerFaceService.getBlobManager().generateBlob(
                Arrays.asList(new ToygerFaceInfo[]{this.mPannoFaceInfo}), mExtInfo, elems));
            byte[] key = this.mToygerFaceService.getBlobManager().getKey();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(StringTable.get(16287)).append(this.mPannoFaceInfo).append(StringTable.get(16288)).append(mExtInfo).append(StringTable.get(16289)).append(key.length);
            // Completion carries the one-blob list, the blob manager's key and its UTF-8 flag.
            // Camera parameters are restored afterwards.
            super.onComplete(result, key, this.mToygerFaceService.getBlobManager().isUTF8());
            resetCameraParams();
        }
    }

    private void setRandomCameraParams() {
        // Assumes the camera interface is AndroidImpl; a null camera is skipped.
        Camera camera = ((AndroidImpl) this.mCameraInterface).getCamera();
        if (camera != null) {
            camera.setParameters(FalconUtil.setRandomCameraParams(camera.getParameters()));
        }
    }

    private void resetCameraParams() {
        Camera camera = ((AndroidImpl) this.mCameraInterface).getCamera();
        if (camera != null) {
            camera.setParameters(FalconUtil.resetOriginCameraParams(camera.getParameters()));
        }
    }

    private void recordMotionEnd() {
        // Records the frame count, two optional map entries serialised as JSON, and the video size
        // in kilobytes using integer division, so 2500 bytes becomes 2.
        Map<String, String> args = new HashMap<>();
        args.put(StringTable.get(16290), StringTable.get(16291));
        String frames = String.valueOf(this.mPhotinusEmulator.getFrameNums());
        args.put(StringTable.get(16292), frames);
        if (!(this.mPhotinusEmulator.videoExfMap == null || this.mPhotinusEmulator.videoExfMap.get(StringTable.get(16293)) == null)) {
            args.put(StringTable.get(16293), JSON.toJSONString(this.mPhotinusEmulator.videoExfMap.get(StringTable.get(16293))));
        }
        if (!(this.mPhotinusEmulator.videoExfMap == null || this.mPhotinusEmulator.videoExfMap.get(StringTable.get(16294)) == null)) {
            args.put(StringTable.get(16294), JSON.toJSONString(this.mPhotinusEmulator.videoExfMap.get(StringTable.get(16294))));
        }
        if (this.mPhotinusEmulator.getVideoBytes() != null) {
            String videoSize = String.valueOf(this.mPhotinusEmulator.getVideoBytes().length / 1024);
            args.put(StringTable.get(16295), videoSize);
        }
        record(StringTable.get(16296), args);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringTable.get(16297)).append(JSON.toJSONString(args));
    }

    public void setCurrentActionPresenter(ZFaceActionPresenter presenter) {
        this.mCurrentPresenter = presenter;
    }

    @Override
    public void retry(int retryCount) {
        boolean needReTry = false;
        if (this.mPhotinusEmulator != null) {
            // A missing video or one under 1000 bytes asks for a saved video next time. For
            // example, 800 bytes gives true and 5000 bytes gives false.
            if (this.mPhotinusEmulator.getVideoBytes() == null
                || this.mPhotinusEmulator.getVideoBytes().length < 1000) {
                needReTry = true;
            } else {
                needReTry = false;
            }
            if (needReTry) {
                HashMap<String, String> args = new HashMap<>();
                // Logs the byte size, or 0 when no video bytes exist.
                args.put(StringTable.get(16301), StringTable.get(16300) + (this.mPhotinusEmulator.getVideoBytes() != null ? this.mPhotinusEmulator.getVideoBytes().length : 0));
                record(StringTable.get(16302), args);
            }
            // The old emulator is discarded and nulled, so initEmulator builds a fresh one with
            // the new save flag.
            this.mPhotinusEmulator.discard();
            this.mPhotinusEmulator = null;
            initEmulator(needReTry);
        }
        // Sensor listening restarts even when no emulator existed.
        initSensorCollector();
        super.retry(retryCount);
    }

    @Override
    public PhotinusEmulator getPhotinusEmulator() {
        return this.mPhotinusEmulator;
    }

    @Override
    public void record(String msg, HashMap<String, String> args) {
        super.record(msg, args);
    }

    @Override
    public void initEmulator(boolean isSaveVideo) {
        // A new emulator gets one listener at creation. begin is called on every call, whether the
        // emulator is new or reused.
        if (this.mPhotinusEmulator == null) {
            this.mPhotinusEmulator = new PhotinusEmulator();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(StringTable.get(16298)).append(this.mCameraPreviewWidth).append(StringTable.get(16299)).append(this.mCameraPreviewHeight);
            this.mPhotinusEmulator.initialize(this.context, this.mCameraPreviewWidth,
                                              this.mCameraPreviewHeight, isSaveVideo);
            this.mPhotinusEmulator.addCallbackListener(new PhotinusCallbackListener() {

                @Override
                public void onFilesReady(Uri videoPath) {
                    ZFaceGroupPresenter.this.handleVideoReady();
                }

                @Override
                public void onEncoderMsgReport(String msg) {
                    HashMap<String, String> args = new HashMap<>();
                    args.put(StringTable.get(6659), msg);
                    ZFaceGroupPresenter.this.record(StringTable.get(6660), args);
                }

                @Override
                public void onLockCameraParameterRequest() {
                }
            });
        }
        this.mPhotinusEmulator.begin();
    }

    @Override
    public void discardVideo() {
        // Throwables from discard are swallowed; in that case the reference is kept, because the
        // nulling line is skipped.
        if (this.mPhotinusEmulator != null) {
            try {
                this.mPhotinusEmulator.discard();
                this.mPhotinusEmulator = null;
            } catch (Throwable throwable) {
                throwable.getLocalizedMessage();
            }
        }
    }

    @Override
    public void release() {
        // Detaches the emulator's listeners before dropping the reference. Unlike discardVideo, it
        // does not call discard.
        super.release();
        if (this.mPhotinusEmulator != null) {
            this.mPhotinusEmulator.removeCallbackListeners();
            this.mPhotinusEmulator = null;
        }
    }
}
