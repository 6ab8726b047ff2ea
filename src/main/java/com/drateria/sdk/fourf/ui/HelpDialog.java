package com.drateria.sdk.fourf.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.drateria.sdk.fourf.FourFUIIntegrationWrapper;
import com.drateria.sdk.fourf.FourFUIInterface;

import ns.WindowHelper;

/**
 * Dialog used for the help button of the guidance screen. Contains the nesessary buttons and page sequence
 * as expected from the SDK
 */
public class HelpDialog extends Dialog {
    /**
     * Only the context and theme are passed on; the window is configured later, in setup().
     */
    public HelpDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * In the setup function we customize the look of the help screen
     */
    public void setup(){
        // This must run before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        /**
         * Here we set the fullscreen flag on the window
         * when using the help dialog
         */
        WindowHelper.setWindowFlags(getWindow(), WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        /**
         * The contents of the help screen are made and customized on this xml
         * We also set it to the overlay dialog window
         */
        setContentView(R.layout.drateria_fourf_dialog_help);

        /**
         * Here we set the functionality of the continue button, which uses the UserAction enum
         * and dismiss the overlay window when the user taps it
         */
        Button cancel = getWindow().getDecorView().findViewById(R.id.btn_continue);
        cancel.setOnClickListener(v->{
            // The SDK is told NEXT before the dialog closes. This is the only action this dialog
            // reports.
            FourFUIIntegrationWrapper.handledBlockingUIInstruction(FourFUIInterface.UserAction.NEXT);
            dismiss();
        });
    }
}
