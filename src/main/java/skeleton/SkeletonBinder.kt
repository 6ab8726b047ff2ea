package skeleton

import android.view.View

/**
 * Binds a loading skeleton to a view: bind(view).load(layout).show() puts the inflated skeleton
 * layout in the view's place until the returned SkeletonView is hidden.
 */
class SkeletonBinder private constructor(private val view: View) {
    private var layoutId = 0

    fun load(layoutId: Int): SkeletonBinder {
        this.layoutId = layoutId
        return this
    }

    fun show(): SkeletonView = SkeletonView(view, layoutId).also { it.show() }

    companion object {
        @JvmStatic
        fun bind(view: View): SkeletonBinder = SkeletonBinder(view)
    }
}
