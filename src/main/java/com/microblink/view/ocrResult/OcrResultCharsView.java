/*
 * Draws the text of the last DisplayableOcrResult it was given, positioned and scaled by that
 * result's transform matrix. Setting a result or clearing it only swaps the stored reference and
 * requests a redraw. onDraw reads that reference once and draws it, if present, at the transformed
 * origin.
 */
package com.microblink.view.ocrResult;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.metadata.ocr.DisplayableOcrResult;

/**
 * Shows the characters the OCR read, placed by the result's transform.
 */
public class OcrResultCharsView extends View implements IOcrResultView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @Nullable
    private DisplayableOcrResult ocrResult;
    private int hostActivityOrientation;

    public OcrResultCharsView(@NonNull Context context, @Nullable AttributeSet attrs, int hostActivityOrientation) {
        super(context, attrs);
        this.hostActivityOrientation = hostActivityOrientation;
        paint.setColor(Color.WHITE);
        // Text size uses scaledDensity, so 16 sp follows the user's font scale as well as the
        // screen density.
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setOcrResult(@NonNull DisplayableOcrResult ocrResult) {
        this.ocrResult = ocrResult;
        // postInvalidate rather than invalidate lets results be set from a thread other than the
        // UI thread.
        postInvalidate();
    }

    @Override
    public void setHostActivityOrientation(int hostActivityOrientation) {
        this.hostActivityOrientation = hostActivityOrientation;
    }

    @Override
    public void clearDisplayedContent() {
        ocrResult = null;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reading the field once means a clear arriving mid-draw cannot turn the reference null
        // between the check and its use.
        DisplayableOcrResult result = ocrResult;
        if (result != null) {
            // The save and restore pair keeps the result's matrix from leaking into anything drawn
            // after this view's content.
            canvas.save();
            canvas.concat(result.getTransformMatrix());
            // Text is drawn at (0, 0), so the matrix alone decides where the characters land on
            // screen.
            canvas.drawText(result.getText(), 0, 0, paint);
            canvas.restore();
        }
    }
}
