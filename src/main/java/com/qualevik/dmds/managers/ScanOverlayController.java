/*
 * Drives a camera scanning overlay: it binds the overlay's views, styles them from a
 * DMDSDefaultUiOptions object, and keeps the scan-region frame, status text, panels and buttons
 * placed and rotated for the orientation that the RecognizerRunnerView reports. The expected order
 * is construction, then inflateViews to find the views and create the Handler, then applyUiOptions
 * to store the options and read the activity's configured orientation, then repeated
 * updateScanRegion calls. updateScanRegion does nothing unless that configuration was portrait.
 * Otherwise it turns the options' normalized regions into a rectangle for the current orientation
 * with computeRegion, lays the views out with layoutForOrientation, and pushes the region to the
 * recognizer. UI changes requested off the main thread are posted through the shared Handler.
 */
package com.qualevik.dmds.managers;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.document.DebugLog;
import app.document.DocumentUtils;

import com.qualevik.dmds.models.DMDSDefaultUiOptions;
import com.qualevik.dmds.models.DMDSQuadrangle;
import com.qualevik.dmds.models.DMDSRect;
import com.qualevik.dmds.models.ScanProgress;
import com.qualevik.dmds.views.ScanDetectionView;
import com.qualevik.dmds.views.ScanRegionView;
import com.microblink.geometry.Rectangle;
import com.microblink.hardware.SuccessCallback;
import com.microblink.hardware.orientation.Orientation;
import com.microblink.view.recognition.RecognizerRunnerView;

import resources.DrawableIds;
import resources.ViewIds;

import strings.StringTable;

public class ScanOverlayController {

    /**
     * Log tag passed to every DebugLog call in this class.
     */
    public final String tag = ScanOverlayController.class.getSimpleName();

    public View rootView;
    public RecognizerRunnerView recognizerView;

    public ScanDetectionView scanDetectionView;
    public TextView closeButtonTop;
    public TextView closeButtonBottom;
    public TextView torchTop;
    public TextView torchBottom;
    public FrameLayout overlayFrame;
    public RelativeLayout topPanel;
    public RelativeLayout bottomPanel;

    /**
     * Flipped by the torch buttons before the recognizer answers; updateTorchIcons reads it to
     * pick the icon.
     */
    public boolean torchOn = false;

    /**
     * Set by the two-argument setStatusText and cleared by showDetection.
     */
    public boolean mrzMode = false;
    /**
     * While true, the next updateScanRegion that sees an orientation change lays out and pushes
     * the region at once, even when animate is requested; inflateViews and resetScanRegion set it,
     * and updateScanRegion clears it.
     */
    public boolean regionPending = true;

    public TextView statusText;
    public Handler handler;

    public ScanRegionView scanRegionView;
    public TextView doneLabel;
    /**
     * Appended after a separator string to status text while non-empty; reset and release clear
     * it.
     */
    public String statusSuffix = StringTable.get(11716);

    public DMDSDefaultUiOptions uiOptions;

    /**
     * Pixel size last stored by computeRegion; in landscape the shorter side is stored as the
     * width, and layoutForOrientation scales normalized region values by these.
     */
    public int screenHeight = 0;
    public int screenWidth = 0;

    /**
     * Fraction of screen height given to each panel by setLayoutOffset; it is also subtracted from
     * the landscape region's Y.
     */
    public float regionOffset = 0;
    public int layoutHeight = 0;

    /**
     * currentOrientation is the orientation last read from the recognizer; lastOrientation is the
     * one the views were last laid out for.
     */
    public Orientation currentOrientation = Orientation.ORIENTATION_UNKNOWN;
    public Orientation lastOrientation = currentOrientation;

    /**
     * Starts as landscape, so updateScanRegion ignores calls until applyUiOptions reads a portrait
     * configuration.
     */
    public int originalOrientation;
    /**
     * Counts orientation changes where the caller's orientation matched the recognizer's; once it
     * is positive, a change whose int value differs takes the non-animated path. resetScanRegion
     * zeroes it.
     */
    public int stableFrames = 0;

    public ScanOverlayController(View rootView, RecognizerRunnerView recognizerView) {
        this.originalOrientation = Configuration.ORIENTATION_LANDSCAPE;
        this.rootView = rootView;
        this.recognizerView = recognizerView;
    }

    /**
     * Picks the rectangle sent to the recognizer. Portrait orientations get the portrait region
     * unchanged, landscape ones get the landscape region with regionOffset taken off Y, and
     * unknown gives null, which makes updateScanRegion skip the recognizer. Requires uiOptions.
     */
    public final DMDSRect getRectForOrientation(Orientation orientation) {
        DMDSRect result = null;
        switch (orientation) {
            case ORIENTATION_PORTRAIT:
            case ORIENTATION_PORTRAIT_UPSIDE:
                result = uiOptions.getPortraitScanRegion();
                break;
            case ORIENTATION_LANDSCAPE_RIGHT:
            case ORIENTATION_LANDSCAPE_LEFT:
                result = new DMDSRect(uiOptions.getLandscapeScanRegion().getWidth(), uiOptions.getLandscapeScanRegion().getX(),
                        uiOptions.getLandscapeScanRegion().getY() - regionOffset, uiOptions.getLandscapeScanRegion().getHeight());
                break;
            case ORIENTATION_UNKNOWN:
                break;
        }
        return result;
    }

    /**
     * Maps the options' normalized region into the layout rectangle for one orientation and stores
     * the screen size as a side effect; DMDSRect takes width, x, y, height in that order.
     */
    public final DMDSRect computeRegion(int screenWidth, int screenHeight, Orientation orientation) {
        float width = 0;
        float x = 0;
        float y = 0;
        float height = 0;

        // set the width and the height of the screen
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        // Portrait copies the region unchanged. Landscape stores the shorter side as width: 1920
        // by 1080 stores screenWidth 1080 and screenHeight 1920.
        switch (orientation) {
            case ORIENTATION_PORTRAIT:
                width = uiOptions.getPortraitScanRegion().getWidth();
                x = uiOptions.getPortraitScanRegion().getX();
                y = uiOptions.getPortraitScanRegion().getY();
                height = uiOptions.getPortraitScanRegion().getHeight();
                break;
            case ORIENTATION_LANDSCAPE_RIGHT:
            case ORIENTATION_LANDSCAPE_LEFT:
                this.screenWidth = screenHeight > screenWidth ? screenWidth : screenHeight;
                this.screenHeight = screenHeight > screenWidth ? screenHeight : screenWidth;
                break;
            default:
                break;
        }
        // Landscape values are rearranged from the stored region. With width 0.5, x 0.2, y 0.3,
        // height 0.4 and offset 0.1, left gives width 0.2, x 0.1+(1-0.3-0.5)=0.3, y 0.4, height
        // 0.2; right gives width 1-0.4-0.2=0.4, x 0.5, y 0.4, height 0.2.
        switch (orientation) {
            case ORIENTATION_LANDSCAPE_LEFT:
                width = uiOptions.getLandscapeScanRegion().getX();
                x = regionOffset + (1 - uiOptions.getLandscapeScanRegion().getY() - uiOptions.getLandscapeScanRegion().getWidth());
                y = uiOptions.getLandscapeScanRegion().getHeight();
                height = uiOptions.getLandscapeScanRegion().getY() - regionOffset;
                break;
            case ORIENTATION_LANDSCAPE_RIGHT:
                width = 1 - uiOptions.getLandscapeScanRegion().getHeight() - uiOptions.getLandscapeScanRegion().getX();
                x = uiOptions.getLandscapeScanRegion().getWidth();
                y = uiOptions.getLandscapeScanRegion().getHeight();
                height = uiOptions.getLandscapeScanRegion().getY() - regionOffset;
                break;
            case ORIENTATION_PORTRAIT_UPSIDE:
                width = uiOptions.getPortraitScanRegion().getWidth();
                // Mirrors x across the screen: portrait x 0.2 with height 0.4 becomes 0.4.
                x = (1 - uiOptions.getPortraitScanRegion().getHeight() - uiOptions.getPortraitScanRegion().getX());
                y = uiOptions.getPortraitScanRegion().getY();
                height = uiOptions.getPortraitScanRegion().getHeight();
                break;
            // Portrait keeps the values set by the first switch; unknown leaves every field at
            // zero.
            case ORIENTATION_PORTRAIT:
            case ORIENTATION_UNKNOWN:
                break;
        }

        DMDSRect region = new DMDSRect(width, x, y, height);
        return region;
    }

    /**
     * Drops the view and recognizer references and the suffix; other methods dereference these
     * fields directly, so this belongs at the end of the controller's life.
     */
    public void release() {
        recognizerView = null;
        rootView = null;
        scanRegionView = null;
        scanDetectionView = null;
        statusSuffix = null;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Delegates to scanRegionView, so inflateViews must have run.
     */
    public DMDSQuadrangle getScanningRegion() {
        return scanRegionView.getScanningRegion();
    }

    /**
     * Returns the orientation last laid out, which can lag behind currentOrientation.
     */
    public Orientation getOrientation() {
        return lastOrientation;
    }

    /**
     * Returns early only when options exist and status feedback is off, so text set before
     * applyUiOptions still shows. Writes directly on the main thread; otherwise it posts through
     * the handler, because the TextView belongs to the UI thread.
     */
    public void setStatusText(String statusText) {
        if (uiOptions != null && !uiOptions.isStatusFeedbackEnabled()) {
            return;
        }
        if (!TextUtils.isEmpty(statusSuffix)) {
            statusText += StringTable.get(11717) + statusSuffix;
        }

        // Copied to a final local so the anonymous Runnable can capture it.
        final String text = statusText;

        if (DocumentUtils.isMainThread()) {

            ScanOverlayController.this.statusText.setText(text);

        } else {

            handler.post(new Runnable() {

                @Override
                public void run() {

                    ScanOverlayController.this.statusText.setText(text);

                }
            });
        }
    }

    /**
     * Stores the flag before asking the recognizer. The callback refreshes icons whatever boolean
     * it receives, so the icons follow torchOn rather than the reported outcome.
     */
    private void setTorchState(boolean torchOn) {
        ScanOverlayController.this.torchOn = torchOn;
        recognizerView.setTorchState(ScanOverlayController.this.torchOn, new SuccessCallback() {
            @Override
            public void onOperationDone(boolean b) {
                updateTorchIcons();
            }
        });
    }

    /**
     * Posts even from the main thread, so the icons change on a later looper pass; a
     * removeCallbacksAndMessages in updateScanRegion before then drops the update.
     */
    public final void updateTorchIcons() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ScanOverlayController.this.torchOn) {
                    torchTop.setBackground(ContextCompat.getDrawable(rootView.getContext(),
                            DrawableIds.torchOn));
                    torchBottom.setBackground(ContextCompat.getDrawable(rootView.getContext(),
                            DrawableIds.torchOn));
                } else {
                    torchTop.setBackground(ContextCompat.getDrawable(rootView.getContext(),
                            DrawableIds.torchOff));
                    torchBottom.setBackground(ContextCompat.getDrawable(rootView.getContext(),
                            DrawableIds.torchOff));
                }
            }
        });
    }

    /**
     * Unlike the one-argument form, it skips the status-feedback check, uses a different separator
     * string, and records mrzMode.
     */
    public void setStatusText(String statusText, boolean mrzMode) {
        this.mrzMode = mrzMode;
        if (!TextUtils.isEmpty(statusSuffix)) {
            statusText += StringTable.get(11722) + statusSuffix;
        }

        final String text = statusText;

        if (DocumentUtils.isMainThread()) {

            this.statusText.setText(text);

        } else {

            handler.post(new Runnable() {

                @Override
                public void run() {

                    ScanOverlayController.this.statusText.setText(text);

                }
            });
        }
    }

    /**
     * Requires uiOptions. With status feedback off, a DONE request is shown as IN_PROGRESS, so
     * doneLabel stays hidden.
     */
    public void setScanProgress2(ScanProgress scanProgress) {

        // the done state is only shown when the ui options allow it
        if (!uiOptions.isStatusFeedbackEnabled() && scanProgress == ScanProgress.DONE) {

            scanProgress = ScanProgress.IN_PROGRESS;
        }

        final int visibility;
        // Only DONE shows the label; every other state uses GONE, so the label takes no layout
        // space.
        if (scanProgress == ScanProgress.DONE) {

            visibility = View.VISIBLE;

        } else {

            visibility = View.GONE;
        }

        // The parameter is reassigned above and so is not effectively final; this copy lets the
        // Runnable capture it.
        final ScanProgress carry = scanProgress;

        if (DocumentUtils.isMainThread()) {

            doneLabel.setVisibility(visibility);
            scanRegionView.setScanProgress(scanProgress);
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {

                doneLabel.setVisibility(visibility);
                scanRegionView.setScanProgress(carry);
            }
        });
    }

    /**
     * Pushes a portrait, non-animated update at the current screen size, then re-arms
     * regionPending and zeroes stableFrames so the next orientation change is laid out at once. It
     * has no effect unless applyUiOptions found a portrait configuration.
     */
    public void resetScanRegion() {

        Point size = DocumentUtils.getScreenSize(rootView.getContext());

        updateScanRegion(size.x, size.y, false, Orientation.ORIENTATION_PORTRAIT);
        regionPending = true;
        stableFrames = 0;
    }

    /**
     * Places the overlay by scaling normalized region values by the stored screen size. The top
     * panel is shown by default; upside-down and landscape-left switch to the bottom panel.
     */
    public final void layoutForOrientation(DMDSRect scanningRegion, Orientation orientation) {

        lastOrientation = orientation;

        bottomPanel.setVisibility(View.INVISIBLE);
        topPanel.setVisibility(View.VISIBLE);

        int rotation = 0;

        if (orientation == Orientation.ORIENTATION_PORTRAIT) {

            rotation = 0;
            statusText.setX(0);
            // Portrait puts the status text a quarter of the way into the space below the region:
            // x 0.2 and height 0.4 give 0.6+0.4*0.25=0.7, or 1344 px on a 1920 px screen.
            statusText.setY(((scanningRegion.getX() + scanningRegion.getHeight()) + (1 - scanningRegion.getX() - scanningRegion.getHeight()) * 0.25f) * screenHeight);
            statusText.setPadding(10, 0, 10, 0);

        } else if (orientation == Orientation.ORIENTATION_PORTRAIT_UPSIDE) {

            rotation = 180;
            statusText.setX(0);
            // Upside-down uses three quarters of the region's x: x 0.2 gives 0.15*1920=288 px.
            statusText.setY((scanningRegion.getX() - scanningRegion.getX() * 0.25f) * screenHeight);
            statusText.setPadding(10, 0, 10, 0);

            bottomPanel.setVisibility(View.VISIBLE);
            topPanel.setVisibility(View.INVISIBLE);

        } else if (orientation == Orientation.ORIENTATION_LANDSCAPE_RIGHT) {

            rotation = 90;
            // Half sizes centre the text on its target point; they are zero until the text has
            // been measured.
            float statusHalfW = statusText.getWidth() * 0.5f;
            float statusHalfH = statusText.getHeight() * 0.5f;
            // The text goes two thirds of the way along the region's width: width 0.6 on 1080 px
            // gives 432 px before half the text width is subtracted.
            statusText.setX(((2f * scanningRegion.getWidth()) / 3f) * screenWidth - statusHalfW);
            statusText.setY((scanningRegion.getX() + scanningRegion.getHeight() / 2.0f) * screenHeight - statusHalfH);

        } else if (orientation == Orientation.ORIENTATION_LANDSCAPE_LEFT) {

            rotation = 270;
            float statusHalfW = statusText.getWidth() * 0.5f;
            float statusHalfH = statusText.getHeight() * 0.5f;
            // The text goes a third of the way into the space beyond width plus y: width 0.2 and y
            // 0.4 leave 0.4, so the part is about 0.133 and the selected point about 0.733,
            // roughly 792 px on 1080.
            float reWidthPercentage = (1 - scanningRegion.getWidth() - scanningRegion.getY());
            float part = reWidthPercentage / 3f;
            float selected = part + scanningRegion.getWidth() + scanningRegion.getY();

            statusText.setX(selected * screenWidth - statusHalfW);
            statusText.setY((scanningRegion.getX() + scanningRegion.getHeight() / 2.0f) * screenHeight - statusHalfH);

            bottomPanel.setVisibility(View.VISIBLE);
            topPanel.setVisibility(View.INVISIBLE);
        }

        // One rotation for the text and all four buttons keeps them upright together.
        statusText.setRotation(rotation);
        torchTop.setRotation(rotation);
        closeButtonTop.setRotation(rotation);
        torchBottom.setRotation(rotation);
        closeButtonBottom.setRotation(rotation);
        // Passes the region with currentOrientation's int value, then invalidates and requests
        // layout so the new positions, rotations and visibilities get drawn.
        scanRegionView.setScanningRegion(screenWidth, screenHeight, scanningRegion, currentOrientation.intValue());
        scanRegionView.requestLayout();
        statusText.invalidate();
        statusText.requestLayout();
        bottomPanel.invalidate();
        topPanel.invalidate();
        bottomPanel.requestLayout();
        topPanel.requestLayout();
        overlayFrame.invalidate();
        overlayFrame.requestLayout();
    }

    /**
     * Reads the orientation from the recognizer; the orientation argument only feeds the
     * stableFrames count. Returns at once unless applyUiOptions found a portrait configuration.
     */
    public void updateScanRegion(int screenWidth, int screenHeight, boolean animate, Orientation orientation) {

        DebugLog.logDebug(tag, StringTable.get(11719));

        if (originalOrientation != Configuration.ORIENTATION_PORTRAIT) {
            DebugLog.logWarning(tag, StringTable.get(11720));
            return;
        }

        Orientation previousOrientation = currentOrientation;
        currentOrientation = recognizerView.getCurrentOrientation();

        DMDSRect scanningRegion = computeRegion(screenWidth, screenHeight, currentOrientation);

        DMDSRect detectionRegion = getRectForOrientation(currentOrientation);

        // With the same orientation as the previous call, it clears the pending flag and re-lays
        // out only if the views already match that orientation; the recognizer region is left
        // unchanged.
        if (currentOrientation == previousOrientation) {

            regionPending = false;
            if (currentOrientation == lastOrientation) {

                layoutForOrientation(scanningRegion, currentOrientation);
            }
            return;
        }

        boolean animation;

        // The animation flag is false when the int values differ and stableFrames is positive;
        // otherwise it is true, and stableFrames grows when the caller's orientation matches the
        // recognizer's.
        if (currentOrientation.intValue() != previousOrientation.intValue() && stableFrames > 0) {
            animation = false;
        } else {
            animation = true;

            if (orientation.intValue() == currentOrientation.intValue()) {
                stableFrames++;
            }
        }

        // Drops every pending post on the handler, including status text, torch icons and
        // detection drawing, and hides the detection view so a quadrangle from the old orientation
        // is not shown.
        handler.removeCallbacksAndMessages(null);
        scanDetectionView.setVisibility(View.INVISIBLE);

        // With the flag set, the recognizer receives the computeRegion layout rectangle instead of
        // the getRectForOrientation one.
        if (animation) {
            detectionRegion = scanningRegion;
        }

        // apply the layout right away when not animating or when an update is still pending
        if (!animate || regionPending) {

            regionPending = false;

            layoutForOrientation(scanningRegion, currentOrientation);

            // Null only for an unknown orientation with the flag false; the layout above has
            // already been applied.
            if (detectionRegion == null) {
                return;
            }

            DebugLog.logDebug(tag, String.format(StringTable.get(11721), detectionRegion.toString()));

            Rectangle r = new Rectangle(detectionRegion.getWidth(),
                    detectionRegion.getX(),
                    detectionRegion.getY(),
                    detectionRegion.getHeight());
            // The second argument is the inverse of the caller's animate request.
            recognizerView.setScanningRegion(r, !animate);
        }
    }

    /**
     * Must follow inflateViews, since it styles the views found there; most other methods read the
     * options it stores.
     */
    public void applyUiOptions(final DMDSDefaultUiOptions uiOptions) {

        this.uiOptions = uiOptions;

        scanRegionView.setBorderThickness(uiOptions.getBorderThickness());

        scanRegionView.setCornerLength(uiOptions.getCornerLength());

        scanRegionView.setBoundaryColor(uiOptions.getBoundaryColor());

        scanRegionView.setScanningBorderColor(uiOptions.getScanningBorderColor());
        scanDetectionView.setScanningDetectionColor(uiOptions.getScanningDetectionColor());

        statusText.setTextColor(uiOptions.getStatusTextColor());

        statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiOptions.getStatusTextSize());
        closeButtonTop.setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiOptions.getCloseButtonTextSize());
        closeButtonBottom.setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiOptions.getCloseButtonTextSize());

        // Disabling the border overrides the thickness and corner length set above with zero.
        if (!uiOptions.isBorderEnabled()) {

            scanRegionView.setBorderThickness(0);
            scanRegionView.setCornerLength(0);
        }
        if (uiOptions.isTorchEnabled()) {

            setTorchVisibility(View.VISIBLE);

        } else {

            setTorchVisibility(View.GONE);
        }
        if (uiOptions.isCloseButtonEnabled()) {

            closeButtonTop.setVisibility(View.VISIBLE);
            closeButtonTop.setTextColor(uiOptions.getCloseButtonTextColor());

            closeButtonBottom.setVisibility(View.VISIBLE);
            closeButtonBottom.setTextColor(uiOptions.getCloseButtonTextColor());

        } else {

            closeButtonTop.setVisibility(View.GONE);
            closeButtonBottom.setVisibility(View.GONE);
        }

        topPanel.setBackgroundColor(uiOptions.getPanelBackgroundColor());
        bottomPanel.setBackgroundColor(uiOptions.getPanelBackgroundColor());

        // check to see if capture orientation is supported
        try {

            // A null anywhere in this chain is caught below, leaving originalOrientation at its
            // previous value (landscape from the constructor), so updateScanRegion stays inactive.
            Configuration configuration = DocumentUtils.getActivity(rootView.getContext()).getResources().getConfiguration();

            originalOrientation = configuration.orientation;

            // On a non-portrait configuration the whole overlay is hidden, and updateScanRegion
            // also returns early.
            if (originalOrientation != Configuration.ORIENTATION_PORTRAIT) {

                DebugLog.logWarning(tag, StringTable.get(11718));
                scanRegionView.setVisibility(View.INVISIBLE);
                topPanel.setVisibility(View.INVISIBLE);
                bottomPanel.setVisibility(View.INVISIBLE);
                scanDetectionView.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
            }

        } catch (NullPointerException ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Calls DocumentUtils.signalFeedback only when feedback is enabled; requires uiOptions.
     */
    public void keepScreenAwake() {

        if (uiOptions.isFeedbackEnabled()) {

            DocumentUtils.signalFeedback(rootView.getContext());
        }
    }

    /**
     * Looks up every overlay view from rootView and wires their listeners; the layout, styling and
     * status methods use these fields, so this must run first.
     */
    public View inflateViews() {

        scanRegionView = (ScanRegionView) rootView.findViewById(ViewIds.scanRegionView);
        scanDetectionView = (ScanDetectionView) rootView.findViewById(ViewIds.scanDetectionView);

        // Any touch asks the recognizer to focus, and returning true consumes the event; the null
        // check covers the time after release.
        scanDetectionView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (recognizerView != null) {
                    recognizerView.focusCamera();
                }
                return true;
            }
        });

        statusText = (TextView) rootView.findViewById(ViewIds.statusText);

        closeButtonTop = (TextView) rootView.findViewById(ViewIds.closeButtonTop);
        closeButtonBottom = (TextView) rootView.findViewById(ViewIds.closeButtonBottom);

        closeButtonTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Either close button finishes the hosting activity when one can be found.
                Activity activity = DocumentUtils.getActivity(rootView.getContext());
                if (activity != null) {

                    activity.finish();
                }
            }
        });

        closeButtonBottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Activity activity = DocumentUtils.getActivity(rootView.getContext());
                if (activity != null) {

                    activity.finish();
                }
            }
        });

        torchTop = (TextView) rootView.findViewById(ViewIds.torchTop);
        torchBottom = (TextView) rootView.findViewById(ViewIds.torchBottom);
        // Both torch buttons toggle from the current torchOn.
        torchTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                setTorchState(!torchOn);
            }
        });
        torchBottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                setTorchState(!torchOn);
            }
        });

        overlayFrame = (FrameLayout) rootView.findViewById(ViewIds.overlayFrame);
        bottomPanel = (RelativeLayout) rootView.findViewById(ViewIds.bottomPanel);
        topPanel = (RelativeLayout) rootView.findViewById(ViewIds.topPanel);

        doneLabel = (TextView) rootView.findViewById(ViewIds.doneLabel);

        // Starts with the bottom panel hidden and all buttons GONE; applyUiOptions later shows the
        // enabled ones.
        bottomPanel.setVisibility(View.INVISIBLE);

        scanRegionView.setBoundaryType(ScanBoundaryManager.BoundaryType.CORNERS);
        scanDetectionView.setBoundaryType(ScanBoundaryManager.BoundaryType.RECTANGLE);

        statusText.setVisibility(View.VISIBLE);
        torchTop.setVisibility(View.GONE);
        closeButtonTop.setVisibility(View.GONE);
        torchBottom.setVisibility(View.GONE);
        closeButtonBottom.setVisibility(View.GONE);
        // A Handler made with no arguments binds to the calling thread's Looper, so everything
        // posted here runs on the thread that called inflateViews.
        handler = new Handler();
        setInProgress();
        // Makes the first orientation change apply its layout immediately.
        regionPending = true;

        return rootView;
    }

    /**
     * The null check lets this run before inflateViews.
     */
    public void setInProgress() {

        if (scanRegionView != null) {

            scanRegionView.setScanProgress(ScanProgress.IN_PROGRESS);
        }
    }

    /*
     * Set the desired status reference string.
     */
    public void setStatusReference(String reference) {
        statusSuffix = reference;
    }

    /**
     * Needs uiOptions through setScanProgress2 and rootView through resetScanRegion. Buttons stay
     * hidden until applyUiOptions or setTorchVisibility shows them again.
     */
    public void reset() {

        setScanProgress2(ScanProgress.IN_PROGRESS);
        resetScanRegion();
        if (torchTop != null) {
            torchTop.setVisibility(View.GONE);
        }

        if (closeButtonTop != null) {
            closeButtonTop.setVisibility(View.GONE);
        }

        if (torchBottom != null) {
            torchBottom.setVisibility(View.GONE);
        }

        if (closeButtonBottom != null) {
            closeButtonBottom.setVisibility(View.GONE);
        }
        if (statusText != null) {
            statusText.setText(null);
        }
        statusSuffix = null;
    }

    /**
     * Sets visibility directly on the main thread, otherwise posts it.
     */
    public void setDetectionVisibility(final int v) {

        if (DocumentUtils.isMainThread()) {

            scanDetectionView.setVisibility(v);
            return;
        }

        handler.post(new Runnable() {

            @Override
            public void run() {

                scanDetectionView.setVisibility(v);
            }
        });
    }

    /**
     * Requires uiOptions. With detection disabled the view is hidden; otherwise the corners go
     * top-left, top-right, bottom-right, bottom-left as a plain rectangle.
     */
    public void showDetection(DMDSQuadrangle roi) {

        if (mrzMode) {
            mrzMode = false;
        }

        if (!uiOptions.isDetectionEnabled()) {
            setDetectionVisibility(View.GONE);
            return;
        }

        drawDetectedRect(false, roi.getTopLeft(), roi.getTopRight(), roi.getBottomRight(), roi.getBottomLeft());
    }

    /**
     * Posts from any thread, so a later removeCallbacksAndMessages can drop a draw that has not
     * run yet. isMRZResult chooses setRectMrz over setRect.
     */
    public final void drawDetectedRect(final boolean isMRZResult, final Point topLeft, final Point topRight,
                                       final Point bottomRight, final Point bottomLeft) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                scanDetectionView.setVisibility(View.VISIBLE);
                if (isMRZResult) {
                    scanDetectionView.setRectMrz(topLeft, topRight, bottomRight, bottomLeft);
                } else {
                    scanDetectionView.setRect(topLeft, topRight, bottomRight, bottomLeft);
                }
            }
        });
    }

    public void onScanRectChanged(DMDSRect scanningRegion) {
    }

    /*
     * Allow a way for the consumer to set the visibility of the torch.
     */
    public void setTorchVisibility(int visibility) {

        // The requested visibility applies only when the torch option is on; otherwise both
        // buttons are GONE. Requires uiOptions.
        if (uiOptions.isTorchEnabled()) {

            torchBottom.setVisibility(visibility);
            torchTop.setVisibility(visibility);

        } else {

            torchTop.setVisibility(View.GONE);
            torchBottom.setVisibility(View.GONE);
        }
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Does nothing before inflateViews. An offset of 0.1 on a 1920 px screen gives 192 px panels;
     * the new regionOffset also shifts landscape regions on the next computeRegion or
     * getRectForOrientation.
     */
    public void setLayoutOffset(float offset) {

        if (topPanel == null || bottomPanel == null) {
            return;
        }

        this.regionOffset = offset;
        layoutHeight = (int) (DocumentUtils.getScreenSize(rootView.getContext()).y * regionOffset);
        topPanel.getLayoutParams().height = layoutHeight;
        bottomPanel.getLayoutParams().height = layoutHeight;
        bottomPanel.invalidate();
        topPanel.invalidate();
        bottomPanel.requestLayout();
        topPanel.requestLayout();
    }
}
