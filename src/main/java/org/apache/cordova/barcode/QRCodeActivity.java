/*
 * Capture screen for the barcode plugin: it supplies its own layout and, after the base camera
 * setup, restricts decoding to QR codes, turns vibration off and turns auto-zoom on.
 */
package org.apache.cordova.barcode;

import com.king.zxing.CaptureActivity;
import com.king.zxing.DecodeConfig;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.analyze.MultiFormatAnalyzer;

import app.resources.LayoutRes2;

public class QRCodeActivity extends CaptureActivity {
    public QRCodeActivity() {
    }

    @Override
    public int getLayoutId() {
        return LayoutRes2.qrCodeScan;
    }

    @Override
    public void initCameraScan() {
        super.initCameraScan();
        DecodeConfig config = new DecodeConfig();
        config.setHints(DecodeFormatManager.QR_CODE_HINTS);
        this.getCameraScan().setVibrate(false).setNeedAutoZoom(true).setAnalyzer(new MultiFormatAnalyzer(config));
    }
}
