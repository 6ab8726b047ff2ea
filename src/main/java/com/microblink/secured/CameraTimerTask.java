/*
 * Adapts a CameraTimer to java.util.TimerTask, so each scheduled run calls the timer's onTimer.
 */
package com.microblink.secured;

import java.util.TimerTask;

class CameraTimerTask extends TimerTask {

    final CameraTimer timer;

    public CameraTimerTask(CameraTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        this.timer.onTimer();
    }
}
