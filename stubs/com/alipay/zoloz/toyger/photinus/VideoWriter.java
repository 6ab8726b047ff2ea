// Stand-in for the face SDK's photinus video engine (a native/MediaCodec encoder, not available):
// writes the frames unencoded to the file, each as a 4-byte length and its bytes, on its own thread,
// and reports the end of writing to its listener from that thread.
package com.alipay.zoloz.toyger.photinus;

import android.net.Uri;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoWriter {
    public interface OnVideoListener {
        void onWriteComplete(VideoWriter videoWriter);

        void onLogMessage(String log);
    }

    private final OnVideoListener listener;
    private final boolean keepFile;
    private final ExecutorService thread = Executors.newSingleThreadExecutor();
    private File file;
    private DataOutputStream out;
    private volatile boolean running;

    /** keepFile: leave the file in place after its bytes were read. */
    public VideoWriter(OnVideoListener listener, boolean keepFile) {
        this.listener = listener;
        this.keepFile = keepFile;
    }

    public synchronized void openNewFile(Uri fileUri, int width, int height) {
        file = new File(fileUri.getPath());
        try {
            out = new DataOutputStream(new FileOutputStream(file));
            out.writeInt(width);
            out.writeInt(height);
            running = true;
        } catch (IOException e) {
            listener.onLogMessage("open failed: " + e.getMessage());
            out = null;
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void addFrame(final Frame frame) {
        if (!running || frame.data == null) {
            return;
        }
        final byte[] data = frame.data;
        thread.execute(() -> {
            synchronized (VideoWriter.this) {
                if (out == null) {
                    return;
                }
                try {
                    out.writeInt(data.length);
                    out.write(data);
                } catch (IOException e) {
                    listener.onLogMessage("write failed: " + e.getMessage());
                }
            }
        });
    }

    public void closeFile() {
        if (!running) {
            return;
        }
        running = false;
        thread.execute(() -> {
            synchronized (VideoWriter.this) {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    listener.onLogMessage("close failed: " + e.getMessage());
                }
                out = null;
            }
            listener.onWriteComplete(VideoWriter.this);
        });
        thread.shutdown();
    }

    /** The written file's bytes, or null if there is none. */
    public synchronized byte[] getFileBytes() {
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            if (!keepFile) {
                file.delete();
            }
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }
}
