/*
 * Builds an alert that cannot be cancelled, with a message chosen by the error's type, and a
 * single OK button that dismisses it and then runs an optional callback.
 */
package com.microblink.fragment.overlay.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.library.R;
import com.microblink.recognition.InvalidLicenceKeyException;

/**
 * Makes the dialog an overlay shows when the camera or the recognizer fails. Its only button runs
 * the given action (the overlays leave the scan screen with it).
 */
public class ErrorDialogFactory {

    @NonNull
    public AlertDialog createErrorDialog(@NonNull Activity activity, @NonNull Throwable error, @Nullable final Runnable onDismiss) {
        // Because it is not cancelable, back presses and outside taps do not close it, so the OK
        // button is the way out and the place where onDismiss runs.
        return new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.mb_warning_title)
                .setMessage(messageFor(error))
                .setNeutralButton(R.string.mb_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (onDismiss != null) {
                            onDismiss.run();
                        }
                    }
                })
                .create();
    }

    private static int messageFor(@NonNull Throwable error) {
        // A camera SecurityException is checked first, then an invalid licence; any other
        // throwable gets the generic initialization message.
        if (error instanceof SecurityException) {
            return R.string.mb_camera_not_allowed;
        }
        if (error instanceof InvalidLicenceKeyException) {
            return R.string.mb_invalid_license;
        }
        return R.string.mb_error_initializing;
    }
}
