package com.microblink.secured;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * Draws the brand word mark next to the logo icon. The word mark's artwork is not in the repo:
 * a placeholder solid rounded bar in the icon's colour fills the word mark's box instead.
 */
public class TextDrawer {

    private Paint fillPaint;

    public void draw(@NonNull Canvas canvas, int x, int y, int width, int height) {
        if (fillPaint == null) {
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(0xff48b2e8);
        }
        float radius = height / 2f;
        canvas.drawRoundRect(new RectF(x, y, x + width, y + height), radius, radius, fillPaint);
    }
}
