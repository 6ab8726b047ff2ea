package com.sc.rdc.ui.androidlib.daon.tasks

/**
 * Quality levels used when storing bitmaps.
 */
enum class BitmapStoreQuality(val value: Int) {
    LOW(40),
    MEDIUM(70),
    HIGH(100),
}
