// Stand-in for ZXingLite's com.king.zxing.DecodeConfig (not served): the decode hints an analyzer uses.
package com.king.zxing;

import com.google.zxing.DecodeHintType;

import java.util.Map;

public class DecodeConfig {
    private Map<DecodeHintType, Object> hints;

    public DecodeConfig setHints(Map<DecodeHintType, Object> hints) {
        this.hints = hints;
        return this;
    }

    public Map<DecodeHintType, Object> getHints() {
        return hints;
    }
}
