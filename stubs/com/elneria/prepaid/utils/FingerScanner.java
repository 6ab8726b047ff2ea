// Stand-in for the fleck SDK's capture engine (FingerScanner; its inner classes $1..$4 are in the repo,
// its own code and native matcher are not): finds a finger where the frame shows ridges and takes the
// ridge directions as the template.
package com.elneria.prepaid.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import com.elneria.prepaid.R;
import com.elneria.prepaid.fleckBiometric.CustomSurfaceView2;
import com.elneria.prepaid.models.DeviceHealth;
import com.elneria.prepaid.models.Health;
import com.elneria.prepaid.models.LogData;
import com.elneria.prepaid.models.SDK;

import java.util.HashMap;

import ns.StringTable;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.core.Mat;

/**
 * Drives the fleck capture of one finger: the camera view hands each frame to onCameraFrame, a
 * frame whose quality reaches the threshold is checked off the UI thread (FingerScanner$1 and
 * FingerScanner$1$4), and the outcome goes to the hosting activity, which is also the listener.
 */
public final class FingerScanner implements CameraBridgeViewBase.CvCameraViewListener2 {

    public int fingerNumber;
    public Bitmap originalFinger;
    public long nfiq;
    public Object scanParameters;
    public int qualityThreshold = 50;

    private final Activity activity;
    private final CoreDataListener listener;
    private CustomSurfaceView2 cameraView;
    private View progressView;
    private byte[] template;
    private byte[] fingerData;
    private Bitmap biometricImage;
    private String publicKey;
    /** Made from publicKey by the hidden encryptor class; the capture stops at ClassRegistry first. */
    private Object encryptor;
    private boolean paused;
    private boolean busy;

    public <A extends Activity & CoreDataListener> FingerScanner(A activity) {
        this.activity = activity;
        this.listener = activity;
        // The extras FleckPlugin puts on the intent: the finger to capture and the key that asks
        // for encrypted output.
        Intent intent = activity.getIntent();
        fingerNumber = intent.getIntExtra(StringTable.get(37057), 0);
        publicKey = intent.getStringExtra(StringTable.get(37058));
        cameraView = activity.findViewById(R.id.fleck_camera);
        progressView = activity.findViewById(R.id.fleck_progress);
        cameraView.setCvCameraViewListener(this);
    }

    public void start() {
        paused = false;
        // The loader reports 0 (success) once the native engine is there; then the camera starts.
        new FingerScanner$2(this, activity).onManagerConnected(0);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void cancelExit() {
        resume();
    }

    public void exit() {
        ResponseData data = new ResponseData();
        data.isSkip = true;
        listener.captureResponse(data);
        activity.finish();
    }

    public void stop() {
        cameraView.disableView();
    }

    public void release() {
        template = null;
        fingerData = null;
        biometricImage = null;
    }

    @Override
    public void onCameraViewStarted(int width, int height) {
    }

    @Override
    public void onCameraViewStopped() {
    }

    @Override
    public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
        Mat frame = inputFrame.rgba();
        if (paused || busy) {
            return frame;
        }
        int quality = quality(frame);
        if (quality >= qualityThreshold) {
            busy = true;
            activity.runOnUiThread(new FingerScanner$1(this, frame, quality));
        }
        return frame;
    }

    /** Mean brightness of the frame on a 0..100 scale. */
    static int quality(Mat frame) {
        if (frame.empty()) {
            return 0;
        }
        byte[] pixels = new byte[frame.rows() * frame.cols() * frame.channels()];
        frame.get(0, 0, pixels);
        long sum = 0;
        for (byte b : pixels) {
            sum += b & 0xff;
        }
        return (int) (sum * 100 / (255L * pixels.length));
    }

    /**
     * A finger is found where at least half the rows and columns of the frame's middle half cross
     * their mean brightness four times or more with a swing of 32 or more (ridges and valleys). The
     * frame is kept as the finger data, the ridge direction of each 8x8 block (0..7) is the
     * template, and nfiq runs from 1 (ridges across every such line) to 3 (across half of them).
     */
    static Boolean detectFinger(FingerScanner scanner, Mat frame) {
        scanner.busy = false;
        int rows = frame.rows(), cols = frame.cols(), channels = frame.channels();
        if (frame.empty() || rows < 8 || cols < 8) {
            return false;
        }
        byte[] pixels = new byte[rows * cols * channels];
        frame.get(0, 0, pixels);
        int[][] gray = new int[rows][cols];
        int[][] columns = new int[cols][rows];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                gray[r][c] = columns[c][r] = pixels[(r * cols + c) * channels] & 0xff;
            }
        }
        int scanned = 0, ridged = 0;
        for (int r = rows / 4; r < rows - rows / 4; r++, scanned++) {
            ridged += ridges(gray[r]) ? 1 : 0;
        }
        for (int c = cols / 4; c < cols - cols / 4; c++, scanned++) {
            ridged += ridges(columns[c]) ? 1 : 0;
        }
        if (ridged * 2 < scanned) {
            return false;
        }
        byte[] template = new byte[(rows / 8) * (cols / 8)];
        for (int i = 0; i < template.length; i++) {
            int top = i / (cols / 8) * 8, left = i % (cols / 8) * 8;
            double gxx = 0, gyy = 0, gxy = 0;
            for (int r = Math.max(1, top); r < Math.min(rows - 1, top + 8); r++) {
                for (int c = Math.max(1, left); c < Math.min(cols - 1, left + 8); c++) {
                    int gx = gray[r][c + 1] - gray[r][c - 1], gy = gray[r + 1][c] - gray[r - 1][c];
                    gxx += gx * gx;
                    gyy += gy * gy;
                    gxy += gx * gy;
                }
            }
            double angle = 0.5 * Math.atan2(2 * gxy, gxx - gyy) + Math.PI / 2;
            template[i] = (byte) (Math.round(angle / Math.PI * 8) % 8);
        }
        scanner.fingerData = pixels;
        scanner.template = template;
        scanner.nfiq = 1 + 4L * (scanned - ridged) / scanned;
        return true;
    }

    /** Whether the line crosses its mean brightness four times or more, swinging 32 or more. */
    private static boolean ridges(int[] line) {
        long sum = 0;
        int low = 255, high = 0;
        for (int v : line) {
            sum += v;
            low = Math.min(low, v);
            high = Math.max(high, v);
        }
        int mean = (int) (sum / line.length), crossings = 0, side = 0;
        for (int v : line) {
            int s = v > mean + 8 ? 1 : v < mean - 8 ? -1 : 0;
            if (s != 0 && s != side) {
                crossings += side != 0 ? 1 : 0;
                side = s;
            }
        }
        return crossings >= 4 && high - low >= 32;
    }

    static boolean useResponseData(FingerScanner scanner) {
        return scanner.publicKey != null;
    }

    static byte[] getTemplate(FingerScanner scanner) {
        return scanner.template;
    }

    static void setTemplate(FingerScanner scanner, byte[] template) {
        scanner.template = template;
    }

    static void setFingerData(FingerScanner scanner, byte[] data) {
        scanner.fingerData = data;
    }

    static View getProgressView(FingerScanner scanner) {
        return scanner.progressView;
    }

    static CustomSurfaceView2 getCameraView(FingerScanner scanner) {
        return scanner.cameraView;
    }

    static Object getEncryptor(FingerScanner scanner) {
        return scanner.encryptor;
    }

    static CoreDataListener getListener(FingerScanner scanner) {
        return scanner.listener;
    }

    static Activity getActivity(FingerScanner scanner) {
        return scanner.activity;
    }

    static Bitmap getBiometricImage(FingerScanner scanner) {
        return scanner.biometricImage;
    }

    /** The health log of this capture, with the message that FingerScanner$1$4 put in the map. */
    static Object buildLog(FingerScanner scanner, HashMap<String, String> entries) {
        SDK sdk = new SDK();
        sdk.setQualityThreshold(scanner.qualityThreshold);
        DeviceHealth device = new DeviceHealth();
        device.board = Build.BOARD;
        device.brand = Build.BRAND;
        device.device = Build.DEVICE;
        device.display = Build.DISPLAY;
        device.fingerPrint = Build.FINGERPRINT;
        device.host = Build.HOST;
        device.id = Build.ID;
        device.manufacturer = Build.MANUFACTURER;
        device.tags = Build.TAGS;
        device.time = Build.TIME;
        device.type = Build.TYPE;
        device.user = Build.USER;
        device.versionCode = Build.VERSION.RELEASE;
        device.versionIncrement = Build.VERSION.INCREMENTAL;
        device.versionSDK = Build.VERSION.SDK_INT;
        Health health = new Health();
        health.setSdk(sdk);
        health.setDeviceHealth(device);
        health.setMessage(entries.get(StringTable.get(21298)));
        LogData log = new LogData();
        log.setHealth(health);
        return log.toJson();
    }
}
