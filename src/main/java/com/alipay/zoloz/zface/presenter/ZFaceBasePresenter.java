/*
 * Connects camera, liveness algorithm and screen for one face capture. onPreviewFrame wraps each
 * usable frame as a TGFrame and passes it through processImage to ToygerFaceService. The service
 * calls back onStateUpdate, onEvent and onFinished, which forward to the ZFaceCallback view.
 * onFinished builds one blob and onComplete uploads it through BioUploadService; the answer's
 * product code either ends the run or resets the algorithm for a retry. Subclasses hook in through
 * processImage, handleEvent, innerHandleFinished and retry, and the remote config is parsed once,
 * in the constructor.
 */
package com.alipay.zoloz.zface.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alipay.drabelio.config.util.ConfigLog;
import com.alipay.mobile.security.bio.sensor.SensorCollectors;
import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioUploadItem;
import com.alipay.mobile.security.bio.service.BioUploadService;
import com.alipay.zoloz.hardware.camera.CameraData;
import com.alipay.zoloz.hardware.camera.ICameraInterface;
import com.alipay.zoloz.hardware.camera.widget.AbsSurfaceView;
import com.alipay.zoloz.toyger.algorithm.TGFrame;
import com.alipay.zoloz.toyger.face.LivenessAction;
import com.alipay.zoloz.toyger.face.TGFaceState;
import com.alipay.zoloz.toyger.face.ToygerFaceAttr;
import com.alipay.zoloz.toyger.face.ToygerFaceInfo;
import com.alipay.zoloz.toyger.face.ToygerFaceService;
import com.alipay.zoloz.zface.beans.FaceRemoteConfig;
import com.alipay.zoloz.zface.beans.FrameStateData;
import com.alipay.zoloz.zface.util.FalconUtil;
import com.ap.drabelio.hummer.api.ZLZFacade;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives one face capture: camera frames go to the liveness algorithm, its states and events to
 * the screen; when it finishes, the result blob is uploaded and the server's answer ends the run.
 */
public class ZFaceBasePresenter implements ICameraInterface.Callback, ToygerFaceService.Callback {
    private static final String TAG = "ZFacePresenter";
    /** Server codes, as the bio upload answers them. */
    public static final int RET_PASS = 1001;
    /**
     * Any code other than RET_PASS and RET_RETRY ends the run as failed, with the code as text.
     */
    public static final int RET_RETRY = 2002;

    protected final ZFaceCallback view;
    protected final Context context;
    protected final String mAppName;
    protected final AbsSurfaceView mSurfaceView;
    protected final ICameraInterface mCameraInterface;
    protected final ToygerFaceService mToygerFaceService;
    protected SensorCollectors mSensorCollector;
    /**
     * Last frame with an array-backed buffer; volatile, so a reader on another thread sees the
     * latest reference.
     */
    protected volatile CameraData mPreviewData;
    protected int mCameraPreviewWidth;
    protected int mCameraPreviewHeight;

    private final BioAppDescription mAppDescription;
    private final FaceRemoteConfig mRemoteConfig;
    /**
     * The wrapper locks each add; getRecords locks the same list while it copies.
     */
    private final List<String> mRecords = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean mPaused;
    /**
     * Counts RET_RETRY answers; incremented before retry is called, so the first retry receives 1.
     */
    private int mRetryCount;

    public ZFaceBasePresenter(ZFaceCallback faceCallback, String appName, AbsSurfaceView absSurfaceView) {
        this.view = faceCallback;
        this.mAppName = appName;
        this.mSurfaceView = absSurfaceView;
        this.context = absSurfaceView.getContext();
        this.mCameraInterface = absSurfaceView.getCameraInterface();
        // Read once; when no app is running, the config falls back to defaults and bisToken is
        // null at upload.
        this.mAppDescription = ZLZFacade.getInstance().getRunningApp();
        FaceRemoteConfig config = null;
        if (mAppDescription != null && mAppDescription.getCfg() != null) {
            try {
                // fastjson reports malformed JSON with a RuntimeException, so a bad cfg is only
                // logged.
                config = JSON.parseObject(mAppDescription.getCfg(), FaceRemoteConfig.class);
            } catch (RuntimeException e) {
                ConfigLog.e(TAG, e);
            }
        }
        // From here on mRemoteConfig is never null, although its coll and actions may still be
        // null.
        this.mRemoteConfig = config != null ? config : new FaceRemoteConfig();
        List<LivenessAction> actions = mRemoteConfig.getActions();
        // Numbers actions by position: three actions get indexes 0, 1 and 2. The null check covers
        // a cfg that sets actions to null.
        for (int i = 0; actions != null && i < actions.size(); i++) {
            actions.get(i).index = i;
        }
        // Frames needed to finish: 5 when cfg has no coll, the same default Coll holds when coll
        // omits frameCount.
        int frames = mRemoteConfig.getColl() != null ? mRemoteConfig.getColl().getFrameCount() : 5;
        // The service calls back into this object's onStateUpdate, onEvent and onFinished.
        this.mToygerFaceService = new ToygerFaceService(this, frames);
    }

    public void start() {
        // Registers this as the camera callback, so frames arrive in onPreviewFrame.
        mCameraInterface.startCamera(this);
    }

    public void stop() {
        mCameraInterface.stopCamera();
    }

    public FaceRemoteConfig getRemoteConfig() {
        return mRemoteConfig;
    }

    public List<LivenessAction> getLivenessActions() {
        List<LivenessAction> actions = mRemoteConfig.getActions();
        // Null actions yield a fresh empty list, so adding to the result does not change the
        // config.
        return actions != null ? actions : new ArrayList<LivenessAction>();
    }

    @Override
    public void onPreviewFrame(CameraData cameraData) {
        ByteBuffer buffer = cameraData.rgbData;
        // TGFrame needs the buffer's backing array, and array() throws on a buffer without one, so
        // such frames are dropped.
        if (buffer == null || !buffer.hasArray()) {
            return;
        }
        // Stored before processing, so an overriding processImage sees the current frame in
        // mPreviewData.
        mPreviewData = cameraData;
        mCameraPreviewWidth = cameraData.width;
        mCameraPreviewHeight = cameraData.height;
        // array() hands over the backing array itself, without copying the pixels.
        processImage(cameraData, new TGFrame(buffer.array(), cameraData.width, cameraData.height));
    }

    /**
     * The base sends each frame straight to the algorithm; subclasses override this to route
     * frames differently.
     */
    public void processImage(CameraData cameraData, TGFrame tgFrame) {
        mToygerFaceService.processImage(tgFrame);
    }

    @Override
    public void onStateUpdate(TGFaceState state, ToygerFaceAttr attr) {
        // No thread switch happens here; GarfieldActivity posts its work to the UI thread itself.
        view.onFrameStateUpdate(new FrameStateData(state, attr));
    }

    @Override
    public void onEvent(int event, Map<String, Object> params) {
        // The screen picks the action first, then the presenter of that action handles the event.
        view.onEvent(event, params);
        handleEvent(event, params);
    }

    /**
     * Empty in the base; subclasses override it to react after the view has seen the event.
     */
    public void handleEvent(int event, Map<String, Object> params) {
    }

    @Override
    public void onFinished(List<ToygerFaceInfo> faceInfos, Map<String, Object> extInfo) {
        // Copied, so the collection flags do not enter the algorithm's extInfo; the blob below is
        // built from the original extInfo.
        Map<String, Object> exfMap = new HashMap<>(extInfo);
        FaceRemoteConfig.Coll coll = mRemoteConfig.getColl();
        // A missing coll turns off both screen and camera-frame collection.
        exfMap.put(FalconUtil.KEY_COLLECT_SCREEN, coll != null && coll.isCollectScreen());
        exfMap.put(FalconUtil.KEY_COLLECT_CAMERA_FRAME, coll != null && coll.isCollectCameraFrame());
        // A subclass returning false takes over: here nothing is uploaded and onFrameComplete is
        // not called.
        if (innerHandleFinished(faceInfos, exfMap)) {
            view.onFrameComplete(true);
            List<byte[]> result = new ArrayList<>();
            // The list holds exactly one blob, and onComplete uploads only index 0.
            result.add(mToygerFaceService.getBlobManager().generateBlob(faceInfos, extInfo, null));
            onComplete(result, mToygerFaceService.getBlobManager().getKey(),
                    mToygerFaceService.getBlobManager().isUTF8());
        }
    }

    /** Returns true when the base is to build and send the result now. */
    public boolean innerHandleFinished(List<ToygerFaceInfo> list, Map<String, Object> exfMap) {
        return true;
    }

    /** Uploads the first result blob with its key; the server's code ends the run or retries it. */
    public void onComplete(List<byte[]> result, byte[] key, boolean isUTF8) {
        BioServiceManager manager = BioServiceManager.getCurrentInstance();
        if (manager == null) {
            // Creates a manager when none is current, so the upload service can still be looked
            // up.
            manager = BioServiceManager.createInstance(context);
        }
        BioUploadService uploadService = manager.getBioService(BioUploadService.class);
        uploadService.clearUp();
        // Maps the product code: RET_PASS finishes with the facade's OK code, RET_RETRY retries,
        // and any other, e.g. 3001, finishes with completed false and retCode "3001".
        uploadService.addCallBack(uploadResult -> {
            if (uploadResult.productRetCode == RET_PASS) {
                view.onFinish(true, ZLZFacade.RET_CODE_OK);
            } else if (uploadResult.productRetCode == RET_RETRY) {
                // Pre-increment: the first retry passes 1, the second 2; the base sets no upper
                // limit.
                retry(++mRetryCount);
            } else {
                view.onFinish(false, String.valueOf(uploadResult.productRetCode));
            }
            return true;
        });
        BioUploadItem item = new BioUploadItem();
        // An empty result list sends null content.
        item.content = result.isEmpty() ? null : result.get(0);
        // The blob's key goes with it.
        item.contentSig = key;
        // Null when no app was running when this presenter was built.
        item.bisToken = mAppDescription != null ? mAppDescription.getBistoken() : null;
        item.isNeedSendResponse = true;
        uploadService.upload(item);
    }

    public void retry(int retryCount) {
        // Resets only the algorithm; the camera keeps running and retryCount is not used.
        mToygerFaceService.reset();
    }

    public void record(String msg) {
        record(msg, null);
    }

    public void record(String msg, Map<String, String> args) {
        // With args, e.g. "start" and a HashMap {a=1} gives "start{a=1}"; a null msg without args
        // gives "null".
        String entry = args == null ? String.valueOf(msg) : msg + args;
        mRecords.add(entry);
        ConfigLog.d(TAG, entry);
    }

    /** The records of this run, oldest first. */
    public List<String> getRecords() {
        synchronized (mRecords) {
            // A copy, so records added later neither appear in nor disturb the returned list.
            return new ArrayList<>(mRecords);
        }
    }

    public void pause() {
        // Nothing in this class reads the flag except isPaused; frames still reach processImage.
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void release() {
        // Stops the camera like stop(), then destroys the sensor collector if a subclass set one;
        // this class never assigns it.
        mCameraInterface.stopCamera();
        if (mSensorCollector != null) {
            mSensorCollector.destroy();
        }
    }
}
