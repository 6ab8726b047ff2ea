package com.microblink.secured;

/**
 * Told which camera API the camera selector chose. EMPTY does nothing.
 */
public interface SessionManager {

    SessionManager EMPTY = new SessionManager() {
        @Override
        public void onCamera1Selected() {
        }

        @Override
        public void onCamera2Selected() {
        }
    };

    void onCamera1Selected();

    void onCamera2Selected();
}
