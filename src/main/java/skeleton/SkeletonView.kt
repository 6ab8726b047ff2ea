package skeleton

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A skeleton shown in a view's place: show swaps the view in its parent for the inflated layout,
 * hide swaps it back. A view without a parent is left as it is.
 */
class SkeletonView(private val view: View, private val layoutId: Int) {
    private var skeleton: View? = null

    val isShowing: Boolean
        get() = skeleton != null

    fun show() {
        if (skeleton != null) return
        val parent = view.parent as? ViewGroup ?: return
        val index = parent.indexOfChild(view)
        val shown = LayoutInflater.from(view.context).inflate(layoutId, parent, false)
        parent.removeViewAt(index)
        parent.addView(shown, index, view.layoutParams)
        skeleton = shown
    }

    fun hide() {
        val shown = skeleton ?: return
        skeleton = null
        val parent = shown.parent as? ViewGroup ?: return
        val index = parent.indexOfChild(shown)
        parent.removeViewAt(index)
        parent.addView(view, index, view.layoutParams)
    }
}
