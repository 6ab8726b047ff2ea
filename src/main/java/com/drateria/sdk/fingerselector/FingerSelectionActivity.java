/*
 * Shows the fragment on a fresh start and, once the fragment reports its views ready, wires its
 * two buttons to finish with a result.
 */
package com.drateria.sdk.fingerselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drateria.sdk.support.base.VeridiumBaseActivity;

import ns.StringTable;

/**
 * Hosts FingerSelectionFragment. Next answers RESULT_OK with the flag the scanner reads before it
 * starts the individual-finger capture; cancel answers RESULT_CANCELED.
 */
public class FingerSelectionActivity extends VeridiumBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger_selection);
        // Skipped on recreation, when savedInstanceState is non-null, so no second fragment is
        // made.
        if (savedInstanceState == null) {
            showFragment(new FingerSelectionFragment());
        }
    }

    /**
     * Must run after the fragment's buttons exist; a null btn_next or btn_cancel would throw here.
     */
    public void onFingerSelectionFragmentReady(FingerSelectionFragment fragment) {
        fragment.btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra's key comes from the string table; its value is always true.
                setResult(Activity.RESULT_OK, new Intent().putExtra(StringTable.get(35591), true));
                finish();
            }
        });
        fragment.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }
}
