/*
 * Singleton that owns two started camera handler threads, one for preview frames and one for
 * full-resolution frames. Each thread is exposed as a task executor.
 */
package com.microblink.secured;

enum FrameThreads {


    INSTANCE;
    private com.microblink.util.TaskExecutor cameraThread;
    private com.microblink.util.TaskExecutor fullResThread;

    /**
     * Both threads are created and started when the enum constant is initialised, so neither
     * getter returns null afterwards.
     */
    FrameThreads() {
        com.microblink.util.CameraHandlerThread cameraHandlerThread = new com.microblink.util.CameraHandlerThread("Camera2Frame");
        cameraHandlerThread.start();
        cameraThread = cameraHandlerThread;
        com.microblink.util.CameraHandlerThread cameraHandlerThread2 = new com.microblink.util.CameraHandlerThread("Camera2FullResFrame");
        cameraHandlerThread2.start();
        fullResThread = cameraHandlerThread2;
    }

    public com.microblink.util.TaskExecutor getFullResThread() {
        return fullResThread;
    }

    public com.microblink.util.TaskExecutor getCameraThread() {
        return cameraThread;
    }
}
