/*
 * Static bridge from the capture screen into native code. It carries user actions, help,
 * instructions, cancel, hand switching and forced capture, and returns live detection data for
 * polling.
 */
package com.drateria.sdk.fourf;

import ns.StringTable;

public class FourFUIIntegrationWrapper {

    static {
        // Both libraries load during class initialisation, before any native method here can be
        // bound.
        System.loadLibrary(StringTable.get(41975));
        System.loadLibrary(StringTable.get(41976));
    }

    private static native void handledBlockingUIInstructionWithAction(int actionCode);

    /**
     * Passes the action's integer code, because the native method takes an int.
     */
    public static void handledBlockingUIInstruction(FourFUIInterface.UserAction action){
        handledBlockingUIInstructionWithAction(action.getCode());
    }

    public static native void requestHelp();

    public static native void requestInstructions();

    public static native void requestCancel();

    public static native void requestSwitchHand();

    public static native void requestForceCapture();

    /**
     * Four floats per rectangle, followed by one trailing value.
     */
    public static native float[]  getRealTimeInfo();

}
