package com.microblink.secured;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.microblink.recognition.RecognitionSuccessType;
import com.microblink.settings.NativeLibraryInfo;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LicenseChecker {
    /**
     * @param context The context in which license should be checked.
     * @param paramDescriptor   parameter descriptor object
     */
    public void checkLicense(@NonNull final Context context, @NonNull final ParamDescriptor paramDescriptor) {
        // getAndSet lets only the first caller proceed. Later calls return until state.reset()
        // clears the flag.
        if (state.checkStarted.getAndSet(true)) return;

        // Any exception below clears both flags, so a later call can start over.
        try {
            // type is an interval in days, and 0 means 2 days. For example, type 3 skips the check
            // for 3 * 86400000 = 259200000 ms.
            long verificationTime = paramDescriptor.type == 0 ? 2 : paramDescriptor.type;

            final PreferencesStore preferencesStore = new PreferencesStore(context);

            // getLongSettingTwo() is compared as a millisecond time. verificationTime is a long,
            // so the product cannot overflow int.
            if ((System.currentTimeMillis() - preferencesStore.getLongSettingTwo()) < verificationTime * 86400000) {
                // reset local state so that this object can be used for the next check
                state.reset();
                // verified recently enough
                return;
            }

            // While this flag is set, recordSuccess stops counting.
            if (state.recognitionStarted.getAndSet(true)) return;

            // getLongSettingOne(), the counter that recordSuccess increments, is sent via
            // setTimestamp. clientId falls back to the package name when value is null.
            final RequestInfo2 requestInfo = new RequestInfo2.Builder()
                    .setAccessToken(paramDescriptor.key)
                    .setEncryption(NativeLibraryInfo.getNativeInfo())
                    .setUserId(preferencesStore.getUserId())
                    .setTimestamp(preferencesStore.getLongSettingOne())
                    .setPackageName(context.getPackageName())
                    .setClientId(paramDescriptor.value != null ? paramDescriptor.value : context.getPackageName())
                    .setDebug(false)
                    .build();

            // The handler runs on the main thread: through the activity, directly if already on
            // the main looper, or else posted to mHandler.
            final Runnable networkResultHandler = new RequestRunnable(LicenseChecker.this, context, preferencesStore, requestInfo);
            if (context instanceof Activity) { // just start task on UI thread
                ((Activity)context).runOnUiThread(networkResultHandler); //UI쓰레드 실행
            } else if(Looper.getMainLooper().equals(Looper.myLooper())) { // just in case we are on UI thread
                // run directly
                networkResultHandler.run();
            } else { //UI 쓰레드 아닌경우 실행
                mHandler.post(networkResultHandler);
            }
        } catch (Exception e) {
            // if any exception is thrown, we should reset state
            state.reset();
        }
    }

    /**
     * @param resultType    the recognition result type
     * @param context       activity context
     */
    public void recordSuccess(@NonNull RecognitionSuccessType resultType, @NonNull Context context) {
        // do not verify if we are already verifying
        if(state.recognitionStarted.get()) return;

        // Only SUCCESSFUL results count. The counter stops at Long.MAX_VALUE instead of wrapping
        // to a negative value.
        if (resultType == RecognitionSuccessType.SUCCESSFUL) {
            final PreferencesStore store = new PreferencesStore(context);
            final long numSuccess = store.getLongSettingOne();
            // in order not to overflow, just stop updating if equal
            if (numSuccess < Long.MAX_VALUE) {
                store.setLongSettingOne(numSuccess+1);
            }
        }
    }

    public LicenseChecker() {
        state = new LicenseState();
    }

    public static LicenseState getState(LicenseChecker licenseChecker) {
        return licenseChecker.state;
    }

    private LicenseState state = null;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @NonNull
    public static LicenseChecker getInstance() {
        return LicenseChecker.InstanceHolder.INSTANCE;
    }

    /**
     * These flags are shared between checkLicense and recordSuccess. AtomicBoolean keeps reads and
     * updates consistent across threads.
     */
    public class LicenseState {

        public AtomicBoolean checkStarted = new AtomicBoolean(false);

        public AtomicBoolean recognitionStarted = new AtomicBoolean(false);

        public LicenseState(){

        }

        public final void reset() {
            checkStarted.set(false);
            recognitionStarted.set(false);
        }
    }

    public static class InstanceHolder {
        static final LicenseChecker INSTANCE = new LicenseChecker();
    }

}
