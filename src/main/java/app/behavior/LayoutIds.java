/*
 * Holds two layout ids in public static fields that are not final, so callers may reassign them.
 */
package app.behavior;

import com.drabelio.builder.R;

/**
 * Layout File Resourse Id
 */

abstract public class LayoutIds {
    public static int behaviorLayout = R.layout.layout_behavior_1;
    public static int standFrameLayout = R.layout.layout_behavior_stand_frame;
}
