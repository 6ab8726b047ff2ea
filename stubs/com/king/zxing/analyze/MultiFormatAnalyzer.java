// Stand-in for ZXingLite's com.king.zxing.analyze.MultiFormatAnalyzer (not served): decodes a frame
// with zxing's MultiFormatReader and the config's hints.
package com.king.zxing.analyze;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.king.zxing.DecodeConfig;

public class MultiFormatAnalyzer implements Analyzer {
    private final MultiFormatReader reader = new MultiFormatReader();

    public MultiFormatAnalyzer(DecodeConfig config) {
        reader.setHints(config != null ? config.getHints() : null);
    }

    @Override
    public Result analyze(byte[] luminance, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false);
        try {
            // The whole frame is decoded once, with no retry; the library's analyzer can also
            // limit the scan area or try inverted or rotated luminance, as its config asks.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
