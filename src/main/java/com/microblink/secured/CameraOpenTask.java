package com.microblink.secured;

class CameraOpenTask implements Runnable {

    private final Camera2Session session;

    public CameraOpenTask(Camera2Session session) {
        this.session = session;
    }

    @Override
    public void run() {
        try {
            Camera2Session.openCamera(session);
        } catch (Throwable th) {
            Camera2Session.getCamera(session).abort();
            Camera2Session.getErrorListener(session).onError(th);
        }
    }
}
