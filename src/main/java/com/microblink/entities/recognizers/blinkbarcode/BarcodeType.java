package com.microblink.entities.recognizers.blinkbarcode;

/**
 * Symbology of a scanned barcode, in the order of the native codes.
 */
public enum BarcodeType {
    None,
    QRCode,
    DataMatrix,
    UPCE,
    UPCA,
    EAN8,
    EAN13,
    Code128,
    Code39,
    ITF,
    Aztec,
    PDF417
}
