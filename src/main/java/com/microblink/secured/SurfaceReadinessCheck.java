package com.microblink.secured;

class SurfaceReadinessCheck implements CameraPreviewSurface.SurfaceListener {

    private final Camera2Session session;

    public SurfaceReadinessCheck(Camera2Session session) {
        this.session = session;
    }

    /**
     * True once the session's closing flag is set. Surface callbacks then drop their work.
     */
    public boolean isClosing() {
        return Camera2Session.getClosingFlag(session).get();
    }
}
