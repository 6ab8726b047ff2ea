/*
 * Hides the viewfinder's overlay by zeroing its inner alpha and making the icon and message
 * invisible, then runs the splash runnable's end action if one was given, reading all state
 * through that splash runnable.
 */
package com.microblink.view.viewfinder.managers;

import android.view.View;

class HideViewfinderRunnable implements Runnable {
    final /* synthetic */ StartSplashRunnable splash;
    public HideViewfinderRunnable(final StartSplashRunnable splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        DocumentViewfinderManager.getViewfinder(splash.manager).setInnerAlpha(0.0f);
        DocumentViewfinderManager.getIconView(splash.manager).setVisibility(View.INVISIBLE);
        DocumentViewfinderManager.getMessageView(splash.manager).setVisibility(View.INVISIBLE);
        if (splash.endAction != null) {
            splash.endAction.run();
        }
    }
}
