/*
 * Feeds camera frames to the HMD module and turns its per-frame output into a single reused result
 * Bundle. The callback form of analyze starts the module lazily with the frame size, then hands
 * off to startAnalyzer. The Bundle form processes each frame and keeps lastMode between frames, so
 * two flags are raised only on the frame where the reported mode changes. A thrown Error tears the
 * module down and nulls it, after which every call returns the last result unchanged.
 */
package com.qualevik.sdk.face.module.analyzer;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.sdk.face.YUV;
import com.qualevik.sdk.face.hmd.HMD;
import com.qualevik.sdk.face.module.Analyzer;

public class HmdAnalyzer extends Analyzer {

    private HMD hmd;
    private Context context;
    private int rotation;
    /**
     * Reused across frames and cleared only when a frame reports mode 3, so other frames return
     * the previous contents.
     */
    private Bundle result = new Bundle();
    /**
     * Mode of the previously processed mode-3 frame; it starts at 0.
     */
    private int lastMode;

    @Override
    public String getName() {
        return ns.StringTable.get(13357);
    }

    @Override
    public void analyze(final YUV yuv, Bundle params, AnalyzerCallback analyzerCallback) {
        // Does nothing once the module is missing or has been dropped after an Error.
        if(hmd==null)
            return;

        if(!hmd.isStarted()) {
            hmd.initialise(context);
            // A 180 setting is passed as 0 because the Bundle form of analyze rotates those frames
            // by 180 itself before processing.
            hmd.start(yuv.getWidth(), yuv.getHeight(), rotation==180?0:rotation, 0);
        }
        this.startAnalyzer(yuv, params, 1, 0, analyzerCallback);
    }

    @Override
    public Bundle analyze(final YUV yuv, Bundle params) {
        if(!yuv.isEmpty() && hmd!=null) {
            byte[] data = rotation==180?yuv.rotate180().getData():yuv.getData();
            try {
                Bundle results = hmd.processImage(data);
                if (results!=null){
                    int mode = results.getInt(ns.StringTable.get(13348));
                    if(mode == 3) {
                        result.clear();
                        result.putBoolean(ns.StringTable.get(13347), false);
                        result.putBoolean(ns.StringTable.get(13346), false);
                        result.putInt(ns.StringTable.get(13349), results.getInt(ns.StringTable.get(13350)));
                        // Only brightness values 3 to 8 are passed through. For example, 2 or 9 is
                        // stored as 0.
                        int brightness = results.getInt(ns.StringTable.get(13351));
                        if(brightness>2 && brightness<9)
                            result.putInt(ns.StringTable.get(13352), brightness);
                        else
                            result.putInt(ns.StringTable.get(13352), 0);
                        boolean live = results.getBoolean(ns.StringTable.get(13353), false);
                        // Frames not marked live count as mode 1, which resets the change
                        // detection.
                        int currentMode = 1;
                        if(live) {
                            currentMode = results.getInt(ns.StringTable.get(13354));
                            // The flags fire on mode changes only. Live modes 2, 2, 3 over three
                            // frames set the first flag on frame one, neither flag on frame two,
                            // and the second flag on frame three.
                            if(currentMode==2 && lastMode!=2) {
                                result.putBoolean(ns.StringTable.get(13346), true);
                            } else if(currentMode==3 && lastMode!=3) {
                                result.putBoolean(ns.StringTable.get(13347), true);
                            }
                        }
                        lastMode = currentMode;
                    }
                }
            } catch (Error e) {
                result.putString(ns.StringTable.get(13356), ns.StringTable.get(13355) + e.getLocalizedMessage());
                try {
                    hmd.stop();
                    hmd.destroy();
                } catch (Error ignored) {
                }
                hmd = null;
            }
        }
        return result;
    }

    public HmdAnalyzer(Context context, int rotation) {
        this.context = context;
        this.rotation = rotation;
        if(hasModule()) {
            hmd = new HMD();
        } else {
            showModuleNotFoundMessage(context);
        }
    }

    @Override
    public void onConfigurationChanged(Bundle parameters) {

        // Settings are forwarded only when the module exists and the parameters are non-null.
        if(hmd==null || parameters == null)
            return;

        hmd.setConfig(parameters);
    }

    @Override
    public void onImageSizeChanged(int width, int height) {
    }

    @Override
    public boolean hasModule() {
        try {
            Class.forName(ns.StringTable.get(13358));
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public void stop() {
        super.stop();
        // Stops and destroys the module but keeps the reference.
        if (hmd != null) {
            hmd.stop();
            hmd.destroy();
        }
    }
}
