/*
 * Runs a field-by-field scanning overlay in which one element of the bundle is scanned at a time,
 * each with its own prompt, scan region and parser. onScanningDone clones a valid result into
 * pendingResult and shows it. acceptResult moves that result into the results slot and picks the
 * next field, and the tab listener then calls applyElement to rebuild the recognizers and move the
 * region. When no unfilled, unskipped field is left, advanceToNextField writes the results back
 * into the parsers and reports success to the listener. Lifecycle callbacks keep mOverlayState,
 * which gates tab handling and when error dialogs are shown. onRecognizerRunnerFragmentAttached
 * must run before onRecognizerRunnerViewCreated, because it sets currentRegion, which
 * computeScanRegion reads.
 */
package com.microblink.fragment.overlay.fieldbyfield;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.microblink.entities.parsers.Parser;
import com.microblink.entities.parsers.config.fieldbyfield.FieldByFieldBundle;
import com.microblink.entities.parsers.config.fieldbyfield.FieldByFieldElement;
import com.microblink.entities.processors.parserGroup.ParserGroupProcessor;
import com.microblink.entities.recognizers.Recognizer;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkinput.BlinkInputRecognizer;
import com.microblink.entities.recognizers.framegrabber.FrameGrabberRecognizer;
import com.microblink.entities.recognizers.successframe.SuccessFrameGrabberRecognizer;
import com.microblink.fragment.LifecycleObserver;
import com.microblink.fragment.RecognizerRunnerFragment;
import com.microblink.fragment.overlay.OverlayState;
import com.microblink.fragment.overlay.ScanningOverlay;
import com.microblink.fragment.overlay.components.TorchController;
import com.microblink.geometry.Rectangle;
import com.microblink.hardware.accelerometer.ShakeCallback;
import com.microblink.image.CurrentImageListener;
import com.microblink.image.DebugImageListener;
import com.microblink.image.ImageConsumer;
import com.microblink.image.Image;
import com.microblink.library.R;
import com.microblink.metadata.MetadataCallbacks;
import com.microblink.metadata.detection.points.DisplayablePointsDetection;
import com.microblink.metadata.detection.points.PointsDetectionCallback;
import com.microblink.metadata.detection.points.PointsType;
import com.microblink.metadata.ocr.DisplayableOcrResult;
import com.microblink.metadata.ocr.OcrCallback;
import com.microblink.ocr.RoiOverlayView;
import com.microblink.ocr.SlidingTabLayout;
import com.microblink.recognition.RecognitionSuccessType;
import com.microblink.uisettings.FieldByFieldUISettings;
import com.microblink.uisettings.options.OcrResultDisplayMode;
import com.microblink.util.Log;
import com.microblink.view.BaseCameraEventsListener;
import com.microblink.view.CameraAspectMode;
import com.microblink.view.OnActivityFlipListener;
import com.microblink.view.ocrResult.IOcrResultView;
import com.microblink.view.ocrResult.OcrResultCharsView;
import com.microblink.view.ocrResult.OcrResultDotsView;
import com.microblink.view.recognition.RecognizerRunnerView;
import com.microblink.view.viewfinder.points.IDisplayablePointsView;

import java.util.HashSet;
import java.util.Set;

import ns.StringTable;

public final class FieldByFieldOverlayController implements LifecycleObserver, ScanningOverlay, OcrCallback, OnActivityFlipListener, BaseCameraEventsListener {

    // scanning regions for portrait and landscape
    private static final RectF portraitRegion = new Rectangle(0.05f, 0.34f, 0.9f, 0.15f).toRectF();
    private static final RectF landscapeRegion = new Rectangle(0.1925f, 0.3f, 0.765f, 0.2f).toRectF();

    /**
     * Bound to the looper of the thread that constructs the controller; the result and message
     * views are updated through posts on it.
     */
    @NonNull
    protected Handler mHandler = new Handler();

    private View skipLayout;
    private View resultLayout;
    private TextView mMessage;
    private EditText mResult;
    private SlidingTabLayout tabLayout;
    /**
     * Index into elements and results of the field being scanned; it is written to and read back
     * from the saved instance state.
     */
    private int currentIndex = 0;
    /**
     * Stays null when the display mode is NOTHING, and is null until the recognizer runner view is
     * created.
     */
    private IOcrResultView ocrResultView = null;

    /**
     * Base region of the current orientation; both computeScanRegion and the camera metering area
     * use it.
     */
    private RectF currentRegion;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    private MetadataCallbacks mMetadataCallbacks = new MetadataCallbacks();
    /**
     * Indices of optional fields the user skipped; advanceToNextField passes over them. The set is
     * emptied on each fragment attach.
     */
    private Set<Integer> skippedIndexes = new HashSet<>();

    private FieldByFieldUISettings settings;

    private FieldByFieldBundle bundle;

    /**
     * Parallel to results: results[i] holds the accepted result for elements[i], or null when that
     * field has none yet.
     */
    private FieldByFieldElement[] elements;
    private Parser.Result[] results;

    private RecognizerRunnerFragment mRecognizerRunnerFragment;
    private ParserGroupProcessor parserGroupProcessor;
    /**
     * Page changes and immediate error dialogs are allowed only while this is STARTED or RESUMED.
     */
    private OverlayState mOverlayState = OverlayState.DESTROYED;

    private TorchController torchController = new TorchController();
    private RecognizerRunnerView mRecognizerRunnerView;
    private Intent helpIntent;
    private ImageButton helpButton;
    private RoiOverlayView roiOverlayView;
    private FieldByFieldResultListener mScanResultListener;
    private FrameLayout overlayContainer;
    private BlinkInputRecognizer blinkInputRecognizer;
    /**
     * Set by createRecognizerBundle, and null there when no successful-image listener is
     * configured.
     */
    private SuccessFrameGrabberRecognizer successFrameRecognizer;
    private ImageConsumer successImageListener;
    private CurrentImageListener currentImageListener;
    private OcrResultDisplayMode ocrDisplayMode;
    /**
     * When true, accept and skip just step to the next index cyclically, so advanceToNextField
     * never reports completion, and stored results are never redisplayed.
     */
    private boolean infiniteLoopScan;

    /**
     * Holds a dialog built while the overlay was not started or resumed; onResume shows it once
     * and then drops it.
     */
    private AlertDialog errorDialog;

    /**
     * Clone of the last valid result of the current field; it waits here until acceptResult stores
     * it or a tab change discards it.
     */
    @Nullable
    private Parser.Result pendingResult;

    /**
     * Sizes results to match the element array and wires the metadata callbacks from the display
     * mode. With NOTHING, no OCR callback is registered. With ANIMATED_DOTS, a points callback is
     * added as well.
     */
    public FieldByFieldOverlayController(@NonNull FieldByFieldUISettings settings, @NonNull FieldByFieldResultListener scanResultListener) {
        this.settings = settings;
        this.bundle = settings.getFieldByFieldBundle();
        this.elements = this.bundle.getElements();
        this.results = new Parser.Result[this.elements.length];
        this.mScanResultListener = scanResultListener;
        this.helpIntent = this.settings.getHelpIntent();

        DebugImageListener debugImageListener = this.settings.getDebugImageListener();
        if (debugImageListener != null) {
            mMetadataCallbacks.setDebugImageCallback(debugImageListener);
        }

        this.successImageListener = this.settings.getSuccessfulImageListener();
        this.currentImageListener = this.settings.getCurrentImageListener();

        this.ocrDisplayMode = settings.getOcrResultDisplayMode();

        if(this.ocrDisplayMode != OcrResultDisplayMode.NOTHING) {
            mMetadataCallbacks.setOcrCallback(this);
            if(this.ocrDisplayMode == OcrResultDisplayMode.ANIMATED_DOTS) {
                mMetadataCallbacks.setPointsDetectionCallback(new PointsDetectionCallback() {
                    @Override
                    public void onPointsDetection(@NonNull DisplayablePointsDetection detection) {
                        // Only OCR-result points are forwarded, and only when the view supports
                        // points; in practice that is the dots view created for ANIMATED_DOTS.
                        if(detection.getPointsType() == PointsType.OCR_RESULT) {
                            if(ocrResultView instanceof IDisplayablePointsView) {
                                ((IDisplayablePointsView) ocrResultView).addDisplayablePointsDetection(detection);
                            }
                        }
                    }
                });
            }
        }

        // Read once here; it decides how acceptResult and skipField move on and whether
        // applyElement redisplays stored results.
        this.infiniteLoopScan = settings.getInfiniteLoopScan();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Restores the index, falling back to its current value. The filled flags then select the
        // slots whose parser holds a Valid result after recreation, and a clone of each becomes
        // that slot's result again.
        mOverlayState = OverlayState.CREATED;
        if (savedInstanceState != null) {
            this.currentIndex = savedInstanceState.getInt(StringTable.get(20408), this.currentIndex);
            boolean[] filled = savedInstanceState.getBooleanArray(StringTable.get(20409));

            for(int i = 0; i < this.results.length; ++i) {
                Parser.Result r = (Parser.Result) this.elements[i].getParser().getResult();

                // A slot is refilled only when it was marked filled and its parser reports Valid.
                // Any other slot stays null and will be scanned again.
                if(filled[i] && r.getResultState() == Parser.Result.State.Valid) {
                    this.results[i] = r.clone();
                }
            }
        }
    }

    @Override
    public void onStart() {
        mOverlayState = OverlayState.STARTED;
    }

    @Override
    public void onResume() {
        mOverlayState = OverlayState.RESUMED;
        // Clears the bundle's saved state, then shows any error dialog deferred by onError. The
        // reference is nulled so that dialog appears once.
        this.bundle.clearSavedState();

        if(this.errorDialog != null) {
            this.errorDialog.show();
            this.errorDialog = null;
        }
    }

    @Override
    public void onPause() {
        // Pausing falls back to STARTED, which still lets page changes and error dialogs go
        // through.
        mOverlayState = OverlayState.STARTED;
    }

    @Override
    public void onStop() {
        mOverlayState = OverlayState.CREATED;
    }

    @Override
    public void onDestroy() {
        mOverlayState = OverlayState.DESTROYED;
    }

    @Override
    public void onSaveInstanceState(@Nullable Bundle outState) {
        // Pushes a clone of every stored result into its parser and clears parsers that have none,
        // so bundle.saveState records exactly the accepted results. The boolean array tells
        // onCreate which parser results came from accepted fields.
        boolean[] filledResults = new boolean[this.results.length];

        for(int i = 0; i < this.results.length; ++i) {
            if(this.results[i] != null) {
                filledResults[i] = true;
                ((Parser)this.elements[i].getParser()).consumeResult(this.results[i].clone());
            } else {
                filledResults[i] = false;
                this.elements[i].getParser().clearResult();
            }
        }

        this.bundle.saveState();
        outState.putInt(StringTable.get(20408), this.currentIndex);
        outState.putBooleanArray(StringTable.get(20409), filledResults);
    }

    @Override
    public void onOcrResult(@NonNull DisplayableOcrResult ocrResult) {
        // Passes each OCR result straight to the view created in onRecognizerRunnerViewCreated.
        ocrResultView.setOcrResult(ocrResult);
    }

    @Override
    public void onRecognizerRunnerFragmentAttached(@NonNull RecognizerRunnerFragment fragment, @NonNull Activity hostActivity) {
        // Sets the splash layout and optionally FLAG_SECURE, then registers as lifecycle observer
        // and camera listener. It picks the base region from the current orientation: landscape
        // selects landscapeRegion, and any other value falls back to portrait.
        this.mRecognizerRunnerFragment = fragment;
        this.mRecognizerRunnerFragment.setSplashScreenResourceId(this.settings.getSplashScreenLayoutResourceID());
        if (settings.getUsingFlagSecure()) {
            hostActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        this.mRecognizerRunnerFragment.registerLifecycleObserver(this);
        this.mRecognizerRunnerFragment.setCameraEventsListener(this);

        Configuration config = hostActivity.getResources().getConfiguration();

        if(config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.currentRegion = landscapeRegion;
            this.orientation = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            this.currentRegion = portraitRegion;
            this.orientation = Configuration.ORIENTATION_PORTRAIT;
        }

        // Skips from an earlier attach are dropped, so all optional fields can be scanned again.
        this.skippedIndexes.clear();
    }

    @Override
    public void onRecognizerRunnerViewCreated(@NonNull RecognizerRunnerFragment fragment) {
        // Configures the camera view, inflates the overlay and binds its controls. It then builds
        // the recognizer bundle around the current element's parser and sets both regions.
        mRecognizerRunnerView = fragment.getRecognizerRunnerView();
        mRecognizerRunnerView.setOnActivityFlipListener(this);
        mRecognizerRunnerView.setAspectMode(CameraAspectMode.ASPECT_FILL);
        mRecognizerRunnerView.setOptimizeCameraForNearScan(true);
        mRecognizerRunnerView.setShakeListener(new ShakeCallback() {
            @Override
            public void onShakingStarted() {

            }

            @Override
            public void onShakingStopped() {
                // Once shaking stops, recognition restarts from a clean state, so frames from the
                // shake don't feed the result.
                mRecognizerRunnerView.resetRecognitionState();
            }
        });
        mRecognizerRunnerView.setVideoResolutionPreset(settings.getCameraVideoPreset());
        boolean usingLegacyCameraAPI = settings.getUsingLegacyCameraAPI();
        mRecognizerRunnerView.setForceUseLegacyCamera(usingLegacyCameraAPI);

        View overlay = mRecognizerRunnerFragment.getActivity().getLayoutInflater()
                .inflate(R.layout.mb_overlay_segment_scan, mRecognizerRunnerView, false);

        // mMessage is found inside the ROI view, unlike the controls, which setupViews finds under
        // overlayContainer.
        roiOverlayView = (RoiOverlayView) overlay.findViewById(R.id.roi_overlay);
        mMessage = (TextView) roiOverlayView.findViewById(R.id.txtMessage);

        overlayContainer = (FrameLayout) overlay.findViewById(R.id.overlayContainer);

        setupViews();

        if (helpIntent != null) {
            helpButton.setVisibility(View.VISIBLE);
        }

        // currentIndex may already have been restored in onCreate, so scanning can resume at a
        // field other than the first.
        FieldByFieldElement e = this.elements[this.currentIndex];
        Parser p = e.getParser();
        this.parserGroupProcessor = new ParserGroupProcessor(p);

        mRecognizerRunnerView.setRecognizerBundle(this.createRecognizerBundle(parserGroupProcessor));

        // The scanning region drives recognition, and the shown region is only drawn; both use the
        // element's relative sizes inside currentRegion.
        Rectangle scanningRegion = computeScanRegion(e.getScanRegionRelativeWidth(), e.getScanRegionRelativeHeight());
        Rectangle shownRegion = computeScanRegion(e.getShownScanRegionRelativeWidth(), e.getShownScanRegionRelativeHeight());

        mRecognizerRunnerView.setScanningRegion(scanningRegion, true);
        roiOverlayView.setScanningRegion(shownRegion);

        Activity activity = mRecognizerRunnerFragment.getActivity();
        // Picks a dots view for ANIMATED_DOTS and a characters view for any other mode except
        // NOTHING, and adds it before the overlay.
        if(ocrDisplayMode != OcrResultDisplayMode.NOTHING) {
            if(ocrDisplayMode == OcrResultDisplayMode.ANIMATED_DOTS) {
                ocrResultView = new OcrResultDotsView(activity, mRecognizerRunnerView.getHostScreenOrientation(), mRecognizerRunnerView.getInitialOrientation());
            } else {
                ocrResultView = new OcrResultCharsView(activity, null, mRecognizerRunnerView.getHostScreenOrientation());
            }
            mRecognizerRunnerView.addChildView(ocrResultView.getView(), false);
            mMetadataCallbacks.setOcrCallback(this);
        }

        // Without reconfiguring, because the bundle was just set above; this call also posts the
        // prompt and any stored result.
        applyElement(false, false);
        mRecognizerRunnerView.addChildView(overlay, false);
        mRecognizerRunnerView.setMetadataCallbacks(mMetadataCallbacks);
    }

    @Override
    public void onScanningDone(@NonNull RecognitionSuccessType recognitionSuccessType) {
        // Unsuccessful scans change nothing. A non-Valid parser result is ignored too, so scanning
        // goes on without showing anything.
        if(recognitionSuccessType == RecognitionSuccessType.UNSUCCESSFUL) {
            return;
        }

        Parser.Result res = (Parser.Result) this.elements[this.currentIndex].getParser().getResult();

        if(res.getResultState() == Parser.Result.State.Valid) {
            // The text and a clone are taken here, on the calling thread, rather than inside the
            // Runnable that reads them later.
            final String resultText = res.toString();
            this.pendingResult = res.clone();

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mResult.setText(resultText.trim());
                    setResultVisible(FieldByFieldOverlayController.this, true);
                    resultLayout.requestFocus();
                }
            });

            // The success frame is forwarded only when a listener exists, the wrapper recognizer
            // was created and it actually holds a frame.
            if (successImageListener != null && successFrameRecognizer != null) {
                Image frame = successFrameRecognizer.getResult().getSuccessFrame();

                if (frame != null) {
                    successImageListener.accept(frame);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(@Nullable Configuration newConfig) {
        // Does nothing before the camera view exists. Otherwise the OCR view's orientation is
        // refreshed and its content cleared on every change, even when the orientation stays the
        // same.
        if (mRecognizerRunnerView == null) {
            return;
        }

        if (this.ocrResultView != null) {
            this.ocrResultView.setHostActivityOrientation(mRecognizerRunnerView.getHostScreenOrientation());
            this.ocrResultView.clearDisplayedContent();
        }
        if(this.orientation == newConfig.orientation) {
            // nothing to change
            return;
        }
        // Landscape selects landscapeRegion and any other orientation selects portraitRegion.
        this.orientation = newConfig.orientation;
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.currentRegion = landscapeRegion;
        } else {
            this.currentRegion = portraitRegion;
        }

        // The content layout is re-inflated for the new orientation, so setupViews must rebind
        // every control and refresh the view fields.
        overlayContainer.removeAllViews();
        mRecognizerRunnerFragment.getActivity().getLayoutInflater().inflate(R.layout.mb_overlay_segment_scan_content, overlayContainer, true);
        setupViews();

        if (helpIntent != null) {
            helpButton.setVisibility(View.VISIBLE);
        }

        // The region is animated to its new size while the recognizers are kept, since the field
        // itself has not changed.
        applyElement(false, true);
    }

    private RecognizerBundle createRecognizerBundle(ParserGroupProcessor parserGroupProcessor) {
        RecognizerBundle ret;
        // The BlinkInput recognizer wraps the processor and is optionally wrapped in a
        // success-frame grabber. A separate frame grabber becomes a second recognizer when a
        // current-image listener is set, which gives four combinations.
        Recognizer firstRecognizer = blinkInputRecognizer = new BlinkInputRecognizer(parserGroupProcessor);
        // Reset first so onScanningDone never reads a wrapper from an earlier bundle when no
        // success listener exists.
        successFrameRecognizer = null;

        if (successImageListener != null) {
            firstRecognizer = successFrameRecognizer = new SuccessFrameGrabberRecognizer(firstRecognizer);
        }

        if (currentImageListener != null) {
            Recognizer secondRecognizer = new FrameGrabberRecognizer(currentImageListener);
            ret = new RecognizerBundle(firstRecognizer, secondRecognizer);
        } else {
            ret = new RecognizerBundle(firstRecognizer);
        }

        return ret;
    }

    private void applyElement(boolean reconfigure, boolean animate) {
        // Recomputes both regions for the current element. If reconfigure is set it installs a new
        // bundle for that element's parser, and then it posts the prompt and the stored result to
        // the UI.
        FieldByFieldElement e = this.elements[this.currentIndex];

        final Rectangle scanningRegion = computeScanRegion(e.getScanRegionRelativeWidth(), e.getScanRegionRelativeHeight());
        Rectangle shownRegion = computeScanRegion(e.getShownScanRegionRelativeWidth(), e.getShownScanRegionRelativeHeight());

        if(reconfigure) {
            Parser p = e.getParser();
            this.parserGroupProcessor = new ParserGroupProcessor(p);
            mRecognizerRunnerView.reconfigureRecognizers(this.createRecognizerBundle(this.parserGroupProcessor));
        }

        // When animating, scanning is paused and the recognition region moves only once the
        // 500-long overlay animation ends. This keeps recognition on the old region until the
        // frame has settled.
        if(animate) {
            if(mRecognizerRunnerView != null) {
                mRecognizerRunnerView.pauseScanning();
            }
            if (roiOverlayView != null) {
                roiOverlayView.setScanningRegionAnimated(
                        shownRegion, 500, new RoiOverlayView.RoiAnimationCallback() {
                            @Override
                            public void onAnimationFinish() {
                                if (mRecognizerRunnerView != null) {
                                    mRecognizerRunnerView.setScanningRegion(scanningRegion, true);
                                    mRecognizerRunnerView.resumeScanning(true);
                                }
                            }
                        });
            } else {
                if (mRecognizerRunnerView != null) {
                    mRecognizerRunnerView.setScanningRegion(scanningRegion, true);
                    mRecognizerRunnerView.resumeScanning(true);
                }
            }
        } else {
            if (roiOverlayView != null) {
                roiOverlayView.setScanningRegion(shownRegion);
            }
            if (mRecognizerRunnerView != null) {
                mRecognizerRunnerView.setScanningRegion(scanningRegion, true);
            }
        }

        Parser.Result res = this.results[this.currentIndex];

        // Null when the field has no accepted result yet; the posted Runnable then hides the
        // result layout.
        final String resultText = res != null ? res.toString() : null;

        final String text = this.elements[this.currentIndex].getText(mRecognizerRunnerFragment.getActivity());

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMessage.setText(text);

                // A stored result is shown only outside infinite loop mode and only when its text
                // is not empty; otherwise the skip option may appear.
                if(!infiniteLoopScan && resultText != null && !resultText.isEmpty()) {
                    setResultVisible(FieldByFieldOverlayController.this, true);
                    mResult.setText(resultText);
                } else {
                    setResultVisible(FieldByFieldOverlayController.this, false);
                }
            }
        });
    }

    /**
     * Showing the result hides the skip row. Hiding it makes the result INVISIBLE, which keeps its
     * space, and shows the skip row only when the current element is optional.
     */
    public static void setResultVisible(FieldByFieldOverlayController x, boolean visible) {
        if(visible) {
            x.resultLayout.setVisibility(View.VISIBLE);
            x.skipLayout.setVisibility(View.GONE);
            x.skipLayout.requestLayout();
        } else if(!visible) {
            x.resultLayout.setVisibility(View.INVISIBLE);
            if (x.elements[x.currentIndex].isOptional()) {
                x.skipLayout.setVisibility(View.VISIBLE);
            } else {
                x.skipLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds the controls under overlayContainer and stores references to them. It runs again after
     * each orientation re-inflation, because the earlier views are gone by then.
     */
    private void setupViews() {
        overlayContainer.findViewById(R.id.defaultBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack(FieldByFieldOverlayController.this);
            }
        });

        ImageButton torchButton = (ImageButton) overlayContainer.findViewById(R.id.defaultTorchButton);
        torchController.setup(torchButton, mRecognizerRunnerView);

        helpButton = (ImageButton) overlayContainer.findViewById(R.id.defaultHelpButton);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelp(FieldByFieldOverlayController.this);
            }
        });

        overlayContainer.findViewById(R.id.btnAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                acceptResult(FieldByFieldOverlayController.this);
            }
        });

        skipLayout = overlayContainer.findViewById(R.id.laySkip);
        skipLayout.findViewById(R.id.btnSkip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipField(FieldByFieldOverlayController.this);
            }
        });
        resultLayout = overlayContainer.findViewById(R.id.layResult);
        mResult = (EditText) overlayContainer.findViewById(R.id.txtResult);
        // A null key listener keeps the scanned text read-only to typing.
        mResult.setKeyListener(null);

        final ViewPager pager = (ViewPager) overlayContainer.findViewById(R.id.viewpager);
        // The pager holds one placeholder page per element and exists to drive the tab strip of
        // field titles.
        pager.setAdapter(new SamplePagerAdapter());

        tabLayout = (SlidingTabLayout) overlayContainer.findViewById(R.id.indicator);
        tabLayout.setViewPager(pager);
        // The page is set to the current index before the tab listener is registered below.
        pager.setCurrentItem(this.currentIndex);

        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Acts only while STARTED or RESUMED. It discards any unaccepted result, switches
                // the field, rebuilds the recognizers and animates to the new region.
                if(mOverlayState == OverlayState.RESUMED || mOverlayState == OverlayState.STARTED) {
                    pendingResult = null;
                    setCurrentIndex(FieldByFieldOverlayController.this, position);
                    refreshElement(FieldByFieldOverlayController.this, true, true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onError(@NonNull Throwable throwable) {
        // Logs the error and builds a non-cancelable dialog whose button dismisses it and calls
        // onBackPressed on the activity.
        Log.e(this, throwable, StringTable.get(20410));

        AlertDialog.Builder bldr = new AlertDialog.Builder(mRecognizerRunnerFragment.getActivity()).setCancelable(false).setTitle(StringTable.get(20411)).setMessage(throwable.getMessage());
        this.errorDialog = bldr.setNeutralButton(StringTable.get(20412), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(dialogInterface != null) {
                    dialogInterface.dismiss();
                }

                getRecognizerRunnerFragment(FieldByFieldOverlayController.this).getActivity().onBackPressed();
            }
        }).create();

        // Outside STARTED and RESUMED the dialog is kept, and onResume shows it.
        if(this.mOverlayState == OverlayState.RESUMED || this.mOverlayState == OverlayState.STARTED) {
            this.errorDialog.show();
            this.errorDialog = null;
        }
    }

    @UiThread
    private void advanceToNextField() {
        // Searches cyclically, starting after the current index, for the first field that is
        // neither skipped nor filled. With 4 elements and current 2 it checks 3, then 0, then 1,
        // and never checks 2 itself.
        int idx = (this.currentIndex + 1) % this.elements.length;

        while(idx != this.currentIndex) {
            if(!this.skippedIndexes.contains(idx)) {
                if(this.results[idx] == null) {
                    this.currentIndex = idx;
                    return;
                }
            }

            ++idx;
            idx = idx % this.elements.length;
        }

        // No open field was found, so all fields are done. Scanning pauses while each stored
        // result goes back into its parser and each empty slot's parser is cleared, then the
        // listener is told of success.
        this.mRecognizerRunnerView.pauseScanning();

        for(int i = 0; i < this.elements.length; ++i) {
            Parser.Result r = this.results[i];

            if(r != null) {
                ((Parser)this.elements[i].getParser()).consumeResult(r);
                // Slots are emptied so the next round starts with no results, but skippedIndexes
                // and currentIndex are left as they are.
                this.results[i] = null;
            } else {
                this.elements[i].getParser().clearResult();
            }
        }

        mScanResultListener.onScanningDone(RecognitionSuccessType.SUCCESSFUL);
        // Scanning resumes on the same field for the next round; with a single element every
        // accept completes a round, because the search loop never runs.
        this.mRecognizerRunnerView.resumeScanning(true);
    }

    /**
     * Page views are blank, and only the count and titles matter, since the pages drive the tab
     * strip.
     */
    public class SamplePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return getElements(FieldByFieldOverlayController.this).length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // The object returned by instantiateItem is the page view itself, so matching is by
            // identity.
            return o == view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getElements(FieldByFieldOverlayController.this)[position].getTitle(getRecognizerRunnerFragment(FieldByFieldOverlayController.this).getActivity());
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return new View(getRecognizerRunnerFragment(FieldByFieldOverlayController.this).getActivity());
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View)object);
        }
    }

    @Override
    public void onAutofocusStarted(@Nullable Rect[] areas) {

    }

    @Override
    public void onAutofocusStopped(@Nullable Rect[] areas) {

    }

    @Override
    public void onAutofocusFailed() {

    }

    @Override
    public void onCameraPreviewStarted() {
        torchController.onTorchSupportStatusAvailable();
        mRecognizerRunnerView.setMeteringAreas(new RectF[] { this.currentRegion }, true);
    }

    @Override
    public void onCameraPreviewStopped() {

    }

    @Override
    public void onActivityFlip() {
        // Keeps the OCR overlay drawn in the host's new screen orientation after a flip.
        if(mRecognizerRunnerView != null && ocrResultView != null) {
            ocrResultView.setHostActivityOrientation(mRecognizerRunnerView.getHostScreenOrientation());
        }
    }

    /**
     * These static helpers take the controller as an argument; the inner listeners call them with
     * FieldByFieldOverlayController.this.
     */
    public static IOcrResultView getOcrResultView(FieldByFieldOverlayController x) {
        return x.ocrResultView;
    }

    /**
     * Assigns and returns the new index without touching the pager, the recognizers or the views.
     */
    public static int setCurrentIndex(FieldByFieldOverlayController x, int y) {
        return x.currentIndex = y;
    }

    /**
     * The flags pass through to applyElement as reconfigure and animate.
     */
    public static void refreshElement(FieldByFieldOverlayController x, boolean s1, boolean s2) {
        x.applyElement(s1, s2);
    }

    public static RecognizerRunnerView getRecognizerRunnerView(FieldByFieldOverlayController x) {
        return x.mRecognizerRunnerView;
    }

    public static void openHelp(FieldByFieldOverlayController x) {
        if(x.helpIntent != null) {
            x.mRecognizerRunnerFragment.startActivity(x.helpIntent);
        }
    }

    public static boolean isInfiniteLoopScan(FieldByFieldOverlayController x) {
        return x.infiniteLoopScan;
    }

    public static OverlayState getOverlayState(FieldByFieldOverlayController x) {
        return x.mOverlayState;
    }

    /**
     * Non-optional fields ignore the skip. An optional one is recorded as skipped and the next
     * field is chosen as acceptResult does. Selecting its page then runs the tab listener, which
     * reconfigures the recognizers.
     */
    public static void skipField(FieldByFieldOverlayController x) {
        if (x.elements[x.currentIndex].isOptional()) {
            x.skippedIndexes.add(x.currentIndex);
            if(x.infiniteLoopScan) {
                // In infinite loop mode the next index is taken without regard to skips or filled
                // slots; e.g. with 3 elements, index 2 wraps to 0.
                x.currentIndex = (x.currentIndex + 1) % x.elements.length;
            } else {
                x.advanceToNextField();
            }

            x.tabLayout.getViewPager().setCurrentItem(x.currentIndex);
        }
    }

    public static RecognizerRunnerFragment getRecognizerRunnerFragment(FieldByFieldOverlayController x) {
        return x.mRecognizerRunnerFragment;
    }

    public static FieldByFieldElement[] getElements(FieldByFieldOverlayController x) {
        return x.elements;
    }

    public static View getResultLayout(FieldByFieldOverlayController x) {
        return x.resultLayout;
    }

    public static TextView getMessageView(FieldByFieldOverlayController x) {
        return x.mMessage;
    }

    public static EditText getResultField(FieldByFieldOverlayController x) {
        return x.mResult;
    }

    public static void navigateBack(FieldByFieldOverlayController x) {
        x.mRecognizerRunnerFragment.getActivity().onBackPressed();
    }

    /**
     * The current parser's result serves only as a class check for pendingResult. After storing,
     * the next field is chosen the same way as for a skip.
     */
    public static void acceptResult(FieldByFieldOverlayController x) {
        FieldByFieldElement el = x.elements[x.currentIndex];
        Parser.Result r = (Parser.Result)el.getParser().getResult();
        // isInstance is false for a null pendingResult (cleared when a field is left through the
        // tabs) and for a result of another parser type. Such a result is dropped rather than
        // stored in the wrong slot. The controller moves on whether or not anything
        // was stored.
        if (r.getClass().isInstance(x.pendingResult)) {
            x.results[x.currentIndex] = x.pendingResult;
        }
        x.pendingResult = null;

        if(x.infiniteLoopScan) {
            x.currentIndex = (x.currentIndex + 1) % x.elements.length;
        } else {
            x.advanceToNextField();
        }

        // Selecting the page goes through the tab listener, which, while started or resumed,
        // reconfigures the recognizers for the new index and animates the region.
        x.tabLayout.getViewPager().setCurrentItem(x.currentIndex);
    }

    /**
     * Centers a box of relative size wf by hf inside currentRegion. If currentRegion spans 0.9 by
     * 0.15 from (0.05, 0.34), then wf 0.5 and hf 1 give a = 0.45, b = 0.15, dx = 0.225, dy = 0,
     * which is Rectangle(0.275, 0.34, 0.45, 0.15).
     */
    private Rectangle computeScanRegion(float wf, float hf) {
        float a = this.currentRegion.width() * wf;
        float b = this.currentRegion.height() * hf;
        float dx = (this.currentRegion.width() - a) / 2.0F;
        float dy = (this.currentRegion.height() - b) / 2.0F;

        return new Rectangle(this.currentRegion.left + dx, this.currentRegion.top + dy, a, b);
    }
}
