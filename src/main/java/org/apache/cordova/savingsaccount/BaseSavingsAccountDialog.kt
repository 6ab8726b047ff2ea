/*
 * A full-screen bottom-sheet dialog base that loads savings account data and shows a skeleton
 * placeholder while it waits. A subclass calls onCreate with its layout, may call showLoading over
 * a view, then calls loadData and usually hideLoading in the completion callback. loadData stores
 * the response in savingAccountInfo before running that callback; on failure it calls onError and
 * dismisses the dialog. Detaching from the window disposes the request and hides the skeleton.
 */
package org.apache.cordova.savingsaccount

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resources.LayoutRes2
import app.resources.StyleRes
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.reactivex.disposables.Disposable
import background.IoScheduler
import mainthread.MainScheduler
import skeleton.SkeletonBinder
import skeleton.SkeletonView
import strings.StringTable

open class BaseSavingsAccountDialog(context: Context) : BottomSheetDialog(context, StyleRes.dialogTheme) {
    var onSuccess: ((Any?) -> Unit)? = null
    var onError: ((Throwable) -> Unit)? = null
    /**
     * Replaced on each showLoading call, so hideLoading only hides the most recent skeleton.
     */
    private var skeletonView: SkeletonView?=null
    private var disposable: Disposable? = null

    var savingAccountInfo:SavingsAccountResponse?=null

    private fun getNavigationbarHeight(): Int {
        var result = 0
        // Looks up a dimension by name, type and package from StringTable; getIdentifier returns 0
        // when nothing matches, so the result stays 0.
        val resourceId = context.resources.getIdentifier(StringTable.lookup(42024), StringTable.lookup(42022), StringTable.lookup(42023))
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    fun pxFromDp(context: Context, dp: Float): Int {
        // Multiplies by density and truncates, e.g. 16dp at density 2.625 gives 42 px.
        return (dp * context.resources.displayMetrics.density).toInt()
    }

    fun showLoading(view:View,skeletonLayout:Int=LayoutRes2.loadingSkeleton){
        skeletonView = SkeletonBinder.bind(view).load(skeletonLayout).show()
    }

    fun hideLoading(){
        skeletonView?.hide()
    }

    fun loadData(completed:()-> Unit){
        // Runs the request on the IO scheduler and delivers results on the main thread, so the
        // callbacks can touch views.
        var savingsAccount = SavingsAccountClient().getData().subscribeOn(IoScheduler.instance()).observeOn(MainScheduler.instance())
        disposable = savingsAccount.subscribe({
            savingAccountInfo = it
            completed()
        },{
            // Only the message is kept, in a new Error; the original exception type and stack are
            // not passed on.
            onError?.invoke(Error(it.localizedMessage))
            dismiss()
        } )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing stops callbacks from running after the window is gone.
        disposable?.dispose()
        hideLoading()
    }

    /**
     * Not an override; the subclass must call it from its own onCreate and pass a layout resource.
     */
    fun onCreate(savedInstanceState: Bundle?,layout:Int) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        var displayMetrics = context.resources.displayMetrics
        val view = View.inflate(context,layout, null)
        // Height is screen height minus the looked-up dimension, e.g. 2000 - 126 = 1874 px.
        setContentView(view, ViewGroup.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels - getNavigationbarHeight()))
        var parent = view.parent

        val behavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(parent as View)

        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        // Keeps the sheet expanded whenever the user starts dragging it
        behavior.addBottomSheetCallback(object:BottomSheetBehavior.BottomSheetCallback(){
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if(newState == BottomSheetBehavior.STATE_DRAGGING) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
    }
}

fun TextView.setStyle(style:Int){
    setTextAppearance(style)
}
