package org.apache.cordova.touchid;

import android.app.DialogFragment;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The fingerprint prompt of FingerprintAuth: while shown it listens on the fingerprint sensor with
 * the crypto object, and reports success, cancel, errors and lockout back to FingerprintAuth.
 */
public class FingerprintAuthenticationDialogFragment extends DialogFragment {
    private FingerprintAuth mFingerPrintAuth;
    private FingerprintManager.CryptoObject mCryptoObject;
    private CancellationSignal mCancellationSignal;

    public void setmFingerPrintAuth(FingerprintAuth fingerPrintAuth) {
        mFingerPrintAuth = fingerPrintAuth;
    }

    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        mCryptoObject = cryptoObject;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(getActivity());
        Bundle args = getArguments();
        if (args != null) {
            for (String key : args.keySet()) {
                if (args.get(key) instanceof String) {
                    message.setText(args.getString(key));
                }
            }
        }
        layout.addView(message);
        Button cancel = new Button(getActivity());
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            dismiss();
            if (mFingerPrintAuth != null) {
                mFingerPrintAuth.onCancelled();
            }
        });
        layout.addView(cancel);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        FingerprintManager manager = getActivity().getSystemService(FingerprintManager.class);
        if (manager == null || mCryptoObject == null) {
            return;
        }
        mCancellationSignal = new CancellationSignal();
        manager.authenticate(mCryptoObject, mCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                dismiss();
                if (mFingerPrintAuth != null) {
                    mFingerPrintAuth.onAuthenticated(true);
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (mFingerPrintAuth == null) {
                    return;
                }
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                        || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                    mFingerPrintAuth.onErrorLockout();
                } else if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    mFingerPrintAuth.onError();
                }
            }
        }, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }
}
