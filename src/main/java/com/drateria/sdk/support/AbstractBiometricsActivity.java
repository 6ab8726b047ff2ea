/*
 * Runs a biometric capture engine and turns its callbacks into an activity result.
 * startBiometricsProcess creates a fresh engine and posts a runnable to the UI handler, which lets
 * the subclass configure the engine and then starts it with this activity, or an overriding
 * factory, as the sampler factory. When sampling is ready, onSamplingReady hands over a control,
 * and preview processing begins at once if auto-start is on or later through
 * startPreviewProcessing. Completion stores each result's outputs in the shared DataHolder, may
 * sign transaction data, and finishes with RESULT_OK. Timeout, cancel, failure and error finish
 * with a non-OK code, and onPause and onResume pause and resume a running engine.
 */
package com.drateria.sdk.support;

import android.content.Intent;
import android.os.Bundle;

import com.drateria.sdk.activities.BiometricsAggregateActivity;
import com.drateria.sdk.crypto.TransactionSigningHelper;
import com.drateria.sdk.model.biometrics.engine.BiometricsEngineState;
import com.drateria.sdk.model.biometrics.engine.IBiometricsEngine;
import com.drateria.sdk.model.biometrics.engine.IBiometricsEngineListener;
import com.drateria.sdk.model.biometrics.engine.impl.DecentralizedBiometricsEngineImpl;
import com.drateria.sdk.model.biometrics.engine.sampling.IBiometricSampler;
import com.drateria.sdk.model.biometrics.exception.BiometricsException;
import com.drateria.sdk.model.biometrics.factory.IBiometricSamplerFactory;
import com.drateria.sdk.model.business.ICallback;
import com.drateria.sdk.model.data.DataHolder;
import com.drateria.sdk.model.domain.BiometricsResult;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;

import ns.StringTable;

public abstract class AbstractBiometricsActivity<InputType, SubjectType> extends
    BiometricBaseActivity implements IBiometricsEngineListener<InputType>,
    IBiometricSamplerFactory<InputType, SubjectType> {

	/**
	 * Volatile so that the bootstrap runnable's later read sees the latest engine, or the null
	 * left by cancel.
	 */
	protected volatile IBiometricsEngine<InputType, SubjectType> mBiometricsEngine;

	private static final String AGGREGATE_ACTIVITY_FIELD = null;

	private static final String LOG_TAG = null;

	/**
	 * Set by onSamplingReady and cleared by startPreviewProcessing after one use, so it is
	 * non-null only between readiness and the first preview start.
	 */
	private ICallback takePreviewSampleControl;


	/**
	 * Set true by startPreviewProcessing and never reset in this class.
	 */
	private boolean isProcessRunning = false;

	static {
		// fills the static string fields of this class
		StringTable.initStrings(AbstractBiometricsActivity.class, 648);
	}

	@Override
	public final void onSamplingReady(final ICallback takePreviewSampleControl) {
		// Stored before the auto-start check because startPreviewProcessing reads this field and
		// throws if it is null.
		this.takePreviewSampleControl = takePreviewSampleControl;
		if (isAutoStartEnabled()) {
			startPreviewProcessing();
		}
	}


	@Override
	public abstract IBiometricSampler<InputType, SubjectType> createBiometricSampler();

	/**
	 * This method should be implemented by subclasses to do advanced configuration of biometric
     * engine.
	 * @param biometricsEngine - biometric engine to configure.
	 */
	public abstract void configureBiometricEngine(IBiometricsEngine<InputType, SubjectType> biometricsEngine);

	/**
	 * The runnable works on whatever engine the field holds when it runs, not the one that existed
	 * when it was posted.
	 */
	private Runnable bootstrapEngine(
        final IBiometricsEngineListener<InputType> listener) {
		return new Runnable() {
			@Override
			public void run() {
				// Reading the field once keeps configure and start on the same engine even if
				// cancel clears the field in between.
				final IBiometricsEngine<InputType, SubjectType> engine = mBiometricsEngine;
				if (engine == null) {
					// cancel() dropped the engine before it started.
					listener.onCancelled();
					return;
				}
				configureBiometricEngine(engine);
				try {
					engine.start(createBiometricSamplerFactory(), listener);
				} catch (BiometricsException e) {
					e.printStackTrace();
					// If the listener is this activity, onError finishes it with Integer.MIN_VALUE
					// and the exception message.
					listener.onError(Integer.MIN_VALUE, e.getMessage());
				}
			}
		};
	}

	/**
	 * Override method {@code createBiometricSamplerFactory} to override creation of
     * {@link IBiometricSamplerFactory} instance, if is required.
	 * 
	 * @return instance of {@link IBiometricSamplerFactory}
	 */
	public IBiometricSamplerFactory<InputType, SubjectType> createBiometricSamplerFactory() {
		// The activity itself implements the factory, so by default the engine gets its samplers
		// from createBiometricSampler.
		return this;
	}

	@Override
	public void onTimeout() {
		// Timeout shares Integer.MIN_VALUE with onError, so callers can't tell the two apart by
		// the result code alone.
		setResult(Integer.MIN_VALUE);// default timeout handling
		finish();
	}

	@Override
	public void onCancelled() {
		setResult(RESULT_CANCELED);// default canceled handling
		finish();
	}

	@Override
	public void onFailure(int code, String message) {
		Bundle bundle = new Bundle();
		// The private setResult(int, Bundle) merges this Bundle into a copy of the launch intent.
		bundle.putString(StringTable.get(1847), message);
		// Code 4 sets failure apart from timeout and error, which both use Integer.MIN_VALUE.
		setResult(4, bundle);// default failure handling
		finish();
	}

	@Override
	public void onError(int code, String message) {
		final Bundle bundle = new Bundle();
		bundle.putString(StringTable.get(20122), message);
		// default error handling
		setResult(Integer.MIN_VALUE, bundle);
		finish();
	}

	public abstract boolean isAutoStartEnabled();

	public boolean isProcessRunning() {
		return isProcessRunning;
	}

	/**
	 * Needs a control from onSamplingReady; a second call without a new onSamplingReady throws
	 * because the control is cleared after use.
	 */
	public void startPreviewProcessing() {
		if (takePreviewSampleControl == null) {
			throw new IllegalStateException(StringTable.get(1849));
		}
		takePreviewSampleControl.call();
		isProcessRunning = true;
		takePreviewSampleControl = null;
	}

	/**
	 * Simple wrapper method to reinitialize {@link #mBiometricsEngine}; call it in case when
	 * {@link #isAutoStartEnabled()} returned false.
	 *
	 * The engine is bootstrapped on the UI thread.
	 */
	@Deprecated
	public synchronized void kickOffBiometricsProcess() {
		startBiometricsProcess(this);
	}

	public synchronized void startBiometricsProcess(
        IBiometricsEngineListener<InputType> biometricsEngineListener) {
		// Refuses to start while the current engine is READY or STARTED; an engine in any other
		// state, or none, is replaced.
		if (mBiometricsEngine != null && mBiometricsEngine
            .isInState(BiometricsEngineState.READY, BiometricsEngineState.STARTED)) {
			throw new IllegalStateException(StringTable.get(1848));
		}
		// Assigned before the runnable is posted, so a cancel in between nulls the field and the
		// runnable reports onCancelled instead of starting.
		mBiometricsEngine = new DecentralizedBiometricsEngineImpl<>();
		// Configuration and start happen on the UI handler's thread after this method returns, not
		// inline.
		mUiHandler.post(
            bootstrapEngine(biometricsEngineListener));
	}

	public void cancel() {
		if (mBiometricsEngine != null) {
			try {
				// The finally clears the field even when stop throws, so a later start never sees
				// the old engine's state.
				mBiometricsEngine.stop();
			} catch (BiometricsException e) {
				e.printStackTrace();
			} finally {
				mBiometricsEngine = null;
			}
		} else {
			// cancel was called before the engine was started
			onCancelled();
		}
	}

	public long getTimeout() {
		return mBiometricsEngine.getTimeout();
	}

	public void retry() {
		kickOffBiometricsProcess();
	}

	private void setResult(int biometricsResult, Bundle bundle) {
		// Copying the launch intent returns its action and extras too; extras from bundle
		// overwrite those with the same keys.
		Intent resultIntent = new Intent(getIntent());
		if (bundle != null) {
			resultIntent.putExtras(bundle);
		}
		setResult(biometricsResult, resultIntent);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onComplete(final Map<String, BiometricsResult<InputType>> result) {
		// Outputs are stored under each result's key before the activity result is built, so they
		// stay there even if signing fails below.
		final DataHolder dataHolder = DataHolder.getInstance();
		for (Map.Entry<String, BiometricsResult<InputType>> entry : result.entrySet()) {
			dataHolder.setDataForBiometricUID(entry.getKey(), entry.getValue().getOutputs());
		}

		final Bundle bundle = new Bundle();
		final Bundle extras = getIntent().getExtras();
		String action = getIntent().getAction();

		// Signing runs only for one action and only when the nested transaction bundle is present;
		// otherwise an empty bundle goes back with RESULT_OK.
		if (StringTable.get(1840).equals(action) && extras != null) {
			String externalBundleKey = StringTable.get(1841);
			if (extras.containsKey(externalBundleKey)) {
				Bundle transactionBundle = extras.getBundle(externalBundleKey);

				String alias = transactionBundle.getString(StringTable.get(1842));
				String transactionData = transactionBundle.getString(StringTable.get(1843));
				String password = transactionBundle.getString(StringTable.get(1844));
				try {
					// The transaction string is turned into bytes with the platform default
					// charset and passed with the alias and password to the signing helper.
					byte[] signedData = TransactionSigningHelper
                        .signData(alias, transactionData.getBytes(), password);
					bundle.putByteArray(StringTable.get(1845), signedData);
				} catch (KeyStoreException | UnrecoverableEntryException | NoSuchAlgorithmException
					| InvalidKeyException | SignatureException | IOException | CertificateException e) {
					// Any signing exception finishes the activity with Integer.MIN_VALUE and no
					// result intent.
					setResult(Integer.MIN_VALUE);
					finish();
					return;
				}
			}
		}

		setResult(RESULT_OK, bundle);
		finish();
	}

	@SuppressWarnings("unchecked")
	private void exportToAggregateActivity(HashMap<String, byte[][]> biometricDataMapForExport) {
		try {
			Field biometricsAggregateActivityField = BiometricsAggregateActivity.class
                .getDeclaredField(StringTable.get(1839));
			biometricsAggregateActivityField.setAccessible(true);
			biometricsAggregateActivityField
                .set(null, biometricDataMapForExport);
		} catch (NoSuchFieldException e) { // TODO: handle exception
			e.printStackTrace();
		} catch (IllegalAccessException e) { // TODO: handle exception
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Only a STARTED engine is paused, and onResume resumes only one in PAUSED state.
		if (mBiometricsEngine != null && mBiometricsEngine.isInState(BiometricsEngineState.STARTED)) {
			mBiometricsEngine.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (mBiometricsEngine != null && mBiometricsEngine.isInState(BiometricsEngineState.PAUSED)) {
				mBiometricsEngine.resume();
			}
		} catch (BiometricsException e) {
			e.printStackTrace();
			// A resume failure goes through this activity's onError, which by default finishes
			// with Integer.MIN_VALUE.
			onError(Integer.MIN_VALUE, e.getMessage());
		}
	}
}
