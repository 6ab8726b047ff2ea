/*
 * Waits one second on the AsyncTask background thread, then calls a no-argument method on the
 * AutoFocusCallback passed to the constructor. The method is found by reflection from a
 * string-table name, and any failure escapes doInBackground unchecked.
 */
package com.elneria.prepaid.fleckBiometric;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import ns.StringTable;

public final class AutoFocusTask extends AsyncTask<Object, Object, Object> {

    private Camera.AutoFocusCallback autoFocusCallback;

    public AutoFocusTask(Camera.AutoFocusCallback autoFocusCallback) {
        this.autoFocusCallback = autoFocusCallback;
    }

    @Override
    public final Object doInBackground(Object... voids) {
        try {
            // An interrupt only cuts the wait short and is ignored, so the reflective call still
            // runs.
            Thread.sleep(1000L);
        } catch (InterruptedException ie) {
        }
        Camera.AutoFocusCallback autoFocusCallback = this.autoFocusCallback;
        Object object = autoFocusCallback;
        try {
            ((Class) ClassRegistry.lookup((char) (ViewConfiguration.getScrollDefaultDelay() >> 16), ViewConfiguration.getEdgeSlop() >> 16, 55 - ExpandableListView.getPackedPositionGroup(0L))).getMethod(StringTable.get(24017), (Class[]) null).invoke(object, null);
        } catch (Throwable t) {
            // Method.invoke wraps errors thrown by the target in InvocationTargetException, whose
            // cause is the real error; lookup errors have no cause and are thrown as they are.
            Throwable tempThrowable = t.getCause();
            // rethrow the underlying exception without declaring it
            throw rethrow(tempThrowable != null ? tempThrowable : t);
        }
        return null;
    }

    /**
     * The cast to T is erased, so the thrown type is never checked; the RuntimeException return
     * type only lets callers write throw rethrow(...), because this method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
