/*
 * Builds the viewfinder splash animation from the manager's viewfinder, message and icon views and
 * the duration in milliseconds, and starts it at once when run.
 */
package com.microblink.view.viewfinder.managers;

class StartSplashRunnable implements Runnable {
    final /* synthetic */ DocumentViewfinderManager manager;
    final /* synthetic */ long durationMs;
    final /* synthetic */ Runnable endAction;

    public StartSplashRunnable(final DocumentViewfinderManager manager, final long durationMs, final Runnable endAction) {
        this.manager = manager;
        this.durationMs = durationMs;
        this.endAction = endAction;
    }

    @Override
    public void run() {
        // The HideViewfinderRunnable keeps this object so it can read the manager and the caller's
        // end action back from it.
        ViewfinderAnimationUtil.createSplashAnimation(durationMs, new HideViewfinderRunnable(this), DocumentViewfinderManager.getViewfinder(manager), DocumentViewfinderManager.getMessageView(manager), DocumentViewfinderManager.getIconView(manager)).start();
    }
}
