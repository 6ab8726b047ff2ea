/*
 * Shows a status on the viewfinder: sets the icon image and message text, makes both visible at
 * full alpha, and tints the viewfinder's inner area with a color resource at alpha 0.67. It
 * reverses what HideViewfinderRunnable does to the same three views.
 */
package com.microblink.view.viewfinder.managers;

import android.view.View;

import androidx.core.content.ContextCompat;

class UpdateTextAndIconRunnable implements Runnable {
    final /* synthetic */ DocumentViewfinderManager manager;
    final /* synthetic */ int iconResId;
    final /* synthetic */ CharSequence text;
    final /* synthetic */ int colorResId;

    public UpdateTextAndIconRunnable(final DocumentViewfinderManager manager, final int iconResId, final CharSequence text, final int colorResId) {
        this.manager = manager;
        this.iconResId = iconResId;
        this.text = text;
        this.colorResId = colorResId;
    }

    @Override
    public void run() {
        DocumentViewfinderManager.getIconView(manager).setImageResource(iconResId);
        DocumentViewfinderManager.getMessageView(manager).setText(text);
        DocumentViewfinderManager.getMessageView(manager).setVisibility(View.VISIBLE);
        DocumentViewfinderManager.getIconView(manager).setVisibility(View.VISIBLE);
        // The color resource id is resolved to a color int through the viewfinder's own context,
        // so colorResId must name a color resource or ContextCompat.getColor throws.
        DocumentViewfinderManager.getViewfinder(manager).setInnerColor(ContextCompat.getColor(DocumentViewfinderManager.getViewfinder(manager).getContext(), colorResId));
        DocumentViewfinderManager.getViewfinder(manager).setInnerAlpha(0.67f);
        DocumentViewfinderManager.getMessageView(manager).setAlpha(1.0f);
        DocumentViewfinderManager.getIconView(manager).setAlpha(1.0f);
    }
}
