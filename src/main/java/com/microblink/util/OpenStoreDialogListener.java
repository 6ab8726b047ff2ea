/*
 * Handles the OK button of the dialog shown by PermissionHelpClickListener. It closes the dialog
 * and hides the manager's overlay view. Unless the app is an instant app, it then starts an
 * activity whose URI is a table string followed by the app's package name.
 */
package com.microblink.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.microblink.secured.LogMessageBuilder;

import ns.StringTable;

/*
 * Private API class
 */
class OpenStoreDialogListener implements DialogInterface.OnClickListener {
    final PermissionHelpClickListener listener;
    final boolean instantApp;

    public OpenStoreDialogListener(PermissionHelpClickListener listener, boolean instantApp) {
        this.listener = listener;
        this.instantApp = instantApp;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CameraPermissionManager.getOverlayView(listener.manager).setVisibility(View.GONE);

        // The flag is fixed when the dialog is built, so instant apps only get the dismissal and
        // hidden overlay, with no activity launch.
        if (!instantApp) {
            Context context = CameraPermissionManager.getView(listener.manager).getContext();
            Uri uri = Uri.parse(LogMessageBuilder.start(StringTable.string(422)).append(CameraPermissionManager.getView(listener.manager).getContext().getPackageName()).toString());
            String action = StringTable.string(423);
            context.startActivity(new Intent(action, uri));
        }
    }
}
