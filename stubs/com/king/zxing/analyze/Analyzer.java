// Stand-in for ZXingLite's com.king.zxing.analyze.Analyzer (not served): decodes one camera frame.
package com.king.zxing.analyze;

import com.google.zxing.Result;

public interface Analyzer {
    /** Decodes a luminance frame (width x height bytes), or returns null when nothing is found. */
    Result analyze(byte[] luminance, int width, int height);
}
