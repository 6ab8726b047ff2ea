/*
 * Builds a title bar in code: a back TextView showing "<" on the left and a centred title
 * TextView, both inside this FrameLayout. Callers set the back control's click listener and
 * content description, and the title text. attrs are passed only to the FrameLayout.
 */
package drabelio.ap.com.toolkit.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The bio screens' title bar: a back control and a title. */
public class TitleBar extends FrameLayout {
    private final TextView back;
    private final TextView title;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        back = new TextView(context);
        back.setText("<");
        title = new TextView(context);
        // The back view is added first, so the centred title is drawn over it wherever the two
        // overlap.
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                android.view.Gravity.CENTER));
    }

    /**
     * TalkBack reads this description instead of the "<" text.
     */
    public void setBackContentDescription(String description) {
        back.setContentDescription(description);
    }

    public void setClickListener(View.OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    public View getBackView() {
        return back;
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }
}
