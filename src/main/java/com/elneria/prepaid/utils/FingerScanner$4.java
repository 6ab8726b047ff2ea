/*
 * When the class loads, the static block first calls a reflected static method with no arguments
 * to get an enum's values, and sizes the table from that array. It then reads six constants one by
 * one as static fields, each from a class looked up through ClassRegistry, and stores case numbers
 * 1 to 6 at their ordinals. A constant that is missing only leaves its own slot at 0. Any other
 * failure escapes the initializer and stops the class from loading.
 */
package com.elneria.prepaid.utils;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.elneria.prepaid.fleckBiometric.ClassRegistry;

import ns.StringTable;

// Maps the ordinals of an enum resolved at runtime to switch case numbers.
final class FingerScanner$4 {
    /**
     * The length equals the number of enum values, so every ordinal is a valid index; slots that
     * are never set stay 0.
     */
    static final int[] switchMap;

    static {
        try {
            String opaqueText = StringTable.get(4388);
            Object[] values;
            try {
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                // The array this call returns is used only for its length.
                values = (Object[]) ((Class) ClassRegistry.lookup((char) (9089
                        - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                        (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 266,
                        37 - View.resolveSizeAndState(0, 0, 0))).getMethod(StringTable.get(4389), new Class[0]).invoke(null, new Object[0]);
            } catch (Throwable e) {
                // The InvocationTargetException is unwrapped so that the method's own failure is
                // what reaches the outer handler.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            switchMap = new int[values.length];
            try {
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // The constant is read as a static field and its ordinal picks the slot; the
                // blocks below store 2 through 6 the same way.
                switchMap[((Enum) ((Class) ClassRegistry.lookup((char) (9088
                        - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)),
                        (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 265,
                        37 - View.getDefaultSize(0, 0))).getField(StringTable.get(4390)).get(null)).ordinal()] = 1;
            } catch (NoSuchFieldError | NoSuchFieldException e) {
            }
            // Each constant has its own try, so a NoSuchFieldException or NoSuchFieldError skips
            // only that slot.
            try {
                float maxVolume = AudioTrack.getMaxVolume();
                switchMap[((Enum) ((Class) ClassRegistry.lookup((char) (9089
                        - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)), 265 - TextUtils.indexOf(opaqueText, '0'),
                        37 - View.MeasureSpec.getSize(0))).getField(StringTable.get(4391)).get(null)).ordinal()] = 2;
            } catch (NoSuchFieldError | NoSuchFieldException e) {
            }
            try {
                int[] map = switchMap;
                char c = (char) (View.MeasureSpec.getSize(0) + 9088);
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                map[((Enum) ((Class) ClassRegistry.lookup(c,
                        (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 266,
                        36 - android.os.Process.getGidForName(opaqueText))).getField(StringTable.get(4392)).get(null)).ordinal()] = 3;
            } catch (NoSuchFieldError | NoSuchFieldException e) {
            }
            try {
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int[] map = switchMap;
                char c = (char) ((convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1)
                        + 9088);
                int i = TextUtils.getOffsetBefore(opaqueText, 0) + 266;
                float minVolume = AudioTrack.getMinVolume();
                map[((Enum) ((Class) ClassRegistry.lookup(c, i,
                        37 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1))).getField(StringTable.get(4393)).get(null))
                        .ordinal()] = 4;
            } catch (NoSuchFieldError | NoSuchFieldException e) {
            }
            try {
                switchMap[((Enum) ((Class) ClassRegistry.lookup((char) (9088
                        - View.MeasureSpec.getSize(0)), ExpandableListView.getPackedPositionGroup(0L) + 266,
                        View.MeasureSpec.getMode(0) + 37)).getField(StringTable.get(4394)).get(null)).ordinal()] = 5;
            } catch (NoSuchFieldError | NoSuchFieldException e) {
            }
            try {
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                switchMap[((Enum) ((Class) ClassRegistry.lookup((char) (9089
                        - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                        314 - AndroidCharacter.getMirror('0'), (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 37))
                        .getField(StringTable.get(4395)).get(null)).ordinal()] = 6;
            } catch (NoSuchFieldError | NoSuchFieldException e) {
            }
        } catch (Throwable undeclared) {
            // A checked throwable can leave the static initializer this way; the JVM then reports
            // it wrapped in ExceptionInInitializerError.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
