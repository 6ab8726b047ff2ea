/*
 * Builds, once at class load, a table that turns the ordinal of an enum constant into a case
 * number from 1 to 6. It resolves a class through ClassRegistry.lookup and calls a static
 * no-argument method named by a StringTable entry to get the constants and size the table. It then
 * reads six static fields named by further entries and stores 1 to 6 at each one's ordinal.
 * Failures other than a missing field end class initialization.
 */
package com.elneria.prepaid;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import ns.StringTable;

public final class SwitchMapHolder {

    /**
     * Indexed by ordinal; slots whose constant matched none of the six fields stay 0, and if two
     * fields hold the same constant the later number wins.
     */
    public static final int[] ordinals;

    // Maps the ordinals of a reflectively resolved enum to switch case numbers.
    static {
        try {
            // s is used only as input to the TextUtils calls inside the lookup arguments below.
            String s = StringTable.get(42360);
            final Object[] enumConstants;
            try {
            	 enumConstants = (Object[]) ((Class) com.elneria.prepaid.fleckBiometric.ClassRegistry.lookup((char) (View.combineMeasuredStates(0,
                        0) + 9088), TextUtils.lastIndexOf(s, '0', 0) + 267, View.getDefaultSize(0, 0) + 37))
                        .getMethod(StringTable.get(42361)).invoke(null);
            }
            catch (Throwable t) {
                // A reflective invoke wraps an exception thrown by the called method, so its cause
                // is rethrown to surface the original error.
                final Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            // Sized from the constant count, so every ordinal of that enum is a valid index.
            ordinals = new int[enumConstants.length];
            // Each constant is looked up in its own try, so a missing field leaves only that
            // slot at 0 and the remaining lookups still run.
            try {
                ordinals[((Enum) ((Class) com.elneria.prepaid.fleckBiometric.ClassRegistry.lookup((char) (9088
                        - (ViewConfiguration.getWindowTouchSlop() >> 8)),
                        266 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                        ExpandableListView.getPackedPositionType(0L) + 37))
                        .getField(StringTable.get(42362))
                        .get(null))
                        .ordinal()] = 1;
            }
            catch (final NoSuchFieldError | NoSuchFieldException noSuchFieldError) {
            }
            try {
                ordinals[((Enum) ((Class) com.elneria.prepaid.fleckBiometric.ClassRegistry.lookup((char) (View.MeasureSpec.makeMeasureSpec(0,
                        0) + 9088), ImageFormat.getBitsPerPixel(0) + 267, 37 - (android.os.Process.myPid() >> 22)))
                        .getField(StringTable.get(42363))
                        .get(null))
                        .ordinal()] = 2;
            }
            catch (final NoSuchFieldError | NoSuchFieldException noSuchFieldError2) {
            }
            try {
                ordinals[((Enum) ((Class) com.elneria.prepaid.fleckBiometric.ClassRegistry.lookup((char) (9088
                        - ExpandableListView.getPackedPositionType(0L)),
                        266 - (ViewConfiguration.getTapTimeout() >> 16), 37 - TextUtils.indexOf(s, s)))
                        .getField(StringTable.get(42364))
                        .get(null))
                        .ordinal()] = 3;
            }
            catch (final NoSuchFieldError | NoSuchFieldException noSuchFieldError3) {
            }
            try {
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                // Each (x < 0 ? -1 : x == 0 ? 0 : 1) term is the sign of x, adding -1, 0 or 1 to
                // its base.
                ordinals[((Enum) ((Class) com.elneria.prepaid.fleckBiometric.ClassRegistry.lookup((char) ((packedPositionForChild
                        < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 9089),
                        (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 265,
                        (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 37))
                        .getField(StringTable.get(42365))
                        .get(null))
                        .ordinal()] = 4;
            }
            catch (final NoSuchFieldError | NoSuchFieldException noSuchFieldError4) {
            }
            try {
                ordinals[((Enum) ((Class) com.elneria.prepaid.fleckBiometric.ClassRegistry.lookup((char) ((ViewConfiguration.getTapTimeout()
                        >> 16) + 9088), 265 - ExpandableListView.getPackedPositionChild(0L),
                        37 - TextUtils.getOffsetAfter(s, 0)))
                        .getField(StringTable.get(42366))
                        .get(null))
                        .ordinal()] = 5;
            }
            catch (final NoSuchFieldError | NoSuchFieldException noSuchFieldError5) {
            }
            try {
                ordinals[((Enum) ((Class) com.elneria.prepaid.fleckBiometric.ClassRegistry.lookup((char) (9088
                        - Color.alpha(0)), (ViewConfiguration.getJumpTapTimeout() >> 16) + 266, 37 - Color.alpha(0)))
                        .getField(StringTable.get(42367))
                        .get(null))
                        .ordinal()] = 6;
            }
            catch (final NoSuchFieldError | NoSuchFieldException noSuchFieldError6) {}
        }
        catch (Throwable throwable) {
            // Anything else that escapes, such as IllegalAccessException or a null field value, is
            // rethrown unchecked; the JVM reports a non-Error from a static initializer as
            // ExceptionInInitializerError, and later use of the class fails with
            // NoClassDefFoundError.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is to an erased type parameter, so no check runs and the throwable is thrown
        // unchanged; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
