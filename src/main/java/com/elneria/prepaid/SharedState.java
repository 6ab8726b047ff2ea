/*
 * Process-wide static lock object and int counter.
 */
package com.elneria.prepaid;

public class SharedState {
    public static final Object LOCK = new Object();
    public static int counter = 0;
}
