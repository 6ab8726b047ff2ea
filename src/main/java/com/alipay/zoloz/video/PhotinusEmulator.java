/*
 * Runs one frame-recording session as a state machine guarded by STATE_LOCK_TOKEN. initialize
 * prepares a fresh working directory, a VideoWriter and a LightSensorListener and moves to READY.
 * begin clears collected data and moves to AWAITING_FRAMES. addFrame stamps each frame with a
 * light reading, hands it to the writer, and keeps its metadata and subtype. complete closes the
 * writer and arms a three-second timeout. Whichever comes first decides the outcome:
 * onWriteComplete captures the file bytes plus a JSON metadata blob and sends listeners the video
 * Uri, while the timeout marks the session faulted and sends them null.
 */
package com.alipay.zoloz.video;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.zoloz.config.util.FileUtil;
import com.alipay.zoloz.toyger.photinus.Frame;
import com.alipay.zoloz.toyger.photinus.FrameMetadata;
import com.alipay.zoloz.toyger.photinus.LightSensorListener;
import com.alipay.zoloz.toyger.photinus.PhotinusCallbackListener;
import com.alipay.zoloz.toyger.photinus.VideoWriter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ns.StringTable;

public class PhotinusEmulator implements VideoWriter.OnVideoListener {

    private static final String TAG = null;

    /**
     * Guards _currentState and the writer and sensor references. Java monitors are reentrant, so
     * getCurrentState and setCurrentState can be called from inside blocks that already hold this
     * lock.
     */
    private final Object STATE_LOCK_TOKEN = new Object();

    private LightSensorListener _lightSensorListener;
    private Uri _videoFileUri;
    private Context mContext;
    private String mFileName;
    private int _videoWidth;
    private int _videoHeight;
    private byte[] videoBytes;
    private byte[] metaBytes;
    private int _frameIndex;
    /**
     * INVALID counts as terminal, so the first call to initialize is accepted.
     */
    private State _currentState = State.INVALID;
    /**
     * Entries are put by key in writeFrameMetadataToFile and are not cleared here, so a key
     * written in an earlier session stays until the same key is written again.
     */
    public HashMap<String, Object> videoExfMap = new HashMap<String, Object>();

    private VideoWriter _videoWriter;
    private List<PhotinusCallbackListener> _listeners = null;
    private ArrayList<FrameMetadata> _metadata = new ArrayList<FrameMetadata>();
    private FrameMetadata _referenceMetadata = new FrameMetadata();
    private HashMap<String, String> _extraExifData = new HashMap<>();
    private ArrayList<String> subTypeList = new ArrayList<>();
    private final Handler _mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted on the main looper by complete(). If onWriteComplete has not reached COMPLETED when
     * it runs, it marks the session AT_FAULT and gives every listener a message and a null Uri.
     */
    private final Runnable _videoEncodingTimeoutBlock = new Runnable() {
        @Override
        public void run() {
            synchronized (STATE_LOCK_TOKEN) {
                // The check and the write share one lock hold, so a completion that lands at the
                // same moment is not overwritten with AT_FAULT.
                if (PhotinusEmulator.this.getCurrentState() == State.COMPLETED) {
                    return;
                }
                setCurrentState(State.AT_FAULT);
            }
            // Listeners are called after the lock is released, so callbacks do not run while
            // holding it.
            if (PhotinusEmulator.this._listeners != null) {
                Iterator _i_iterator = PhotinusEmulator.this._listeners.iterator();
                while (_i_iterator.hasNext()) {
                    PhotinusCallbackListener currentListener = (PhotinusCallbackListener) _i_iterator.next();
                    currentListener.onEncoderMsgReport(StringTable.get(34795));
                    currentListener.onFilesReady(null);
                }
            }
        }
    };

    static {
        StringTable.load(PhotinusEmulator.class, 1608);
    }

    /**
     * isComplete is true for IN_COMPLETION and COMPLETED. isTerminalState is true for INVALID,
     * AT_FAULT and COMPLETED, the only states from which initialize starts a new session.
     */
    public enum State {
        INVALID(false, true),
        READY(false, false),
        AWAITING_FRAMES(false, false),
        AWAITING_COMPLETION(false, false),
        IN_COMPLETION(true, false),
        AT_FAULT(false, true),
        COMPLETED(true, true);

        public final boolean isComplete;
        public final boolean isTerminalState;

        State(boolean isComplete, boolean isTerminalState) {
            this.isComplete = isComplete;
            this.isTerminalState = isTerminalState;
        }
    }

    /**
     * Returns to INVALID. Because INVALID is terminal, initialize may be called right after this.
     */
    public void discard() {
        this._frameIndex = 0;
        synchronized (this.STATE_LOCK_TOKEN) {
            // Cancelling the pending timeout first stops it from later turning a newer session
            // into AT_FAULT.
            this._mainHandler.removeCallbacks(this._videoEncodingTimeoutBlock);
            if (this._lightSensorListener != null) {
                this._lightSensorListener.discard();
                this._lightSensorListener = null;
            }
            if (this._videoWriter != null) {
                this._videoWriter.closeFile();
                this._videoWriter = null;
            }
            setCurrentState(State.INVALID);
        }
    }

    /**
     * The list is created on first use and duplicates are kept, so a listener added twice is
     * notified twice.
     */
    public void addCallbackListener(PhotinusCallbackListener callbackListener) {
        if (this._listeners == null) {
            this._listeners = new ArrayList<PhotinusCallbackListener>();
        }
        this._listeners.add(callbackListener);
    }

    public void removeCallbackListeners() {
        if (this._listeners != null) {
            this._listeners.clear();
            this._listeners = null;
        }
    }

    /**
     * Works only from a terminal state and returns false otherwise, for example while
     * AWAITING_FRAMES.
     */
    public boolean initialize(Context context, int videoWidth, int videoHeight, boolean doUploadVideo) {
        this._frameIndex = 0;
        synchronized (this.STATE_LOCK_TOKEN) {
            if (getCurrentState().isTerminalState) {
                boolean fileclearFailed = false;
                this.mContext = context;
                Uri workingDirectoryUri = FileUtil.getWorkingDirectory(this.mContext);
                File workingDirectory = new File(workingDirectoryUri.getPath());
                // mkdir is tried only when the directory is missing or was deleted. If it exists
                // and delete fails, the whole condition is false, so the existing directory is
                // reused and fileclearFailed stays false. Example: exists=true, delete=false gives
                // (false) && … = false.
                if ((!workingDirectory.exists() || workingDirectory.delete()) && !workingDirectory.mkdir()) {
                    fileclearFailed = true;
                }
                this._videoWidth = videoWidth;
                this._videoHeight = videoHeight;
                // The default name is used only while no name has been set. mFileName survives
                // across sessions.
                if (TextUtils.isEmpty(this.mFileName)) {
                    this.mFileName = StringTable.get(39687);
                }
                this._videoFileUri = Uri.withAppendedPath(workingDirectoryUri, this.mFileName + StringTable.get(39688));
                this._videoWriter = new VideoWriter(this, doUploadVideo);
                // If the directory could not be recreated, the writer exists but has no open file.
                // The session still becomes READY and the method returns true.
                if (!fileclearFailed) {
                    this._videoWriter.openNewFile(this._videoFileUri, this._videoWidth, this._videoHeight);
                }
                if (this._lightSensorListener != null) {
                    this._lightSensorListener.discard();
                }
                this._lightSensorListener = new LightSensorListener(this.mContext);
                // These are reset here, so setReferenceMetadata and setExtraExifData only take
                // effect when called after initialize.
                this._referenceMetadata = new FrameMetadata();
                this._extraExifData = new HashMap<>();
                setCurrentState(State.READY);
                return true;
            }
            return false;
        }
    }

    /**
     * Counts every addFrame call, including frames dropped because recording was not active. The
     * count is reset by initialize and discard.
     */
    public int getFrameNums() {
        return this._frameIndex;
    }

    public byte[] getVideoBytes() {
        return this.videoBytes;
    }

    public byte[] getMetaBytes() {
        return this.metaBytes;
    }

    /**
     * Acts only from READY. Once recording starts, listeners are asked to lock camera parameters.
     */
    public void begin() {
        synchronized (this.STATE_LOCK_TOKEN) {
            if (getCurrentState() != State.READY) {
                return;
            }
            this._metadata.clear();
            subTypeList.clear();
            setCurrentState(State.AWAITING_FRAMES);
        }
        if (this._listeners != null) {
            Iterator _i_iterator = this._listeners.iterator();
            while (_i_iterator.hasNext()) {
                ((PhotinusCallbackListener) _i_iterator.next()).onLockCameraParameterRequest();
            }
        }
    }

    /**
     * The state changes only from AWAITING_COMPLETION. The stopped-writer notification below runs
     * in any state.
     */
    public void complete() {
        if (this._videoWriter == null) {
            return;
        }
        // This is read before taking the lock. A writer that has already stopped cannot deliver
        // onWriteComplete, so the session is failed at once instead of waiting for the timeout.
        boolean writerStopped = !this._videoWriter.isRunning();
        synchronized (this.STATE_LOCK_TOKEN) {
            if (getCurrentState() == State.AWAITING_COMPLETION) {
                setCurrentState(State.IN_COMPLETION);
                if (!writerStopped) {
                    this._videoWriter.closeFile();
                    // Gives the encoder 3000 ms on the main looper to call onWriteComplete before
                    // the timeout block fails the session.
                    this._mainHandler.postDelayed(this._videoEncodingTimeoutBlock, 3000);
                } else {
                    setCurrentState(State.AT_FAULT);
                }
            }
        }
        if (this._listeners != null && writerStopped) {
            Iterator _i_iterator = this._listeners.iterator();
            while (_i_iterator.hasNext()) {
                PhotinusCallbackListener currentListener = (PhotinusCallbackListener) _i_iterator.next();
                currentListener.onEncoderMsgReport(StringTable.get(39686));
                setCurrentState(State.AT_FAULT);
                currentListener.onFilesReady(null);
            }
        }
    }

    public void setCurrentState(State currentState) {
        synchronized (this.STATE_LOCK_TOKEN) {
            this._currentState = currentState;
        }
    }

    public State getCurrentState() {
        State state;
        synchronized (this.STATE_LOCK_TOKEN) {
            state = this._currentState;
        }
        return state;
    }

    /**
     * The counter is incremented before the state check, so frames arriving outside
     * AWAITING_FRAMES are counted but neither written nor recorded.
     */
    public void addFrame(Frame frame) {
        this._frameIndex++;
        synchronized (this.STATE_LOCK_TOKEN) {
            if (getCurrentState() == State.AWAITING_FRAMES) {
                frame.metadata.lightSensorValue = _lightSensorListener.getReading();
                this._videoWriter.addFrame(frame);
                this._metadata.add(frame.metadata);
                subTypeList.add(frame.subType);
            }
        }
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    public void setReferenceMetadata(FrameMetadata metadata) {
        this._referenceMetadata = metadata;
    }

    public void setExtraExifData(HashMap<String, String> exinfos) {
        this._extraExifData = exinfos;
    }

    @Override
    public void onWriteComplete(VideoWriter videoWriter) {
        synchronized (this.STATE_LOCK_TOKEN) {
            // The callback is accepted if it comes from the current writer or if completion is in
            // progress. In both cases the bytes are read from the field, not from the argument.
            if (videoWriter == this._videoWriter || getCurrentState() == State.IN_COMPLETION) {
                this._mainHandler.removeCallbacks(this._videoEncodingTimeoutBlock);
                this.videoBytes = this._videoWriter.getFileBytes();
                // Builds the metadata after the video bytes and before COMPLETED, so listeners
                // notified below can read both getters.
                this.metaBytes = writeFrameMetadataToFile();
                setCurrentState(State.COMPLETED);
            } else {
                return;
            }
        }
        if (this._listeners != null) {
            Iterator _i_iterator = this._listeners.iterator();
            while (_i_iterator.hasNext()) {
                ((PhotinusCallbackListener) _i_iterator.next()).onFilesReady(this._videoFileUri);
            }
        }
    }

    @Override // VideoWriter.OnVideoListener
    public void onLogMessage(String log) {
        if (this._listeners != null) {
            Iterator _i_iterator = this._listeners.iterator();
            while (_i_iterator.hasNext()) {
                PhotinusCallbackListener currentListener = (PhotinusCallbackListener) _i_iterator.next();
                currentListener.onEncoderMsgReport(log);
            }
        }
    }

    /**
     * Builds one frame's map. Only the light reading comes from the frame itself; the view angles,
     * focal length, f-number, ISO and exposure come from the shared reference, so they are
     * identical for every frame.
     */
    private static HashMap<String, Object> mendFrameMetadata(FrameMetadata frame, FrameMetadata defaultMetadata) {
        HashMap<String, Object> map = new HashMap<>();
        Float f = frame.lightSensorValue;
        map.put(StringTable.get(39669), f);
        map.put(StringTable.get(39670), defaultMetadata.cameraHorizontalViewAngle);
        map.put(StringTable.get(39671), defaultMetadata.cameraVerticalViewAngle);
        map.put(StringTable.get(39672), defaultMetadata.exifFocalLength);
        map.put(StringTable.get(39673), defaultMetadata.exifFNumber);
        map.put(StringTable.get(39674), defaultMetadata.exifISOSpeed);
        map.put(StringTable.get(39675), defaultMetadata.exifExposureTime);
        return map;
    }

    /**
     * Only Double values pass through and only String values are parsed. Any other type, null or
     * an unparsable string gives 0.0, for example "2.2" gives 2.2, "abc" gives 0.0, and an Integer
     * 100 gives 0.0.
     */
    private double parseObjectToDouble(Object ob) {
        double result = 0.0d;
        try {
            if (ob != null) {
                if (ob instanceof Double) {
                    result = ((Double) ob).doubleValue();
                } else if (ob instanceof String) {
                    result = Double.parseDouble((String) ob);
                }
            } else {
                result = 0.0d;
            }
        } catch (Throwable th) {
            result = 0.0d;
        }
        return result;
    }

    /**
     * Fills the device model, height, width, per-frame list, extra exif map and, when present, the
     * subtypes into videoExfMap, then serialises it with fastjson.
     */
    private byte[] writeFrameMetadataToFile() {
        this.videoExfMap.put(StringTable.get(39676), Build.MODEL);
        this.videoExfMap.put(StringTable.get(39677), Integer.valueOf(_videoHeight));
        this.videoExfMap.put(StringTable.get(39678), Integer.valueOf(_videoWidth));
        // A reference value is replaced only when it is null or NaN and the extra exif map has the
        // matching key. A present but unparsable entry therefore becomes 0.0 rather than staying
        // null. The same rule applies to exposure, f-number and ISO below.
        if (this._referenceMetadata.exifExposureTime == null || Double.isNaN(this._referenceMetadata.exifExposureTime.doubleValue())) {
            if (this._extraExifData.containsKey(StringTable.get(39679))) {
                this._referenceMetadata.exifExposureTime = Double.valueOf(parseObjectToDouble(this._extraExifData.get(StringTable.get(39679))));
            }
        }
        if (this._referenceMetadata.exifFNumber == null || Double.isNaN(this._referenceMetadata.exifFNumber.doubleValue())) {
            if (this._extraExifData.containsKey(StringTable.get(39680))) {
                this._referenceMetadata.exifFNumber = Double.valueOf(parseObjectToDouble(this._extraExifData.get(StringTable.get(39680))));
            }
        }
        if (this._referenceMetadata.exifISOSpeed == null || Double.isNaN(this._referenceMetadata.exifISOSpeed.doubleValue())) {
            if (this._extraExifData.containsKey(StringTable.get(39681))) {
                this._referenceMetadata.exifISOSpeed = Double.valueOf(parseObjectToDouble(this._extraExifData.get(StringTable.get(39681))));
            }
        }
        ArrayList<HashMap<String, Object>> frameMetadata = new ArrayList<>();
        Iterator _i_iterator = this._metadata.iterator();
        while (_i_iterator.hasNext()) {
            frameMetadata.add(mendFrameMetadata((FrameMetadata) _i_iterator.next(), this._referenceMetadata));
        }
        this.videoExfMap.put(StringTable.get(39682), frameMetadata);
        this.videoExfMap.put(StringTable.get(39683), this._extraExifData);
        // The subtype entry is added only when at least one frame was recorded during
        // AWAITING_FRAMES.
        if (this.subTypeList.size() >= 1) {
            String exifSUbtype = Arrays.toString(this.subTypeList.toArray());
            this.videoExfMap.put(StringTable.get(39684), this.subTypeList.toArray());
            new StringBuilder().append(StringTable.get(39685)).append(exifSUbtype);
        }
        // String.getBytes uses the platform default charset, which on Android is UTF-8.
        return JSON.toJSONString(this.videoExfMap).getBytes();
    }

}
