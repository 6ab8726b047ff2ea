/*
 * Lets scan settings name the layout resource used as the splash screen.
 */
package com.microblink.uisettings.options;

public interface SplashScreenUIOptions {
    int getSplashScreenLayoutResourceID();

    void setSplashScreenLayoutResourceID(int layoutResourceID);
}
