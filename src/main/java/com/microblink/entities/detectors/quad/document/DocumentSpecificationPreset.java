/*
 * Lists standard document shapes as a ratio of height to width, plus a physical width converted
 * from millimetres to inches.
 */
package com.microblink.entities.detectors.quad.document;

/**
 * Standard document sizes (ISO/IEC 7810 ID-1 and ID-2 cards, ISO 216 A4 paper): height / width
 * aspect ratio and physical width in inches.
 */
public enum DocumentSpecificationPreset {
    /**
     * ID-1: 53.98 / 85.60 ≈ 0.631 ratio, and 85.60 mm / 25.4 ≈ 3.37 inches wide. The vertical
     * entries swap the sides, so their ratio is the reciprocal.
     */
    DOCUMENT_SPECIFICATION_PRESET_ID1_CARD(53.98 / 85.60, 85.60 / 25.4),
    DOCUMENT_SPECIFICATION_PRESET_ID1_VERTICAL_CARD(85.60 / 53.98, 53.98 / 25.4),
    DOCUMENT_SPECIFICATION_PRESET_ID2_CARD(74.0 / 105.0, 105.0 / 25.4),
    DOCUMENT_SPECIFICATION_PRESET_ID2_VERTICAL_CARD(105.0 / 74.0, 74.0 / 25.4),
    DOCUMENT_SPECIFICATION_PRESET_A4_PORTRAIT(297.0 / 210.0, 210.0 / 25.4),
    DOCUMENT_SPECIFICATION_PRESET_A4_LANDSCAPE(210.0 / 297.0, 297.0 / 25.4);

    private final double mAspectRatio;
    private final double mPhysicalWidthInches;

    DocumentSpecificationPreset(double aspectRatio, double physicalWidthInches) {
        mAspectRatio = aspectRatio;
        mPhysicalWidthInches = physicalWidthInches;
    }

    public double getAspectRatio() {
        return mAspectRatio;
    }

    public double getPhysicalWidthInches() {
        return mPhysicalWidthInches;
    }
}
