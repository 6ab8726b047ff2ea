package org.apache.cordova.contact.support;

import java.lang.reflect.Method;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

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

    /**
     * Calls the method whose {@link CordovaMethod} names the action (its own name when the action is
     * empty) with the arguments and the callback; false for an action that no method handles.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        for (Method method : getClass().getDeclaredMethods()) {
            CordovaMethod annotation = method.getAnnotation(CordovaMethod.class);
            if (annotation != null && action.equals(annotation.action().isEmpty() ? method.getName() : annotation.action())) {
                try {
                    method.setAccessible(true);
                    method.invoke(this, args, callbackContext);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
                return true;
            }
        }
        return false;
    }
}
