/*
 * Themes a context with an overlay named in a view's attributes or default style, then applies any
 * theme set directly on the view on top.
 */
package util.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import app.constants.MessageCodes;
import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeHelper {
    public static final int[] styleAttrs = {MessageCodes.themeOverlay};
    // android.R.attr.theme followed by the app's own theme attribute
    public static final int[] themeAttrs = {16842752, MessageCodes.theme};

    public static int resolveThemeId(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, themeAttrs);
        // A result of 0 means the attribute is unset, so the platform theme at index 0 wins over
        // the app's at index 1.
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        int resourceId2 = obtainStyledAttributes.getResourceId(1, 0);
        obtainStyledAttributes.recycle();
        return resourceId == 0 ? resourceId2 : resourceId;
    }

    public static int resolveStyleId(Context context, AttributeSet attributeSet, int i10, int i11) {
        // i10 and i11 act as default style attribute and resource when the set lacks the overlay.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, styleAttrs, i10, i11);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.recycle();
        return resourceId;
    }

    public static Context wrapWithStyle(Context context, AttributeSet attributeSet, int i10, int i11) {
        int resolveStyleId = resolveStyleId(context, attributeSet, i10, i11);
        boolean alreadyThemed = (context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == resolveStyleId;
        // Returning early when the overlay is absent or already applied keeps repeated calls from
        // stacking wrappers.
        if (resolveStyleId == 0 || alreadyThemed) {
            return context;
        }
        ContextThemeWrapper wrapped = new ContextThemeWrapper(context, resolveStyleId);
        int resolveThemeId = resolveThemeId(context, attributeSet);
        if (resolveThemeId != 0) {
            // Forced application lets the view's own theme override values the overlay set.
            wrapped.getTheme().applyStyle(resolveThemeId, true);
        }
        return wrapped;
    }
}
