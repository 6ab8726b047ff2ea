/*
 * Shows a TextView's text turned a quarter turn. onMeasure measures with the width and height
 * specs swapped and swaps the result back, so the text line runs along the view's height. onDraw
 * then rotates the canvas to match: clockwise, unless the vertical gravity is bottom.
 */
package com.sc.rdc.ui.androidlib.daon.ui.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

class VerticalTextView(context: Context, attrs: AttributeSet) : TextView(context, attrs) {

    private val rotateClockwise: Boolean

    init {
        rotateClockwise =
            if (Gravity.isVertical(gravity)
                && (gravity and Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
            ) {
                false
            } else {
                true
            }
    }

    override fun onDraw(canvas: Canvas) {

        paint.color = currentTextColor
        paint.drawableState = drawableState
        canvas.save()

        if (rotateClockwise) {
            // Moving the origin to the right edge before turning clockwise keeps the text inside
            // the view; the counter-clockwise case starts from the bottom edge instead.
            canvas.translate(width.toFloat(), 0f)
            canvas.rotate(90f)
        } else {
            canvas.translate(0f, height.toFloat())
            canvas.rotate(-90f)
        }

        canvas.translate(compoundPaddingLeft.toFloat(),extendedPaddingTop.toFloat())
        layout.draw(canvas)
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }
}
