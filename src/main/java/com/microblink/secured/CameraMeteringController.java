/*
 * Turns a zoom level into a centred sensor crop, then places autofocus, exposure and white-balance
 * regions inside that crop on a Camera2 capture request. Call readCharacteristics first: it stores
 * the active array size, the region limit for each mode and the maximum digital zoom, and it
 * throws a RuntimeException if any of them is absent. applyZoom then computes cropRegion and
 * remembers it. applyMeteringAreas maps caller rectangles from a -1000..1000 space into that crop.
 * Until applyZoom has run once, applyMeteringAreas returns without touching the request or storing
 * the areas.
 */
package com.microblink.secured;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Build;

import com.microblink.hardware.HardwareProfiles;
import com.microblink.util.Log;

import ns.StringTable;

/**
 * Helper class which controls camera metering areas and zoom.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class CameraMeteringController {

    /**
     * Crop last set by applyZoom, in active-array pixels. It is null until then, and while it is
     * null applyMeteringAreas does nothing.
     */
    private Rect cropRegion = null;
    private Rect activeArraySize = null;
    private float maxDigitalZoom = 0.0f;

    /**
     * Last metering areas applied to a request.
     */
    private Rect meteringAreas[] = null;

    /**
     * Region limits taken from the characteristics. A limit of 0 means that mode gets neither
     * caller areas nor the default region.
     */
    private int maxAfRegions = 0;
    private int maxAeRegions = 0;
    private int maxAwbRegions = 0;
    private HardwareProfiles zoomProvider;

    public void readCharacteristics(CameraCharacteristics characteristics) {
        activeArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (activeArraySize == null) {
            throw new RuntimeException(StringTable.get(36231));
        }
        Log.i(this, StringTable.get(36226), activeArraySize.width(), activeArraySize.height());

        Integer afRegions = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        Integer aeRegions = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        Integer awbRegions = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);

        if (afRegions != null && aeRegions != null && awbRegions != null) {
            maxAfRegions = afRegions.intValue();
            maxAeRegions = aeRegions.intValue();
            maxAwbRegions = awbRegions.intValue();
        } else {
            throw new RuntimeException(StringTable.get(36230));
        }
        Log.i(this, StringTable.get(36227), maxAfRegions, maxAeRegions, maxAwbRegions);

        Float mdz = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        if (mdz != null) {
            maxDigitalZoom = mdz.floatValue();
        } else {
            throw new RuntimeException(StringTable.get(36229));
        }
        Log.i(this, StringTable.get(36228), maxDigitalZoom);
    }

    /**
     * Each mode's array holds min(areas, limit) entries, so extra areas are dropped: five areas
     * with an AF limit of 1 give one AF rectangle, built from areas[0]. Caller areas get weight
     * 1000. When areas is null, each mode with a nonzero limit instead gets one weight-0 rectangle
     * covering the whole crop. An empty array gives zero-length arrays, which are set as they are.
     */
    public void applyMeteringAreas(CaptureRequest.Builder request, Rect[] meteringAreas) {
        if (cropRegion == null) {
            return;
        }

        MeteringRectangle[] afMeteringRects = null;
        MeteringRectangle[] aeMeteringRects = null;
        MeteringRectangle[] awbMeteringRects = null;

        if (meteringAreas != null) {

            if (maxAfRegions > 0) {
                afMeteringRects = new MeteringRectangle[meteringAreas.length < maxAfRegions ? meteringAreas.length : maxAfRegions];
            }

            if (maxAeRegions > 0) {
                aeMeteringRects = new MeteringRectangle[meteringAreas.length < maxAeRegions ? meteringAreas.length : maxAeRegions];
            }

            if (maxAwbRegions > 0) {
                awbMeteringRects = new MeteringRectangle[meteringAreas.length < maxAwbRegions ? meteringAreas.length : maxAwbRegions];
            }

            for (int i = 0; i < meteringAreas.length; i++) {
                // The i < limit checks keep each write inside its array, whose length equals that
                // limit whenever the areas outnumber it.
                if (i < maxAfRegions) {

                    afMeteringRects[i] = new MeteringRectangle(transformRect(meteringAreas[i]), 1000);
                }
                if (i < maxAeRegions) {
                    aeMeteringRects[i] = new MeteringRectangle(transformRect(meteringAreas[i]), 1000);
                }
                if (i < maxAwbRegions) {
                    awbMeteringRects[i] = new MeteringRectangle(transformRect(meteringAreas[i]), 1000);
                }
            }
        }

        if (afMeteringRects != null) {
            request.set(CaptureRequest.CONTROL_AF_REGIONS, afMeteringRects);
        } else if (maxAfRegions > 0){
            MeteringRectangle[] defaultMetering = new MeteringRectangle[] {
                    new MeteringRectangle(cropRegion, 0)
            };
            request.set(CaptureRequest.CONTROL_AF_REGIONS, defaultMetering);
        }
        if (aeMeteringRects != null) {
            request.set(CaptureRequest.CONTROL_AE_REGIONS, aeMeteringRects);
        } else if (maxAeRegions > 0){
            MeteringRectangle[] defaultMetering = new MeteringRectangle[] {
                    new MeteringRectangle(cropRegion, 0)
            };
            request.set(CaptureRequest.CONTROL_AE_REGIONS, defaultMetering);
        }
        if (awbMeteringRects != null) {
            request.set(CaptureRequest.CONTROL_AWB_REGIONS, awbMeteringRects);
        } else if (maxAwbRegions > 0) {
            MeteringRectangle[] defaultMetering = new MeteringRectangle[] {
                    new MeteringRectangle(cropRegion, 0)
            };
            request.set(CaptureRequest.CONTROL_AWB_REGIONS, defaultMetering);
        }

        this.meteringAreas = meteringAreas;
    }

    /**
     * Maps -1000..1000 linearly onto cropRegion. For a crop (100, 50, 1100, 850), the rect (-1000,
     * -500, 0, 500) gives fractions 0, 0.25, 0.5 and 0.75, which become (100, 250, 600, 650).
     * Nothing clamps the input, so values outside the range land outside the crop.
     */
    private Rect transformRect(Rect rect) {
        float leftPercent = (rect.left + 1000) / 2000.0f;
        float rightPercent = (rect.right + 1000) / 2000.0f;
        float topPercent = (rect.top + 1000) / 2000.0f;
        float bottomPercent = (rect.bottom + 1000) / 2000.0f;

        int left = cropRegion.left + Math.round(cropRegion.width() * leftPercent);
        int right = cropRegion.left + Math.round(cropRegion.width() * rightPercent);
        int top = cropRegion.top + Math.round(cropRegion.height() * topPercent);
        int bottom = cropRegion.top + Math.round(cropRegion.height() * bottomPercent);
        return new Rect(left, top, right, bottom);
    }

    /**
     * The interpolated value is clamped to 0..1 and scaled, so 0 gives factor 1 (the full array)
     * and 1 gives maxDigitalZoom. Take a 4000x3000 array with a maximum of 4 and a value of 0.5:
     * the factor is 2.5, the half-sizes are 800 and 600, and the crop is (1200, 900, 2800, 2100).
     */
    public void applyZoom(CaptureRequest.Builder request, float zoom) {
        float interpolated = zoomProvider.interpolate(zoom);
        if(interpolated < 0.0f) {
            interpolated = 0.0f;
        } else if (interpolated > 1.0f) {
            interpolated = 1.0f;
        }

        final float zoomFactor = 1.0f + interpolated * (maxDigitalZoom - 1.0f);

        final int widthCrop = Math.round(activeArraySize.width() / (2.0f * zoomFactor));
        final int heightCrop = Math.round(activeArraySize.height() / (2.0f * zoomFactor));

        final int centerX = activeArraySize.width() / 2;
        final int centerY = activeArraySize.height() / 2;

        final Rect crop = new Rect(
                centerX - widthCrop,
                centerY - heightCrop,
                centerX + widthCrop,
                centerY + heightCrop
        );
        // Kept so that later metering calls place their regions inside the same crop this request
        // now uses.
        cropRegion = crop;
        request.set(CaptureRequest.SCALER_CROP_REGION, crop);
    }

    public CameraMeteringController(HardwareProfiles zoomProvider) { this.zoomProvider = zoomProvider; }

    public Rect[] getMeteringAreas() {
        return meteringAreas;
    }
}
