package com.microblink.view.viewfinder.managers;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.view.viewfinder.ViewfinderShapeView;

/**
 * Shows the splash of a document side inside the viewfinder (icon, message and a tinted fill) and
 * clears it again with a fade.
 */
public class DocumentViewfinderManager {

    @NonNull
    private final ViewfinderShapeView viewfinder;
    @NonNull
    private final TextView messageView;
    @NonNull
    private final ImageView iconView;

    public DocumentViewfinderManager(@NonNull ViewfinderShapeView viewfinder, @NonNull TextView messageView, @NonNull ImageView iconView) {
        this.viewfinder = viewfinder;
        this.messageView = messageView;
        this.iconView = iconView;
    }

    /** Shows the icon and message over the viewfinder filled with the given colour resource. */
    public void showSplashScreen(@Nullable CharSequence message, @DrawableRes int iconResId, @ColorRes int colorResId) {
        viewfinder.post(new UpdateTextAndIconRunnable(this, iconResId, message, colorResId));
    }

    /** After delayMs, fades the splash out over durationMs, then runs endAction. */
    public void clearSplashScreen(long delayMs, long durationMs, @Nullable Runnable endAction) {
        viewfinder.postDelayed(new StartSplashRunnable(this, durationMs, endAction), delayMs);
    }

    static ViewfinderShapeView getViewfinder(@NonNull DocumentViewfinderManager manager) {
        return manager.viewfinder;
    }

    static TextView getMessageView(@NonNull DocumentViewfinderManager manager) {
        return manager.messageView;
    }

    static ImageView getIconView(@NonNull DocumentViewfinderManager manager) {
        return manager.iconView;
    }
}
