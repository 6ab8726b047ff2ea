package com.drateria.sdk.core.biometric;

import android.os.CancellationSignal;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * A class that manages access to the fingerprint hardware.
 */
public interface BiometricAuthenticator {

    /**
     * Empty base; no result data is defined here.
     */
    abstract class AuthenticationResult {
    }

    /**
     * Name and device ID can change after construction. The biometric ID is set only by the
     * three-argument constructor, so the no-argument form leaves it null and the device ID at 0.
     */
    abstract class Identifier implements Parcelable {

        private long mDeviceId;
        private CharSequence mName;
        private String mBiometricId;

        public Identifier(){

        }

        public Identifier(CharSequence name, String biometricId, long deviceId) {
        mName = name;
        mBiometricId = biometricId;
        mDeviceId = deviceId;
    }

        public void setDeviceId (long deviceId) {
        mDeviceId = deviceId;
    }

        public void setName (CharSequence name) {
        mName = name;
    }

        public long getDeviceId() {
        return mDeviceId;
    }

        public CharSequence getName() {
        return mName;
    }

        public String getBiometricId() {
        return mBiometricId;
    }
    }

    /**
     * A wrapper class for AuthenticationCallback.
     */
    abstract class AuthenticationCallback {

        /**
         * Called when an unrecoverable error has been encountered
         * and the operation is complete.
         * @param errorCode The ID of this error.
         * @param errString The message of this error.
         */
        public void onAuthenticationError (int errorCode, CharSequence errString) {
        }

        /**
         * Called when a recoverable error has been encountered
         * during authentication. The help string is provided to give
         * insight into how to correct the error.
         * @param help_code The ID of this help message.
         * @param helpString The help message.
         */
        public void onAuthenticationHelp (int help_code, CharSequence helpString)   {
        }

        /**
         * No-op by default like the other callbacks, so subclasses override only what they use.
         */
        public void onAuthenticationAcquired(int acquireInfo) { }
        /**
         * Called when authentication fails.
         */
        public void onAuthenticationFailed()  {
        }
    }

    public abstract boolean hasEnrolledTemplates();

    public abstract boolean isHardwareDetected();

    /**
     * This overload ties the attempt to a CryptoObject; the other authenticates without one.
     */
    public abstract void authenticate(@NonNull CryptoObject crypto,
                                      @NonNull CancellationSignal cancel,
                                      @NonNull Executor executor,
                                      @NonNull AuthenticationCallback callback);

    public abstract void authenticate(@NonNull CancellationSignal cancel,
                                      @NonNull Executor executor,
                                      @NonNull AuthenticationCallback callback);
}
