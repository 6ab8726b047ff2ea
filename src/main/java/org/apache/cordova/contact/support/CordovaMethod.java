package org.apache.cordova.contact.support;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so plugin methods can be inspected reflectively. The thread defaults to MAIN and
 * the action defaults to empty.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CordovaMethod {
    // execution thread invoked on
    ReflectiveCordovaPlugin.ExecutionThread value() default ReflectiveCordovaPlugin.ExecutionThread.MAIN;

    // action name the method handles, empty by default
    String action () default "";
}
