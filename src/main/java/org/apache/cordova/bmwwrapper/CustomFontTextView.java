/*
 * A TextView that can take its typeface from an asset named by a custom layout attribute, loaded
 * through the shared Typefaces cache. Its setText can swap marked text for a string resource
 * looked up by name.
 */
package org.apache.cordova.bmwwrapper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.resources.ResourceAttrIds;

import ns.StringTable;

@SuppressLint("AppCompatCustomView")
public class CustomFontTextView extends TextView {
    public CustomFontTextView(final Context context) {
        super(context);
    }

    public CustomFontTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final Typeface customFont = getCustomTypeface(context, attrs);
        setTypeface(customFont);
    }

    public CustomFontTextView(final Context context, final AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        final Typeface customFont = getCustomTypeface(context, attrs);
        setTypeface(customFont);
    }

    private String getStringResourceByName(String aString) {
        String packageName = getContext().getPackageName();
        // getIdentifier returns 0 when this package has no resource of that name and type, and the
        // table fallback string is shown instead.
        int resId = getContext().getResources().getIdentifier(aString, StringTable.get(11132), packageName);
        if (resId == 0) {
            return StringTable.get(11133);
        } else {
            return getContext().getString(resId);
        }
    }

    public Typeface getCustomTypeface(final Context context,
                                      final AttributeSet attrs) {
        final TypedArray ta = context.obtainStyledAttributes(attrs, ResourceAttrIds.customFontAttrs);
        final String fontFileName = ta.getString(ResourceAttrIds.fontAttrIndex);
        // Stays null when the attribute is unset or loading throws, and setTypeface then keeps the
        // default face; the TypedArray is recycled either way.
        Typeface tf = null;
        if (fontFileName != null)
            try {
                tf = Typefaces.get(context, fontFileName);
            } catch (Exception ex) {

            }
        ta.recycle();
        return tf;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null && text.toString().contains(StringTable.get(11134)) &&
                text.toString().contains(StringTable.get(11134))) {
            // Each marker occurrence is replaced by another table string, and the result is used
            // as the resource name, so the resolved resource text is shown instead of the raw
            // text.
            String stringToFind = text.toString().replace(StringTable.get(11134), StringTable.get(11135));
            String extractedString = stringToFind.toString();
            text = getStringResourceByName(extractedString);
        }
        super.setText(text, type);
    }
}
