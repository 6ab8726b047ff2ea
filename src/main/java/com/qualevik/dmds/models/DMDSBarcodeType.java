/*
 * DMDSOptions parcels this type by ordinal, so both sides need the same constant order.
 */
package com.qualevik.dmds.models;

/**
 * Barcode symbology to scan.
 */
public enum DMDSBarcodeType {
    PDF417,
    QR,
    DATA_MATRIX,
    AZTEC,
    UPCE,
    UPCA,
    EAN8,
    EAN13,
    CODE39,
    CODE128,
    ITF
}
