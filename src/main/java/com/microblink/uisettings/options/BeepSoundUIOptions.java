/*
 * Lets a settings class expose the resource ID of its beep sound.
 */
package com.microblink.uisettings.options;

public interface BeepSoundUIOptions {
    int getBeepSoundResourceID();

    void setBeepSoundResourceID(int beepSoundResourceID);
}
