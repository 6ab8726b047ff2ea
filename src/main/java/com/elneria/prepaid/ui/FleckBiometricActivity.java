/*
 * Runs a full-screen, landscape fingerprint capture screen around a FingerScanner. onCreate checks
 * one permission: if it is held, the scanner starts at once; if not, the permission is requested,
 * and the scanner starts once it is granted or the activity finishes if it is denied. The back
 * button and the system back key both show BackDialog, then exit or cancel the exit based on the
 * answer. A hasPermissions flag limits resume, stop and release to sessions where start could have
 * run.
 */
package com.elneria.prepaid.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elneria.prepaid.PrepaidApplication;
import com.elneria.prepaid.R;
import com.elneria.prepaid.utils.BackDialog;
import com.elneria.prepaid.utils.CoreDataListener;
import com.elneria.prepaid.utils.FingerScanner;

import ns.StringTable;

public class FleckBiometricActivity<T> extends AppCompatActivity implements CoreDataListener<T> {

    private TextView backButton;

    /**
     * Null until onCreate creates it, which happens before the permission check so that the
     * listeners and onDestroy always have an instance.
     */
    private FingerScanner fleckBio = null;

    /**
     * The request code passed to requestPermissions; onRequestPermissionsResult does not compare
     * it.
     */
    private int PERMISSION_ALL = 1;

    /**
     * Becomes true only just before init runs on either path, and decides whether onResume and
     * onDestroy touch the scanner.
     */
    private boolean hasPermissions = false;

    /**
     * Returns false at the first permission not granted; a null context, null array or empty array
     * gives true.
     */
    private boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Called from onCreate and from onRequestPermissionsResult, each of which sets hasPermissions
     * first.
     */
    private void init(){
        fleckBio.start();
    }

    private void initUI() {

        backButton = findViewById(R.id.button_back);
        // The scanner is paused before the dialog; a true answer exits and false cancels the exit.
        backButton.setOnClickListener((View view) -> {
            fleckBio.pause();
            BackDialog.show(this, (boolean res) -> {
                if(res) fleckBio.exit();
                else fleckBio.cancelExit();
            });
        });
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Must come before setContentView, since Android rejects window feature requests after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.fleckbiometric);

        // Publishes this instance through a static field on the application class, where it stays
        // until something replaces it.
        PrepaidApplication.activity = this;

        String[] requestPermissions = new String[] {StringTable.get(1910)};

        fleckBio = new FingerScanner(this);

        if(hasPermissions(this, requestPermissions)) {
            hasPermissions = true;
            init();
        }else {
            hasPermissions = false;
            ActivityCompat.requestPermissions(this, requestPermissions, PERMISSION_ALL);
        }

        // Runs whether or not permission was granted, so the back button works while the
        // permission request is pending.
        initUI();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the system back key never finishes the activity directly; unlike
        // the back button, it does not pause the scanner first.
        BackDialog.show(this, (boolean res) -> {
            if(res) fleckBio.exit();
            else fleckBio.cancelExit();
        });
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();
        // Stops and releases only if permission was held.
        if(hasPermissions) {
            fleckBio.stop();
            fleckBio.release();
        }
    }

    @Override
    final public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // An empty grantResults means the request was interrupted: neither init nor finish.
        if(grantResults.length == 0) return;
        // A single denied entry finishes the activity: [GRANTED] leads to init and [DENIED] leads
        // to finish.
        boolean allPermissionsGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                allPermissionsGranted = false;
                break;
            }
        }

        if(allPermissionsGranted) {
            hasPermissions = true;
            init();
        }else this.finish();
    }

    @Override
    public final void onResume() {

        // On a launch where the permission is already held, the start in onCreate is followed
        // right away by a resume here.
        super.onResume();
        // Resumes only if permission was held.
        if(hasPermissions)
            fleckBio.resume();
    }

    @Override
    public void captureResponse(T data) {

    }




}
