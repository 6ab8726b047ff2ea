/*
 * Sizes a TextureView so it keeps a set width-to-height ratio inside the space its parent offers.
 * setAspectRatio stores the ratio and requests a new layout. onMeasure then shrinks one side so
 * the ratio holds, or uses the whole offered size while either ratio part is zero.
 */
package com.sc.rdc.ui.androidlib.daon.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

import ns.StringTable

open class AspectFillTextureView : TextureView {

    private var aspectWidth = 0
    private var aspectHeight = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        if (aspectWidth == 0 || aspectHeight == 0) {
            setMeasuredDimension(width, height)
        } else {
            // With 1080x1920 offered and a 3:4 ratio, 1080 < 1920*3/4 = 1440, so the view measures
            // 1080x1440; integer division rounds each derived side down.
            if (width < height * aspectWidth / aspectHeight)
                setMeasuredDimension(width, width * aspectHeight / aspectWidth)
            else
                setMeasuredDimension(height * aspectWidth / aspectHeight, height)
        }
    }

    fun setAspectRatio(width: Int, height: Int) {
        require(width >= 0 && height >= 0) { StringTable.get(34590) }
        aspectWidth = width
        aspectHeight = height
        requestLayout()
    }
}
