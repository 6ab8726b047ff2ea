/*
 * Turns an activity result code and its intent into one callback on an IBiometricResultsHandler,
 * delivered later on the main thread through a shared Handler bound to the main Looper. parse only
 * picks the callback and schedules it, then returns before the handler runs. Any Throwable the
 * handler throws is caught inside the posted task and never reaches the caller.
 */
package com.drateria.sdk.model.biometrics.results;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.drateria.sdk.model.biometrics.results.handling.IBiometricResultsHandler;
import com.drateria.sdk.model.data.DataHolder;

import java.util.HashMap;

import ns.StringTable;

public class BiometricResultsParser {
    private static final String LOG_TAG = null;

    static {
        StringTable.initFields(BiometricResultsParser.class, 512);
    }

    /**
     * Created once when the class loads. Because it is bound to the main Looper, every callback
     * runs on the main thread, whichever thread called parse.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    private BiometricResultsParser() {}

    public static final void parse(int resultCode, final Intent resultingIntent, final IBiometricResultsHandler handler) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                // The data list is read when parse runs, on the caller's thread, not later when
                // the callback runs.
                final HashMap result = DataHolder.getInstance().getDataList();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handler.handleSuccess(result);
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }
                });
                break;

            case Activity.RESULT_CANCELED:
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handler.handleCancellation();
                        } catch (Throwable th) {
                            // errors thrown by the handler are ignored
                        }
                    }
                });
                break;

            // Codes that match no case, for example 2, post nothing, so the handler is never
            // called.
            case 4: // failure
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handler.handleFailure();
                        } catch (Throwable th) {
                            // errors thrown by the handler are ignored
                        }
                    }
                });
                break;

            case Integer.MIN_VALUE: // error
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The message is a string extra read with a fallback default. If the
                            // intent or its extras are null, the NullPointerException is caught
                            // below and handleError is not called.
                            handler.handleError(resultingIntent.getExtras().getString(StringTable.get(20122),
                                    StringTable.get(20123)));
                        } catch (Throwable th) {
                            // errors thrown by the handler are ignored
                        }
                    }
                });
                break;
        }
    }
}
