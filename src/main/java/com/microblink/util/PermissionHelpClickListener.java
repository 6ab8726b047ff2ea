/*
 * On a click, shows a warning dialog for the manager's view context, with a help message that
 * depends on whether the manager reports an instant app.
 */
package com.microblink.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.microblink.library.R;

/*
 * Private API class
 */
class PermissionHelpClickListener implements View.OnClickListener {
    final CameraPermissionManager manager;

    public PermissionHelpClickListener(CameraPermissionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        Context ctx = CameraPermissionManager.getView(manager).getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        // One flag picks both the message and OpenStoreDialogListener's behaviour. Keeping it that
        // way means the text always matches what the OK button does.
        boolean instantApp = CameraPermissionManager.isInstantApp(manager, ctx);
        // The dialog is not cancelable, so it closes only through the OK button.
        builder.setCancelable(false)
                .setTitle(R.string.mb_warning_title)
                .setMessage(instantApp ? R.string.mb_enable_permission_help_instant_app : R.string.mb_enable_permission_help)
                .setNeutralButton(R.string.mb_ok, new OpenStoreDialogListener(this, instantApp))
                .create().show();
    }
}
