/*
 * Runnable that opens a Camera2Controller's camera and, on any failure, resets and closes the
 * controller before reporting the error.
 */
package com.microblink.secured;

class CameraOpenTask implements Runnable {

    private final Camera2Controller session;

    public CameraOpenTask(Camera2Controller session) {
        this.session = session;
    }

    @Override
    public void run() {
        try {
            Camera2Controller.openCamera(session);
        } catch (Throwable th) {
            // The opening flag is cleared first, so the controller is not left marked as opening
            // after a failure.
            Camera2Controller.setOpening(session, false);
            session.close();
            Camera2Controller.getErrorListener(session).onError(th);
        }
    }
}
