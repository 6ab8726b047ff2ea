/*
 * Builds the preview size selector for a camera after rejecting null inputs with a logged
 * NullPointerException. With the default video resolution preset it scans the supported preview
 * sizes: one selector type is used when any size has a short side of at least 720, and the legacy
 * type otherwise. Other presets get a resolution-based selector. Rotation then comes from the
 * hardware profile, or from focus-mode support when the profile returns -1, and the selector is
 * logged before it is returned.
 */
package com.microblink.secured;

import android.content.Context;
import android.hardware.Camera;

import androidx.annotation.NonNull;

import com.microblink.hardware.HardwareProfiles;
import com.microblink.hardware.camera.CameraCapabilities;
import com.microblink.hardware.camera.VideoResolutionPreset;
import com.microblink.util.Log;

import java.util.List;

import ns.StringTable;

public class CameraPreviewFactory implements FrameSink {
	@NonNull
	public CameraSizeSelector createPreview(@NonNull Context context, @NonNull Camera camera, @NonNull CameraCapabilities config) {

		CameraSizeSelector c;

		if (context == null) {
			Log.e(CameraPreviewFactory.this, StringTable.getString(41622));
			throw new NullPointerException(StringTable.getString(41622));
		}

		if (camera == null) {
			Log.e(CameraPreviewFactory.this, StringTable.getString(41621));
			throw new NullPointerException(StringTable.getString(41621));
		}

		if (config == null) {
			Log.e(CameraPreviewFactory.this, StringTable.getString(41620));
			throw new NullPointerException(StringTable.getString(41620));
		}

		if (config.getVideoResolutionPreset() == VideoResolutionPreset.VIDEO_RESOLUTION_DEFAULT) {
			boolean atLeast720pSupported = false;
			// find out if 720p is supported
			List<Camera.Size> previewSizes = camera.getParameters().getSupportedPreviewSizes();
			// A null size list leaves the flag false, so the legacy selector is chosen.
			if (previewSizes != null) {
				for (Camera.Size size : previewSizes) {
					final int shortSide = Math.min(size.width, size.height);
					// Using the shorter side makes the check orientation-free: 1280x720 and
					// 720x1280 both pass, 960x540 does not.
					if (shortSide >= 720) {
						atLeast720pSupported = true;
						Log.i(CameraPreviewFactory.this, StringTable.getString(41617));
						break;
					}
				}
				if (!atLeast720pSupported) {
					Log.i(CameraPreviewFactory.this, StringTable.getString(41618));
				}
			}

			if (atLeast720pSupported) {
				c = new CameraPreviewSizeSelector(camera, config.getMinimumPixels(), context);
			} else {
				c = new LegacyCameraSizeSelector(camera, config.getMinimumPixels(), context);
			}
		} else {
			c = new VideoResolutionSelector(camera, config.getMinimumPixels(), context, config.getVideoResolutionPreset());
		}


		final int sensorOrientation = HardwareProfiles.getInstance(context).getProfileValue();
		// On -1 the fallback sets rotation 0 when one table focus mode is supported and 300
		// otherwise.
		if (sensorOrientation != -1) {
			c.setRotation(sensorOrientation);
		} else {
			List<String> supportedModes = camera.getParameters().getSupportedFocusModes();
			if (supportedModes != null && supportedModes.contains(StringTable.getString(41619))) {
				c.setRotation(0);
			} else {
				c.setRotation(300);
			}
		}
		c.log();
		return c;
	}
}
