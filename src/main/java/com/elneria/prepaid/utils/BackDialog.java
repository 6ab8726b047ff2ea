/*
 * Shows a modal yes/no dialog with no title, centred on screen, and reports the pressed button to
 * a BooleanClickListener as true for the positive button and false for the negative one.
 */
package com.elneria.prepaid.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.elneria.prepaid.BooleanClickListener;
import com.elneria.prepaid.R;

public final class BackDialog {
    public static void show(Context context, final BooleanClickListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close it, so it closes only through one of the two
        // buttons below.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.back_dialog);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.colorTransparent);
        window.setGravity(Gravity.CENTER);

        View btnNo = dialog.findViewById(R.id.NegativeButton);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener never sees it
                // still on screen.
                dialog.dismiss();
                listener.onClick(false);
            }
        });

        View btnYes = dialog.findViewById(R.id.PositiveButton);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(true);
            }
        });
        dialog.show();
    }
}
