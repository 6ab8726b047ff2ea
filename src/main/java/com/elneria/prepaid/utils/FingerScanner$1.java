/*
 * Carries a frame, its quality score and the owning FingerScanner, and on each run starts a
 * detection task for that frame.
 */
package com.elneria.prepaid.utils;

import android.annotation.SuppressLint;

import org.opencv.core.Mat;

final class FingerScanner$1 implements Runnable {
    final Mat mat;
    final int quality;
    final FingerScanner outer;

    public FingerScanner$1(FingerScanner scanner, Mat mat, int quality) {
        this.outer = scanner;
        this.mat = mat;
        this.quality = quality;
    }

    @Override
    @SuppressLint({"StaticFieldLeak"})
    public final void run() {
        // A new task is created on every run, because an AsyncTask instance can execute only once.
        new FingerScanner$1$4(this).execute(new Void[0]);
    }
}
