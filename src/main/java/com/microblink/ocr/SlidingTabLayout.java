/*
 * Builds one text tab per page of the attached ViewPager from the adapter's page titles. A tab
 * click moves the pager to that page. The pager's page change events come back through one
 * internal listener, which bolds the matching tab, scrolls it into view and forwards every event
 * to an optional outside listener. Tabs are built only inside setViewPager, so later adapter
 * changes show up only after setViewPager is called again.
 */
package com.microblink.ocr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one per page of a ViewPager (the page titles); tapping a tab selects its page and
 * the selected page's tab is shown in bold.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    @NonNull
    private final LinearLayout tabStrip;
    @Nullable
    private ViewPager viewPager;
    /**
     * Only one outside listener is held; it receives all pager events after the strip has updated
     * its tabs.
     */
    @Nullable
    private ViewPager.OnPageChangeListener pageChangeListener;
    @NonNull
    private final InternalPageChangeListener internalPageChangeListener = new InternalPageChangeListener();

    public SlidingTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public SlidingTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab strip to the full width when the tabs together are narrower than the
        // view.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnPageChangeListener(@Nullable ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(@Nullable ViewPager viewPager) {
        // Old tabs are cleared and the listener is removed from the previous pager, so that pager
        // can no longer restyle this strip; passing null leaves an empty strip.
        tabStrip.removeAllViews();
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(internalPageChangeListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(internalPageChangeListener);
            populateTabStrip();
        }
    }

    @Nullable
    public ViewPager getViewPager() {
        return viewPager;
    }

    private void populateTabStrip() {
        // Called only after a non-null pager was stored; a pager without an adapter gets no tabs.
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // 12 dp padding on every side, converted to whole pixels; for example, density 2.0 gives
        // 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setTextColor(Color.WHITE);
            tab.setText(adapter.getPageTitle(i));
            // Each listener captures its own index; the pager is read from the field at click
            // time.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab);
        }
        // Marks the pager's current page at once, because no page selected event arrives for the
        // starting page.
        markSelected(viewPager.getCurrentItem());
    }

    private void markSelected(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TextView) tabStrip.getChildAt(i)).setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
        // getChildAt returns null for an index outside the strip, such as any index on an empty
        // strip, and then no scroll happens.
        View selected = tabStrip.getChildAt(position);
        if (selected != null) {
            smoothScrollTo(selected.getLeft(), 0);
        }
    }

    private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            markSelected(position);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }
}
