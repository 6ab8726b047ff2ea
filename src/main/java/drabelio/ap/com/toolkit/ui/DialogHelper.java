/*
 * Keeps at most one dialog over an activity. alert and showProgressDialog each dismiss the current
 * dialog before showing a new one, then store the new one in the dialog field. Both do nothing
 * when there is no activity or the activity is finishing. After release drops the activity, every
 * later show call does nothing.
 */
package drabelio.ap.com.toolkit.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/** Shows one dialog at a time over an activity: an alert or a progress dialog. */
public class DialogHelper {
    private Activity activity;
    private Dialog dialog;

    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void alert(String title, String message, String positive, DialogInterface.OnClickListener onPositive,
                      String negative, DialogInterface.OnClickListener onNegative) {
        // Showing a window on a finishing activity can throw WindowManager.BadTokenException, so
        // the request is dropped silently.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setCancelable(false);
        // A null label leaves that button out. With both labels null, the alert has no button to
        // close it.
        if (positive != null) {
            builder.setPositiveButton(positive, onPositive);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, onNegative);
        }
        // builder.show creates and shows the dialog in one step, so isShowing is true right away.
        dialog = builder.show();
    }

    public void showProgressDialog(String message, boolean cancelable, DialogInterface.OnCancelListener onCancel,
                                   boolean indeterminate) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissDialog();
        ProgressDialog progress = new ProgressDialog(activity);
        progress.setMessage(message);
        progress.setCancelable(cancelable);
        progress.setOnCancelListener(onCancel);
        progress.setIndeterminate(indeterminate);
        progress.show();
        dialog = progress;
    }

    /**
     * Dismisses the dialog only when it is showing, but clears the field in every case.
     */
    public void dismissDialog() {
        if (isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Dismisses a dialog even when it is not showing, such as one hidden with hide(), before
     * clearing the field.
     */
    public void forceDismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public void release() {
        forceDismissDialog();
        activity = null;
    }
}
