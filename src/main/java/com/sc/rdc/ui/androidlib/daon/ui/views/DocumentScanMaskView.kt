/*
 * Darkens the whole view with a translucent black layer and cuts a transparent rounded-rectangle
 * window in it, outlined with a stroke in borderColor. setRect supplies the window and its corner
 * radius, and nothing is drawn until it has been called. setRect and the borderColor setter both
 * schedule a redraw through postInvalidate, which may be called from any thread.
 */
package com.sc.rdc.ui.androidlib.daon.ui.views

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class DocumentScanMaskView : View {

    private var rect: RectF? = null
    private var cornerRadius: Float = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clearXfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    fun init() {
        setWillNotDraw(false)
        // The view draws into its own offscreen layer, so the CLEAR rectangle erases only the
        // shadow this view drew, and the content behind shows through.
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        rect?.let { rect ->
            // Draw grey shadow
            paint.reset()
            paint.style = Paint.Style.FILL
            paint.color = Color.BLACK
            // An alpha of 75 out of 255 gives the shadow about 29% opacity.
            paint.alpha = 75
            paint.maskFilter = BlurMaskFilter(8f, BlurMaskFilter.Blur.NORMAL)
            canvas.drawPaint(paint)
            // Draw a hole aka make transparent via XfermodeCLEAR
            paint.reset()
            paint.xfermode = clearXfermode
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
            // Draw a highlight
            paint.reset()
            paint.style = Paint.Style.STROKE
            paint.color = borderColor
            paint.strokeWidth = 6.0f
            paint.isAntiAlias = true
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        }

    }


    var borderColor = Color.WHITE
        set(value) {
            field = value
            postInvalidate()
        }

    fun setRect(rect: RectF, cornerRadius: Float) {
        this.rect = rect
        this.cornerRadius = cornerRadius
        postInvalidate()
    }

}
