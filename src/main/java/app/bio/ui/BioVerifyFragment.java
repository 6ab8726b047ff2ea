/*
 * Records a user's drawn trace on a TraceView as timestamped touch or hover samples, uploads
 * captured data and turns each upload result code into an outcome code posted on a result bus.
 * onCreate runs initData, initUpload, logger creation, formatConfigs and prepareSound in that
 * order; onInitView then binds views and dialogs once the layout exists. The touch and hover
 * handlers share the gestureActive and blocked flags. The upload callback clears blocked and
 * routes each result to success, retry, a network-error dialog, quit or a system-error alert, and
 * each of these paths can end in responseWithCode.
 */
package app.bio.ui;

import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioUploadCallBack;
import com.alipay.mobile.security.bio.service.BioUploadResult;
import com.alipay.mobile.security.bio.service.BioUploadService;
import com.drabelio.android.phone.zbehavior.data.MotionData;
import com.drabelio.android.phone.zbehavior.module.BehaviorModule;
import com.drabelio.android.phone.zbehavior.module.CollModule;
import com.drabelio.android.phone.zbehavior.module.ZbehaviorRemoteConfig;
import com.drabelio.android.phone.zbehavior.ui.UIState;
import com.drabelio.android.phone.zbehavior.view.TraceView;

import app.behavior.RawIds;
import app.behavior.ViewIds;
import app.behavior.ViewLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import upload.UploadController;

import strings.StringTable;

import tracking.BehaviorLogger;
import util.ValueNormalizer;

import event.ResultBus;
import event.ResultEvent;

import layout.LayoutResolver;

import titlebar.TitleBarStyler;

import drabelio.ap.com.toolkit.R2;
import drabelio.ap.com.toolkit.ui.DialogHelper;
import drabelio.ap.com.toolkit.ui.TitleBar;

/**
 * verify fragment , collect user motion info
 * 
 */
public class BioVerifyFragment extends BioBaseFragment {

    public BioAppDescription appDescription;

    public ZbehaviorRemoteConfig remoteConfig;

	public DialogHelper dialogHelper;

	public String bioToken;

	public TitleBar titleBar;

	/**
	 * Read from the arguments in initData during onCreate, before getLayoutId is asked for the
	 * layout in onCreateView.
	 */
	public int layoutType = 0;

	public String tipText;

	public TextView statusText;

	/**
	 * Incremented once for each 2002 retry result.
	 */
	public int failCount = 0;

	public int moduleCount = 1;

	public int currentPage = 1;

	/**
	 * Index into the remote config's module list that formatConfigs reads; reset to 0 on retry and
	 * on destroy.
	 */
	public int moduleIndex = 0;

	/**
	 * Collection settings of the current module; also supplies the delay before reporting a
	 * successful upload.
	 */
	public CollModule coll;

	public boolean uploadInProgress;

	/**
	 * upLoadImage shows the system-error alert instead of uploading while this is null.
	 */
	public byte[] imageData;

	public byte[] imageSignature;

	public BioUploadService uploadService;

	public UploadController uploadController;

	public BehaviorLogger logger;

	/**
	 * Vibration length in milliseconds at gesture start and, for hover, at gesture end.
	 */
	public final long vibrateMillis = 75;

	public MediaPlayer mediaPlayer;

	public TraceView traceView;

	public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

	/**
	 * A gesture becomes active only when its start y is strictly greater than this; the argument
	 * defaults to 0.
	 */
	public int pressThreshold = 0;

	/**
	 * Gets one MotionData appended per recorded event.
	 */
	public final List motionEvents = new ArrayList();

	public boolean gestureActive = false;

	/**
	 * While true, both trace handlers consume events without recording anything; each upload
	 * response sets it back to false.
	 */
	public boolean blocked = false;

	public BioVerifyFragment() {

	}

	@Override
	public void alertSystemError() {
		// The isShowing check keeps alerts from stacking; confirming the alert posts code 205.
		if (dialogHelper != null && !dialogHelper.isShowing()) {
			logger.logEvent(StringTable.get(35846));
			dialogHelper.alert(R2.string.system_error_title(), R2.string.system_error_msg(), R2.string.system_error_got_it(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					logger.logEventResult(StringTable.get(30533), Integer.toString(1));
					dialog.dismiss();
					responseWithCode(205, null);
				}
			}, null, null);
		}
	}

	/**
	 * Ends the flow for a 2001 result by posting code 209 together with the result.
	 */
	public void failQuit(BioUploadResult result) {
		logger.logEvent(StringTable.get(35847));
		logger.logQuit();
		logger.logEventResult(StringTable.get(35847), Integer.toString(1));
		responseWithCode(209, result);
	}

	/**
	 * Loads the collection settings of the module at moduleIndex. For example, moduleIndex 0 takes
	 * the first module's page number as currentPage. The traceView check matters because onCreate
	 * calls this before the views exist.
	 */
	public void formatConfigs() {
		if (remoteConfig == null) {
			return;
		}
		coll = ((BehaviorModule) remoteConfig.getModules().get(moduleIndex)).getColl();
		this.currentPage = coll.getPageNo();
		logger.logPageNo(currentPage);
		if (traceView != null) {
			traceView.setDisplayNum(coll.getDisplayNum());
		}
	}

	@Override
	public int getLayoutId() {
		return LayoutResolver.resolve(getActivity(), layoutType);
	}

	/**
	 * Counts the failure, shows the retry status text and announces it for accessibility, then
	 * restarts at the first module, page 1, and reloads its settings.
	 */
	public void handleFailRetry(BioUploadResult result) {
		failCount++;
		logger.logUploadResult(1, 0, 2002);
		updateUiState(UIState.UPLOAD_END_FAIL);
		logger.logRetry();
		logger.logEvent(StringTable.get(35848));
		String statusMessage = getStatusText();
		statusText.setText(statusMessage);
		traceView.setContentDescription(null);
		traceView.announceForAccessibility(statusMessage);
		moduleIndex = 0;
		currentPage = 1;
		formatConfigs();
	}

	public final void handleNetWorkError(String msg) {
		logger.logUploadResult(0, 0, 999);
		updateUiState(UIState.UPLOAD_END_FAIL);
		logger.logEvent(StringTable.get(35849));
		// The dialog is shown only if none is already up. Retry re-enters the UPLOADING state,
		// which shows progress, and uploads again; exit posts code 207.
		if (dialogHelper != null && !dialogHelper.isShowing()) {
			updateUiState(UIState.ALERT);
			String message = R2.string.network_error_msg();
			dialogHelper.alert(R2.string.network_error_title(), message, R2.string.network_error_retry(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					logger.logEventResult(StringTable.get(30549), Integer.toString(1));
					updateUiState(UIState.UPLOADING);
					upLoadImage();
				}
			}, R2.string.network_error_exit(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					logger.logEventResult(StringTable.get(30548), Integer.toString(0));
					responseWithCode(207, null);
				}
			});
		}
	}

	public void handleUploading() {
		if (dialogHelper != null) {
			dialogHelper.showProgressDialog(StringTable.get(35850), false, null, true);
		}
	}

    /**
     * Needs titleBar, which is bound in onInitView just before this call.
     */
    public void hotReloadUI() {
        TitleBarStyler titleBarStyler = new TitleBarStyler(this.titleBar);
        titleBarStyler.apply();
    }

	/**
	 * Reads the description, config, layout type, tip text and press threshold from the fragment
	 * arguments.
	 */
	public void initData() {
		appDescription = (BioAppDescription) getArguments().getSerializable(StringTable.get(35851));
		remoteConfig = (ZbehaviorRemoteConfig) getArguments().getSerializable(
                StringTable.get(35852));
		layoutType = getArguments().getInt(StringTable.get(35853), 0);
		tipText = getArguments().getString(StringTable.get(35854), StringTable.get(35855));
		// Without a description, a config or its module list, the activity is finished and the
		// counters keep their field defaults.
		if (appDescription == null 
				|| remoteConfig == null
				|| remoteConfig.getModules() == null) {
			new IllegalStateException(StringTable.get(35857));
			getActivity().finish();
			return;
		} else {
			moduleCount = remoteConfig.getModules().size();
			moduleIndex = 0;
			currentPage = 1;
			bioToken = appDescription.getBistoken();
			pressThreshold = getArguments().getInt(StringTable.get(35856), 0);
			return;
		}
	}

	/**
	 * Builds the upload controller and registers the result callback on the shared upload service;
	 * clearUp runs before addCallBack.
	 */
	public final void initUpload() {
		if (appDescription == null || remoteConfig == null) {
			return;
		}
		uploadController = new UploadController(getActivity(), appDescription, remoteConfig);
		uploadController.init();
		if (BioServiceManager.getCurrentInstance() == null) {
			new IllegalStateException(StringTable.get(35858));
			getActivity().finish();
			return;
		} else {
			this.uploadService = BioServiceManager.getCurrentInstance().getBioService(BioUploadService.class);
			this.uploadService.clearUp();
			this.uploadService.addCallBack(new BioUploadCallBack() {
				@Override
				public boolean onResponse(final BioUploadResult result) {
					blocked = false;
					// 1001 is success and posts 500 after the arrow stack time, or immediately
					// when that time is not positive (for example, 300 waits 300 ms, and -1 waits
					// 0). 2002 retries, 3001 and 3002 open the network dialog, 2001 quits with
					// 209, and any other code raises the system-error alert.
					switch (result.productRetCode) {
						case 1001:
							logger.logUploadResult(1, 1, 1001);
							updateUiState(UIState.UPLOAD_END_SUCCESS);
							handler.postDelayed(new Runnable() {
								public void run() {
									if (dialogHelper != null) 
										dialogHelper.dismissDialog();
									responseWithCode(500, result);
								}
							}, coll.getArrowStackTime() > 0 ? coll.getArrowStackTime() : 0);
							break;
						case 2002:
							updateUiState(UIState.UPLOAD_END_FAIL);
							handleFailRetry(result);
							break;
						case 3001:
						case 3002:
							updateUiState(UIState.UPLOAD_END_FAIL);
							handleNetWorkError(result.subMsg);
							break;
						case 2001:
							logger.logUploadResult(1, 0,
									result.productRetCode);
							updateUiState(UIState.UPLOAD_END_FAIL);
							failQuit(result);
							break;
						default:
							logger.logUploadResult(1, 0,
									result.productRetCode);
							updateUiState(UIState.UPLOAD_END_FAIL);
							updateUiState(UIState.ALERT);
							alertSystemError();
							break;
					}
					return false;
				}
			});
			return;
		}
	}

	/**
	 * Cancel prompt: the stay button only dismisses it, while the quit button posts code 301.
	 */
	public final void interrupt() {
		if (dialogHelper != null && !dialogHelper.isShowing()) {
			logger.logEvent(StringTable.get(35859));
			dialogHelper.alert(ViewLoader.ViewStrings.getCancelTitle(), null,
	                ViewLoader.ViewStrings.getCancelStayText(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					logger.logEventResult(StringTable.get(30629), Integer.toString(1));
				}
			}, ViewLoader.ViewStrings.getCancelQuitText(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					logger.logEventResult(StringTable.get(30628), Integer.toString(0));
					responseWithCode(301, null);
				}
			});
		}
	}

	/**
	 * Picks the stream for the beep. The code moves to the music stream and then the notification
	 * stream only when reading the previous stream's volume throws, not when the volume is 0.
	 */
	public final void prepareSound() {
		int audioType = AudioManager.STREAM_ACCESSIBILITY;
		int audioVolume = 0;
		try {
			audioVolume = ((AudioManager) getActivity()
					.getSystemService(StringTable.get(35860)))
					.getStreamVolume(AudioManager.STREAM_ACCESSIBILITY);
		} catch (Throwable accessibilityError) {
			try {
				audioVolume = ((AudioManager) getActivity()
						.getSystemService(StringTable.get(35860)))
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				audioType = AudioManager.STREAM_MUSIC;
			} catch (Throwable musicError) {
				try {
					audioVolume = ((AudioManager) getActivity()
							.getSystemService(StringTable.get(35860)))
							.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
					audioType = AudioManager.STREAM_NOTIFICATION;
				} catch (Throwable notificationError) {
					audioVolume = 0;
				}
			}
		}
		// A volume of 0 on the chosen stream leaves mediaPlayer unset, so no player is created.
		if (audioVolume == 0)
			return;
		try {
			if (mediaPlayer == null) {
				mediaPlayer = MediaPlayer.create(getActivity(), RawIds.beepSound);
			}
			// Rewinds the player so it is positioned at the start.
			mediaPlayer.seekTo(0);
			mediaPlayer.setAudioStreamType(audioType);
		} catch (Throwable playerError) {
		}
	}

	/**
	 * Hover path used under touch exploration: an enter starts the gesture, and the gesture
	 * becomes active only when touch exploration is on and the start y exceeds pressThreshold.
	 */
	public boolean onHoverEventTrace(MotionEvent motionEvent) {
		if (blocked) {
			return true;
		}
		int eventAction = motionEvent.getActionMasked();

		if (eventAction == MotionEvent.ACTION_HOVER_ENTER) {
			startGesture();
			recordStartPoint(motionEvent);

			if (traceView.ori_y > pressThreshold) {
				if (this.isTouchExplorationOn()) {

					// vibration
					vibrator.vibrate(vibrateMillis);
					gestureActive = true;
				}
			}
		}
		// once active, every event other than the exit is recorded, including the enter itself
		if (eventAction != MotionEvent.ACTION_HOVER_EXIT) {
			if (gestureActive)
				recordMotion(motionEvent);
		} else if (gestureActive) {
			// vibration
			if (this.isTouchExplorationOn()) {
				vibrator.vibrate(vibrateMillis);
			}
			// Gesture end has to see gestureActive still true, so the flag is cleared only after
			// this call.
			endGesture();
			gestureActive = false;
		}

		return true;
	}

	/**
	 * record user's touch move event
	 * 
	 * @param motionEvent
	 */
	public boolean onTouchEventTrace(MotionEvent motionEvent) {
		// Unlike the hover path, activation here vibrates regardless of accessibility settings.
		// For example, with a threshold of 200, a press at y = 150 stays inactive and records
		// nothing until the next press.
		if (blocked) {
			return true;
		}
		int eventAction = motionEvent.getActionMasked();

		if (eventAction == MotionEvent.ACTION_DOWN) {
			startGesture();
			recordStartPoint(motionEvent);

			if (traceView.ori_y > pressThreshold) {

                // vibration
                vibrator.vibrate(vibrateMillis);
                gestureActive = true;
			}
			new StringBuilder().append(StringTable.get(35861)).append(eventAction)
					.append(StringTable.get(35862)).append(traceView.ori_x)
					.append(StringTable.get(35863)).append(traceView.ori_y);
		}
		// once active, every event other than the release is recorded, including the press itself
		if (eventAction != MotionEvent.ACTION_UP) {
			if (gestureActive)
				recordMotion(motionEvent);
		} else if (gestureActive) {
			endGesture();
			gestureActive = false;
		}

		return true;
	}

	/**
	 * Empty hook called when an active gesture ends.
	 */
	public void endGesture() {

	}

	/**
	 * Consumes the back press and shows the cancel prompt instead.
	 */
	public boolean onBackPressed() {
		interrupt();
		return true;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// The logger has to exist before formatConfigs, which logs the page number; it is created
		// after initUpload, whose callback only uses it later.
		if (BioServiceManager.getCurrentInstance() == null) {
			new IllegalStateException(StringTable.get(35864));
			getActivity().finish();
			return;
		} else {
			initData();
			initUpload();
			logger = new BehaviorLogger();
			formatConfigs();
			prepareSound();
		}
	}

	@Override
	public void onDestroy() {
		// Resets the module position and drops the captured data, then releases the dialog helper,
		// the upload references and the media player.
		moduleIndex = 0;
		currentPage = 1;
		imageData = null;
		imageSignature = null;
		if (dialogHelper != null) {
			dialogHelper.forceDismissDialog();
			dialogHelper.release();
			dialogHelper = null;
		}
		if (uploadController != null) {
			uploadController = null;
		}
		uploadService = null;
		// shutdown accepts no new tasks but lets already queued ones finish.
		scheduler.shutdown();
		try {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Throwable releaseError) {
		}
		super.onDestroy();
	}

	@Override
	public void onInitView() {
		// Runs from onCreateView after onCreate, so the dialog helper exists before the alert just
		// below can be shown.
		dialogHelper = new DialogHelper(getActivity());
		titleBar = (TitleBar) findViewById(ViewIds.layoutTitlebar);
		traceView = (TraceView) findViewById(ViewIds.traceView);
		statusText = (TextView) findViewById(ViewIds.textViewShow);
		titleBar.setBackContentDescription(ViewLoader.ViewStrings.getBackText());
		titleBar.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				interrupt();
			}
		});

		if (appDescription == null || remoteConfig == null) {
			alertSystemError();
		}

		hotReloadUI();
	}

	/**
	 * collect user's touch start event
	 * 
	 * @param motionEvent
	 */
	public final void recordStartPoint(MotionEvent motionEvent) {
		// A start point of (0,0) counts as no earlier stroke, so only then is the path cleared;
		// later strokes begin a new subpath and the earlier ones stay drawn.
		if (traceView.ori_x == 0 && traceView.ori_y == 0) {
			traceView.path.reset();
		}
			
		traceView.ori_x = Math.round(motionEvent.getX(0));
		traceView.ori_y = Math.round(motionEvent.getY(0));
		traceView.path.moveTo(traceView.ori_x, traceView.ori_y);
	}

	/**
	 * Status text shown after a retry result; subclasses may override it.
	 */
	public String getStatusText() {
		return StringTable.get(35865);
	}

	/**
	 * Empty hook called at the start of each touch or hover gesture.
	 */
	public void startGesture() {

	}

	/**
	 * collect user's touch event
	 * 
	 * @param motionEvent
	 */
	public final void recordMotion(final MotionEvent motionEvent) {

		int eventAction = motionEvent.getActionMasked();
		int pointerCount = motionEvent.getPointerCount();

		MotionData motionData = new MotionData();

		motionData.setEventTime(motionEvent.getEventTime());
		motionData.setAction(eventAction);

		// Stores each pointer's coordinates together with its size and pressure run through
		// ValueNormalizer.
		for (int i = 0; i < pointerCount; i++) {
			List<Float> coordinate = new ArrayList<Float>();
			coordinate.add(motionEvent.getX(i));
			coordinate.add(motionEvent.getY(i));

			motionData.getCoordinate().add(coordinate);
			motionData.getSize().add(ValueNormalizer.normalize(motionEvent.getSize(i)));
			motionData.getPressure().add(ValueNormalizer.normalize(motionEvent.getPressure(i)));

			List<List<Float>> historyCoordinate = new ArrayList<List<Float>>();
			List<Float> historyPressure = new ArrayList<Float>();
			List<Float> historySize = new ArrayList<Float>();
			List<Long> historyTime = new ArrayList<Long>();
			for (int h = 0; h < motionEvent.getHistorySize(); h++) {
				List<Float> coordinate2 = new ArrayList<Float>();
				coordinate2.add(motionEvent.getHistoricalX(i, h));
				coordinate2.add(motionEvent.getHistoricalY(i, h));

				historyCoordinate.add(coordinate2);
				historyPressure.add(motionEvent.getHistoricalPressure(i, h));
				historySize.add(motionEvent.getHistoricalSize(i, h));
				historyTime.add(motionEvent.getHistoricalEventTime(h));
			}
		}

		String.format(StringTable.get(35867), Math.round(motionEvent.getX(0)), Math.round(motionEvent.getY(0)));
		// The on-screen trace follows only the first pointer, with its position rounded to whole
		// pixels.
		traceView.add(Math.round(motionEvent.getX(0)), Math.round(motionEvent.getY(0)));
		traceView.invalidate();

		motionEvents.add(motionData);
	}

	/**
	 * Wraps the code and optional result in an event on the result bus. Codes used here are 205,
	 * 207, 209, 301 and 500.
	 */
	public void responseWithCode(int code, BioUploadResult result) {
		ResultEvent resultEvent = new ResultEvent();
		resultEvent.code = code;
		resultEvent.result = result;
		ResultBus.getInstance().post(resultEvent);
	}

	/**
	 * check if talkback 
	 */
	public boolean isTouchExplorationOn() {
        // Any failure while querying the accessibility service reports false.
        try {
            AccessibilityManager ams = (AccessibilityManager) getActivity().getSystemService(StringTable.get(35866));
            return ams.isEnabled() && ams.isTouchExplorationEnabled();
        } catch (Throwable err) {
            return false;
        }
	}

	/**
	 * Logs the payload size and hands the data, its signature and uploadInProgress to the
	 * controller; the upload is skipped when no controller exists.
	 */
	public void upLoadImage() {
		if (this.imageData != null) {
			logger.logUploadSize(imageData.length);
			if (uploadController != null) {
				uploadController.upload(imageData, imageSignature, uploadInProgress);
			}
		} else {
			alertSystemError();
		}
	}

	public void updateUiState(UIState uiState) {

		// UPLOADING shows the progress dialog and both end states dismiss it; ALERT and any other
		// state do nothing here.
		switch (uiState) {
			case UPLOADING:
				handleUploading();
				break;
			case UPLOAD_END_SUCCESS:
			case UPLOAD_END_FAIL:
				// dismiss progress dialog
				if (dialogHelper != null) {
					dialogHelper.dismissDialog();
				}
				break;
			default:
				break;
		}

	}

}
