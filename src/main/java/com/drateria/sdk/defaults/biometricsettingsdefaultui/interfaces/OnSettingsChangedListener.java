/*
 * A single callback, with no arguments, for settings changes.
 */
package com.drateria.sdk.defaults.biometricsettingsdefaultui.interfaces;

public interface OnSettingsChangedListener {

    void onSettingsChanged();
}
