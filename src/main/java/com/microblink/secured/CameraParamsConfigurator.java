/*
 * Collects camera settings on one Camera.Parameters snapshot that the constructor reads. Setters
 * change only that snapshot, and nothing reaches the camera until applyTo passes it to
 * Camera.setParameters. Each focus setter goes through one helper, which walks a static priority
 * list and applies the first mode the camera reports as supported. setPreviewSize and setZoom
 * return this, so they can be chained before applyTo. getParams hands out the same snapshot, so
 * edits made through it are applied too.
 */
package com.microblink.secured;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import androidx.annotation.NonNull;

import com.microblink.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ns.StringTable;

public class CameraParamsConfigurator {

	private static List<String> bestFocusModes;
	private static List<String> autoFocusModes;
	private static List<String> preferredFocusModes;
	private static List<String> fallbackFocusModes;

	static {
		String firstMode = StringTable.getString(37224);
		String secondMode = StringTable.getString(37225);
		String thirdMode = StringTable.getString(37226);
		autoFocusModes = Arrays.asList(firstMode, secondMode, thirdMode);
		bestFocusModes = Arrays.asList(firstMode, thirdMode, secondMode);
		Arrays.asList(secondMode, thirdMode);
		preferredFocusModes = Arrays.asList(secondMode, thirdMode);
		fallbackFocusModes = Collections.singletonList(thirdMode);
	}

	private Camera.Parameters params;

	@NonNull
	public String setBestFocusMode() {
		return applyFirstSupportedFocusMode(bestFocusModes);
	}

	@NonNull
	public String setAutoFocusMode() {
		return applyFirstSupportedFocusMode(autoFocusModes);
	}

	@NonNull
	public CameraParamsConfigurator setPreviewSize(@NonNull Camera.Size size) {
		params.setPreviewSize(size.width, size.height);
		return this;
	}

	public CameraParamsConfigurator(@NonNull Camera camera) {
		params = camera.getParameters();
	}

	public boolean isAutoFocusSupported() {
		List<String> supportedFocusModes = params.getSupportedFocusModes();

		String focusMode = StringTable.getString(37231);

		return supportedFocusModes.contains(focusMode);
	}

	@NonNull
	public Boolean isFlashSupported() {
		List<String> supportedFlashModes = params.getSupportedFlashModes();
		if (supportedFlashModes != null && supportedFlashModes.contains(StringTable.getString(37228))) {
			Log.i(this, StringTable.getString(37229));
			return true;
		} else {
			Log.i(this, StringTable.getString(37230));
			return false;
		}
	}

	public boolean setFlashMode(boolean isOn) {
		// Switching on sets the mode without checking the supported list; switching off needs the
		// off mode to be listed, and otherwise it logs an error and returns false.
		if(isOn) {
			params.setFlashMode(StringTable.getString(37232));
			return true;
		}

		List<String> supportedFlashModes = params.getSupportedFlashModes();

		if (supportedFlashModes != null) {
			if(supportedFlashModes.contains(StringTable.getString(37233))) {
				params.setFlashMode(StringTable.getString(37233));
				return true;
			}
		}

		Log.e(this, StringTable.getString(37234));
		return false;
	}

	public void applyTo(@NonNull Camera camera) {
		camera.setParameters(params);
	}

	@NonNull
	public Camera.Parameters getParams() {
		return params;
	}

	// applies the first mode from the list that the camera supports and returns it
	@NonNull
	private String applyFirstSupportedFocusMode(final List<String> focusModes) {
		List<String> supportedFocusModes = params.getSupportedFocusModes();
		// Returned when nothing matches or the supported list is null; callers spot failure by
		// checking whether the result belongs to their own list, as setFocusModeByPreference does.
		String result = StringTable.getString(37227);
		if (supportedFocusModes != null) {
			// List order is priority: with bestFocusModes on a camera that supports only the
			// second and third modes, the third is tried first and wins.
			for (final String mode : focusModes) {
				if (supportedFocusModes.contains(mode)) {
					params.setFocusMode(mode);
					result = mode;
					break;
				}
			}
		}
		return result;
	}

	public void setPreviewFrameRate(int fps) {
		params.setPreviewFrameRate(fps);
	}

	public void setFixedFps() {
		// Both range ends are frames per second times 1000, so 30000 to 30000 fixes the preview at
		// 30 fps.
		params.setPreviewFpsRange(30 * 1000, 30 * 1000);
	}

	public void enableVideoStabilization() {
		if (params.isVideoStabilizationSupported()) {
			Log.i(this, StringTable.getString(37241));
			params.setVideoStabilization(true);
		}
	}

	public void setMaxPictureSize() {
		params.setPictureFormat(ImageFormat.JPEG);
		params.setJpegQuality(100);

		List<Camera.Size> sizeList = params.getSupportedPictureSizes();

		if(sizeList.isEmpty()) {
			return;
		}

		Camera.Size maxSize = sizeList.get(0);
		// Strict greater-than keeps the earliest of equal-area sizes, e.g. 4000x3000 listed before
		// 3000x4000 stays selected.
		int maxPixels = maxSize.height * maxSize.width;

		for (Camera.Size size : sizeList) {
			int currentPixels = size.height * size.width;

			if(currentPixels > maxPixels) {
				maxSize = size;
				maxPixels = currentPixels;
			}
		}
		params.setPictureSize(maxSize.width, maxSize.height);
	}

	public boolean setFocusModeByPreference(final boolean bestQuality) {
		// With bestQuality false only one mode is tried, so true means the camera supports that
		// single mode.
		List<String> focusModes = bestQuality ? preferredFocusModes : fallbackFocusModes;
		// True when one of the modes was supported and set.
		return focusModes.contains(applyFirstSupportedFocusMode(focusModes));
	}

	public void setWhiteBalanceAuto() {
		List<String> supportedWhiteBalance = params.getSupportedWhiteBalance();

		String whiteBalance = StringTable.getString(37242);
		if (supportedWhiteBalance != null && supportedWhiteBalance.contains(whiteBalance)) {
			params.setWhiteBalance(whiteBalance);
			Log.v(this, StringTable.getString(37243));
		} else {
			Log.w(this, StringTable.getString(37244));
		}
	}

	@NonNull
	public CameraParamsConfigurator setZoom(float zoom) {
		// Zoom is a fraction of getMaxZoom, clamped to 0..1 and then rounded: 0.5 with a maximum
		// of 99 gives round(49.5) = 50.
		if (zoom > 1f) {
			zoom = 1f;
		} else if (zoom < 0f) {
			zoom = 0f;
		}
		int zoomValue = Math.round(params.getMaxZoom() * zoom);
		params.setZoom(zoomValue);
		return this;
	}

	public void applyCustomOption() {
		// A missing key leaves params untouched; otherwise each piece of the value, split by a
		// table string used as a regex, that equals the expected token is written under a second
		// key.
		final String customOption = params.get(StringTable.getString(37235));
		Log.i(this, StringTable.getString(37236), customOption);
		if ( customOption != null ) {
			final String customOptionSplit[] = customOption.split( StringTable.getString( 37237 ) );
			for ( final String custom : customOptionSplit ) {
				if ( StringTable.getString( 37238 ).equals( custom ) ) {
					Log.i(this, StringTable.getString(37239));
					params.set(StringTable.getString(37240), custom);
				}
			}
		}
	}

	@NonNull
	@Override
	public String toString() {
		return params.flatten();
	}

	public void configureRecording() {
		params.setRecordingHint(true);
		params.setPictureSize(3264, 2448);
	}

	public void setRecordingHint(boolean hint) {
		params.setRecordingHint(hint);
	}

	public void applySceneMode() {
		List<String> modes = params.getSupportedSceneModes();
		if (modes != null && modes.contains(Camera.Parameters.SCENE_MODE_AUTO)) {
			params.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
		}
	}

	public void applyAntibanding() {
		List<String> modes = params.getSupportedAntibanding();
		if (modes != null && modes.contains(Camera.Parameters.ANTIBANDING_AUTO)) {
			params.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
		}
	}

	// no exposure compensation
	public void applyExposure() {
		// Both bounds being 0 means the camera offers no compensation, so the setter is skipped in
		// that case.
		if (params.getMinExposureCompensation() != 0 || params.getMaxExposureCompensation() != 0) {
			params.setExposureCompensation(0);
		}
	}
}
