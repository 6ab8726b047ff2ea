package com.microblink.image;

import android.os.Parcelable;

/**
 * A listener that scanning settings carry to the scanning activity inside an Intent.
 */
public interface DebugImageListener extends Parcelable {
}
