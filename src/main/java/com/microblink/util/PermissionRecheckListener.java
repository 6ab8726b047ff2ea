/*
 * Forwards each view click to CameraPermissionManager.recheckPermission for the manager given at
 * construction.
 */
package com.microblink.util;

import android.view.View;

/*
 * Private API class
 */
class PermissionRecheckListener implements View.OnClickListener {
    final CameraPermissionManager manager;

    public PermissionRecheckListener(CameraPermissionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        CameraPermissionManager.recheckPermission(manager);
    }
}
