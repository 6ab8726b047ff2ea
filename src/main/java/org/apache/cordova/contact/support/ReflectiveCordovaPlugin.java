package org.apache.cordova.contact.support;

import org.apache.cordova.CordovaPlugin;

/**
 * Cordova plugin whose actions are methods marked with {@link CordovaMethod}.
 */
public abstract class ReflectiveCordovaPlugin extends CordovaPlugin {

    /**
     * Thread a {@link CordovaMethod} is invoked on.
     */
    public enum ExecutionThread {
        MAIN
    }
}
