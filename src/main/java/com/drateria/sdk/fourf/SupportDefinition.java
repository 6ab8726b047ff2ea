/*
 * Device-specific camera rules, each decided by matching Devices.getDeviceName() against strings
 * looked up from StringTable. Small predicates switch workarounds for field of view, focus
 * distance, metering, zoom, capture aborts and manual focus. queryDeviceSupported applies the
 * allow and block lists, and selectCamera picks between FourFCamera1 and FourFCamera2. Four custom
 * lists can be replaced at runtime through setters, and the public disableTorch flag also forces
 * FourFCamera1. All state is static, so each check uses whatever lists and flag are in place when
 * it is called.
 */
package com.drateria.sdk.fourf;

import android.content.Context;
import android.os.Build;

import com.drateria.sdk.fourf.camera.FourFCamera1;
import com.drateria.sdk.fourf.camera.FourFCamera2;
import com.drateria.sdk.fourf.camera.FourFCameraException;
import com.drateria.sdk.fourf.camera.IFourFCamera;
import com.drateria.sdk.model.help.Devices;

import ns.StringTable;

public class SupportDefinition {

    /**
     * Built-in names that make forceCamera1 choose FourFCamera1. Matching uses contains, so the
     * name can appear anywhere in the device name.
     */
    private static String[] cam1_list = new String[] {
            StringTable.get(42252),
            StringTable.get(42253),
            StringTable.get(42254),
            StringTable.get(42255),
            StringTable.get(42256),
            StringTable.get(42257),
            StringTable.get(42258),
            StringTable.get(42259),
            StringTable.get(42260),
            StringTable.get(42261),
            StringTable.get(42262),
            StringTable.get(42263),
            StringTable.get(42264),
            StringTable.get(42265),
            StringTable.get(42266),
    };

    /**
     * Checked after cam1_list. setCustomCamera1List replaces this array, and a null array would
     * make forceCamera1's loop throw.
     */
    private static String[] custom_cam1_list = new String[] {
            StringTable.get(42267),
    };

    /**
     * Names that make forceManualFocus return true, alongside the replaceable
     * custom_manual_focus_list.
     */
    private static String[] manual_focus_list = new String[] {
          StringTable.get(42268),
    };

    private static String[] custom_manual_focus_list = new String[] {
          StringTable.get(42269),
    };

    /**
     Specify phones which sensor FOV cannot be read accurately, and so are to default to approximate
     data.
     */
    public static boolean use_approximate_fov_only() {
        // Substring matching: any of the three names appearing anywhere in the device name selects
        // approximate field-of-view data.
        String dev_name = Devices.getDeviceName();
        return dev_name.contains(StringTable.get(42283)) || dev_name.contains(StringTable.get(42284)) || dev_name.contains(StringTable.get(42285));
    }


    /**
     Some phones report the minimum_focus_distance incorrectly, so it should not be read on them.
     */
    public static boolean unreliableFocusDistanceCapable() {
        String dev_name = Devices.getDeviceName();

        // The prefix checks apply only when Build.MANUFACTURER equals the looked-up value exactly,
        // case included. The substring check below applies to every manufacturer.
        if(Build.MANUFACTURER.equals(StringTable.get(42278))) {
            if (dev_name.startsWith(StringTable.get(42279)) ||
                  dev_name.startsWith(StringTable.get(42280)) ||
                  dev_name.startsWith(StringTable.get(42281))) {
                return true;
            }
        }
        if(dev_name.contains(StringTable.get(42282)) ) {
            return true;
        }
        return false;
    }

    /** Specify devices known to be unreliable when attempting to aquires metering areas.*/
    public static boolean use_metering_areas() {
        String dev_name = Devices.getDeviceName();
        // Inverted result: true for every device except those whose name contains the listed
        // string.
        return !dev_name.contains(StringTable.get(42286));
    }

    /**
     * Allow and block lists match by prefix with startsWith, unlike the contains checks elsewhere
     * in this file.
     */
    private static String[] allow_list = new String[] {
        StringTable.get(42270),
    };

    private static String[] block_list = new String[] {
       StringTable.get(42271),
    };

    private static String[] custom_allow_list = new String[] {
        StringTable.get(42272),
    };

    private static String[] custom_block_list = new String[] {
        StringTable.get(42273),
    };

    /** On devices where automatic indication of manual focus capable is unreliable, force it*/
    public static boolean forceManualFocus() {
        String dev_name = Devices.getDeviceName();
        // Returns on the first match. The built-in list is tried before the custom one, though
        // either one matching gives the same result.
        for(String s: manual_focus_list) {
            if(dev_name.contains(s)) {
                return true;
            }
        }
        for(String s: custom_manual_focus_list) {
            if(dev_name.contains(s)) {
                return true;
            }
        }

        return false;
    }

    /** Override the reported minimum_focus_distance with a custom value*/
    public static boolean override_min_focus_distance() {
        String dev_name = Devices.getDeviceName();
        if(dev_name.contains(StringTable.get(42276))) {
            return true;
        }
        return false;
    }

    /** Do devices require a stop-repeating-capture-request before taking a single shot capture? */
    public static boolean requires_capture_abort() {
        if(Devices.getDeviceName().contains(StringTable.get(42277))) {
            return true;
        }
        return false;
    }

    public static boolean canPreviewZoom() {
        String dev_name = Devices.getDeviceName();
        // Preview zoom is refused only for the two listed names; every other device returns true.
        if(
            dev_name.contains(StringTable.get(42274)) ||
            dev_name.contains(StringTable.get(42275))) {
            return false;
        }
        return true;
    }

    private static boolean forceCamera1() {
        String dev_name = Devices.getDeviceName();
        for(String s: cam1_list) {
            if(dev_name.contains(s)) {
                return true;
            }
        }

        for(String s: custom_cam1_list) {
            if(dev_name.contains(s)) {
                return true;
            }
        }

        // Disabling the torch forces FourFCamera1 regardless of the device name.
        if(disableTorch) {
            return true;
        }
        return false;
    }

    public static boolean queryDeviceSupported() {
        String dev_name = Devices.getDeviceName();
        // Order decides overlaps: allow lists are checked before block lists, so a name matching
        // both is supported. A name matching neither is also supported, so the block lists alone
        // cause rejection.
        for(String s: allow_list) {
            if(dev_name.startsWith(s)) {
                return true;
            }
        }
        for(String s: custom_allow_list) {
            if (dev_name.startsWith(s)) {
                return true;
            }
        }
        for(String s: block_list) {
            if(dev_name.startsWith(s)) {
                return false;
            }
        }
        for(String s: custom_block_list) {
            if (dev_name.startsWith(s)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Read by forceCamera1 on each selectCamera call. Changing it does not affect a camera that
     * has already been created.
     */
    public static boolean disableTorch = false;

    /**
     * Uses camera 1 for listed devices or when the torch is disabled; otherwise uses camera 2
     * if it is manual focus capable, falling back to camera 1.
     */
    public static IFourFCamera selectCamera(Context ctx)
        throws FourFCameraException {
        if (forceCamera1()) {
            return new FourFCamera1(ctx);
        }
        // FourFCamera2 is constructed first so its manual focus capability can be queried. If that
        // capability is missing, this instance is dropped and FourFCamera1 is returned.
        IFourFCamera cam2 = new FourFCamera2(ctx);
        if(!cam2.getManualFocusCapable()){
            return new FourFCamera1(ctx);
        }
        return cam2;
    }

    /**
     * Replaces the custom list rather than adding to it. The array is stored by reference, so
     * later edits to it by the caller change the matching.
     */
    public static void setCustomAllowList(String[] allowList) {
        SupportDefinition.custom_allow_list = allowList;
    }

    public static void setCustomBlockList(String[] blockList) {
        SupportDefinition.custom_block_list = blockList;
    }

    public static void setCustomCamera1List(String[] cam1List) {
        SupportDefinition.custom_cam1_list = cam1List;
    }

    public static void setCustomManualFocusList(String[] manualFocusList) {
        SupportDefinition.custom_manual_focus_list = manualFocusList;
    }
}
