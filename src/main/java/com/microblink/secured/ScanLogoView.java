/*
 * Draws an icon and a text block side by side at a random height inside a centred, inset area of
 * the view. onLayout and the first onDraw capture the view size. Each onDraw derives the inset
 * area, sizes the pair from half its width, centres the pair horizontally and picks a new random
 * top, so the pair moves on every redraw.
 */
package com.microblink.secured;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.util.Log;

import ns.StringTable;

public class ScanLogoView extends View {

    private float logoTop = -1;

    private double logoWidthRatio = 0.11;
    private double logoHeightRatio = 0.11;

    private int viewWidth = -1;
    private int mHeight = -1;

    private int viewTop = -1;
    private int mLeft = -1;

    // Drawers
    CloseIconDrawer mLogo = new CloseIconDrawer();
    TextDrawer mText = new TextDrawer();
    private Paint mTextPaint;

    public ScanLogoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setBackgroundColor(Color.TRANSPARENT);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(0xff48b2e8);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        if(viewWidth == -1) {
            viewWidth = getWidth();
        }

        if(mHeight == -1) {
            mHeight = getHeight();
        }

        // With both ratios at 0.11 the area keeps 89% of each dimension and is centred; e.g. a
        // 1000x2000 view gives 890x1780, with top 110 and left 55.
        int scanWidth = (int)(viewWidth * (1.0 - logoWidthRatio));
        int scanHeight = (int)(mHeight * (1.0 - logoHeightRatio));

        viewTop = (mHeight - scanHeight) / 2;
        mLeft = (viewWidth - scanWidth) / 2;

        float maxWidth = (scanWidth * 0.5f);
        // Text height keeps a 226:2168 proportion to its width, and the icon is a square twice
        // that height; for scanWidth 890 this gives maxWidth 445, itemHeight ≈ 46.4, icon ≈ 92.8
        // and margin 44.5.
        float itemHeight = 226f * maxWidth / 2168f;
        float iconSize = itemHeight * 2f;
        float itemMargin = maxWidth/10f;

        float itemsWidth = iconSize + itemMargin + maxWidth;
        // Centring the row: 890 - (92.8 + 44.5 + 445) = 307.7, halved to about 153.8 from the
        // area's left edge.
        float startX = scanWidth - itemsWidth;
        startX /= 2f;
        float startY = scanHeight;

        // The top is uniform in [viewTop, viewTop + scanHeight - iconSize), which keeps the icon,
        // and the text ending at y + iconSize, inside the area vertically.
        float y = viewTop + (float)Math.random() * (startY - iconSize);

        mLogo.draw(canvas, (int)(mLeft + startX), (int)y, (int)iconSize, (int)iconSize);
        mText.draw(canvas, (int)(mLeft + startX + iconSize + itemMargin), (int)(y + itemHeight),
                (int)maxWidth, (int)itemHeight);

        logoTop = y;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Cached sizes are refreshed on every layout pass, so a resize is picked up by the next
        // draw.
        viewWidth = getWidth();
        mHeight = getHeight();

        Log.v(this, StringTable.get(39787), viewWidth, mHeight);
    }
}
