// Stand-in for ZXingLite's com.king.zxing.CameraScan (not served): the camera scanning session of
// CaptureActivity. There is no camera here; the called members only.
package com.king.zxing;

import android.content.Intent;

import com.king.zxing.analyze.Analyzer;

public class CameraScan {
    /** The extra under which CaptureActivity returns the scanned text. */
    public static final String SCAN_RESULT = "SCAN_RESULT";

    private boolean vibrate = true;
    private boolean needAutoZoom;
    private Analyzer analyzer;

    public static String parseScanResult(Intent data) {
        return data != null ? data.getStringExtra(SCAN_RESULT) : null;
    }

    public CameraScan setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public CameraScan setNeedAutoZoom(boolean needAutoZoom) {
        this.needAutoZoom = needAutoZoom;
        return this;
    }

    public CameraScan setAnalyzer(Analyzer analyzer) {
        this.analyzer = analyzer;
        return this;
    }

    public Analyzer getAnalyzer() {
        return analyzer;
    }
}
