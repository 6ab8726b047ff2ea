/*
 * Shows details of one savings product in a dialog. A loading view stays up while the inherited
 * loadData fetches account info, and then the product matching requestInfo.productCode is looked
 * up. A missing product reports PRODUCT_NOT_FOUND through onError and closes the dialog. Otherwise
 * loading is hidden, onSuccess gets null, and setup fills in the about text, the name label and
 * one icon-and-text row per info entry.
 */
package org.apache.cordova.savingsaccount

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.resources.DrawableRes2
import app.resources.IdRes
import app.resources.LayoutRes2
import app.resources.StyleRes
import strings.StringTable

class AboutSavingsAccountDialog(private val requestInfo: SavingsAccountAboutRequest, context: Context): BaseSavingsAccountDialog(context) {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, LayoutRes2.aboutSavingsAccountDialog)
        showLoading(findViewById<View>(IdRes.loadingView)!!)
        loadData {
            val info = savingAccountInfo!!
            // return@loadData ends the callback so nothing is shown on a dialog that is already
            // dismissed.
            val account = info.getAccount(requestInfo.productCode) ?: kotlin.run {
                this.onError?.invoke(SavingAccountError.PRODUCT_NOT_FOUND.error)
                dismiss()
                return@loadData
            }

            hideLoading()
            this.onSuccess?.invoke(null)
            setup(account, info.titles.about)
        }
    }

    /**
     * Builds a horizontal row of a 16dp icon and an HTML-rendered text, appended below earlier
     * rows in headerList.
     */
    private fun addLayoutHeader(str: String) {
        val baseLayout = findViewById<LinearLayout>(IdRes.headerList)!!
        val linearLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                /* width = */ LinearLayout.LayoutParams.MATCH_PARENT,
                /* height = */ LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 0, 0, pxFromDp(context, 15f))
                gravity = Gravity.CENTER_HORIZONTAL
            }

            orientation = LinearLayout.HORIZONTAL
        }

        val check = ImageView(context).apply {
            setImageResource(DrawableRes2.headerIcon)
            val size = pxFromDp(context, 16f)
            LinearLayout.LayoutParams(
                /* width = */ size,
                /* height = */ size
            ).also { layoutParams = it }
        }

        val text = TextView(context).apply {
            // Legacy HTML mode turns markup in the info string into styled text.
            setText(HtmlCompat.fromHtml(str, HtmlCompat.FROM_HTML_MODE_LEGACY))
            layoutParams = LinearLayout.LayoutParams(
                /* width = */ LinearLayout.LayoutParams.MATCH_PARENT,
                /* height = */ LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setStyle(StyleRes.headerText)
            // A left padding of 9 raw pixels, not dp, separates the text from the icon.
            setPadding(9, 0, 0, 0)
        }

        linearLayout.addView(check)
        linearLayout.addView(text)
        baseLayout.addView(linearLayout)
    }

    @SuppressLint("SetTextI18n")
    private fun setup(account: Account, about: String) {
        findViewById<TextView>(IdRes.aboutText)!!.text = about
        findViewById<TextView>(IdRes.closeButton)!!.setOnClickListener { this.dismiss() }
        // The suffix comes from the string table and is appended directly to the name.
        val label = account.name + StringTable.get(7217)
        findViewById<TextView>(IdRes.accountName)!!.text = label
        if (account.info.isNotEmpty()) {
            // Rows appear in the order of the info list.
            account.info.forEach {
                addLayoutHeader(it)
            }
        }
    }
}
