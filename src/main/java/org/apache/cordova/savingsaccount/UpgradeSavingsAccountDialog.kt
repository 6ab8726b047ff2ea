/*
 * Shows a dialog that lists what an account upgrade requires and asks the user to confirm before
 * following an upgrade link. onCreate inflates the layout and shows a loading view. When loadData
 * calls back, it picks the upgradable accounts for the request's product code and hands them to
 * setup. setup wires the buttons, then initial fills the header rows, requirement rows,
 * confirmation checkbox and note texts from the first account. The upgrade button starts disabled
 * and only the checkbox turns it on; a click resolves an upgrade URL, passes it to onSuccess and
 * dismisses the dialog.
 */
package org.apache.cordova.savingsaccount

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import resources.ColorRes
import app.resources.DrawableRes2
import app.resources.IdRes
import app.resources.LayoutRes2
import app.resources.StyleRes

import ns.o

class UpgradeSavingsAccountDialog(
    private val requestInfo: SavingsAccountUpgradeRequest,
    context: Context,
) : BaseSavingsAccountDialog(context) {
    /**
     * Index into the account list that the upgrade button reads when clicked. Nothing in this
     * class reassigns it, so the click always uses the first account, the same one initial and
     * setup use for their text.
     */
    private var currentPosition = 0

    /**
     * Appends one horizontal row to the header container: a 16dp icon followed by the given string
     * rendered as HTML. Each call adds a new row, so calling it for every info string stacks them
     * top to bottom with 15dp between rows.
     */
    private fun addLayoutHeader(options: String){
       val layoutHeader = findViewById<LinearLayout>(IdRes.headerLayout)!!

        val linearLayout = LinearLayout(context)
        linearLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            setMargins(0, 0, 0, SavingsAccountTabAdapter.pxFromDp(context, 15f))
            gravity = Gravity.CENTER_HORIZONTAL
        }
        linearLayout.orientation = LinearLayout.HORIZONTAL

        // Create and configure the icon ImageView
        val iconImageView = ImageView(context)
        iconImageView.setImageResource(DrawableRes2.headerIcon)
        val iconSize = SavingsAccountTabAdapter.pxFromDp(context, 16f)
        iconImageView.layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)

        // Create and configure the title TextView
        val titleTextView = TextView(context)
        titleTextView.text = Html.fromHtml(options)
        titleTextView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        titleTextView.setTextAppearance(context, StyleRes.titleTextAppearance)
        // The 9 here is raw pixels, unlike the other spacing in this class, which goes through
        // pxFromDp.
        titleTextView.setPadding(9, 0, 0, 0)

        // Add views to the linearLayout
        linearLayout.addView(iconImageView)
        linearLayout.addView(titleTextView)

        // Add the linearLayout to the layoutHeader
        layoutHeader.addView(linearLayout)

    }
    /**
     * Builds the dialog body from values[0] only: one header row per info string, one body row per
     * required item, then the confirmation checkbox row, then the fixed texts. values must hold at
     * least one account, or values[0] throws IndexOutOfBoundsException. Empty info or required
     * lists just add no rows. The about argument fills the content text, and setup passes the
     * upgradeRequired title here.
     */
    @SuppressLint("SetTextI18n")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun initial(
        values: List<Account>, about: String
    ) {
        if (values[0].info.isNotEmpty()) {
            for (item in values[0].info){
                addLayoutHeader(item)
            }
        }
        if (values[0].required.isNotEmpty()){
            for (required in values[0].required){
                addLayoutBody(required)
            }
        }
        addLayoutBody2()

        findViewById<TextView>(IdRes.contentText)!!.apply {
            text = about
        }

        findViewById<TextView>(IdRes.firstNoteText)!!.apply {
            text = o.a(512)
        }

        findViewById<TextView>(IdRes.secondNoteText)!!.apply {
            text = o.a(513)
        }

        findViewById<TextView>(IdRes.thirdNoteText)!!.apply {
            text = o.a(514)
        }

    }

    /**
     * Sets the upgrade button's label from the first account's link text, fills the body and
     * title, and wires the close button. The button starts disabled with the disabled background;
     * only the checkbox listener in addLayoutBody2 enables it.
     */
    @SuppressLint("ResourceAsColor")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setup(
        values: List<Account>, upgrade: String, upgradeRequired: String
    ) {
        findViewById<Button>(IdRes.upgradeButton)!!.apply {
            text = values[0].linkText
            isEnabled = false
            setBackgroundResource(ColorRes.buttonDisabled)
            // On click the button gets the disabled background again, and the upgrade URL is built
            // from the selected account and the request. onSuccess receives the URL only if both
            // the URL and the callback are non-null. The dialog is dismissed either way, so a null
            // URL just closes it.
            setOnClickListener {
                setBackgroundResource(ColorRes.buttonDisabled)
                val result = values[currentPosition].getUpgradeUrl(requestInfo)
                if (result != null) {
                    onSuccess?.invoke(result)
                }
                dismiss()
            }
        }
        initial(values, upgradeRequired)

        findViewById<TextView>(IdRes.titleText)!!.apply {
            text = upgrade
        }

        findViewById<TextView>(IdRes.closeButton)!!.apply {
            setOnClickListener {
                dismiss()
            }
        }

    }

    /**
     * Appends a requirement row to the body container: a 24dp icon looked up by the item's icon
     * name, beside a vertical column holding the HTML title (15sp) and HTML description, both
     * inset 12dp from the icon. Rows get a 25dp bottom margin and stack in call order.
     */
    fun addLayoutBody(values : Required) {
        val layoutBody = findViewById<LinearLayout>(IdRes.bodyLayout)!!

        val linearLayout = LinearLayout(context)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0,0,0, SavingsAccountTabAdapter.pxFromDp(context, 25.0f))
        linearLayout.layoutParams = layoutParams
        linearLayout.orientation = LinearLayout.HORIZONTAL

        // Create and configure the icon ImageView
        val iconImageView = ImageView(context)
        iconImageView.setImageResource(SavingsAccountTabAdapter.getImage(values.iconName))
        val iconSize = SavingsAccountTabAdapter.pxFromDp(context, 24.0f)
        iconImageView.layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)

        // Create and configure the title TextView
        val divLayout = LinearLayout(context)
        divLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        divLayout.orientation = LinearLayout.VERTICAL

        val title = values.title
        println(title)
        val titleTextView = TextView(context)
        titleTextView.text = Html.fromHtml(values.title)
        titleTextView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        titleTextView.setTextAppearance(context, StyleRes.titleTextAppearance)
        titleTextView.textSize = 15f
        val padding = SavingsAccountTabAdapter.pxFromDp(context, 12.0f)
        titleTextView.setPadding(padding,0,0, SavingsAccountTabAdapter.pxFromDp(context, 6f))

        val descriptionTextView = TextView(context)
        descriptionTextView.text = Html.fromHtml(values.description)
        descriptionTextView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        descriptionTextView.setTextAppearance(context, StyleRes.descriptionTextAppearance)
        descriptionTextView.setPadding(padding,0,0,0)
        divLayout.addView(titleTextView)
        divLayout.addView(descriptionTextView)
        // Add views to the linearLayout
        linearLayout.addView(iconImageView)
        linearLayout.addView(divLayout)

        // Add the linearLayout to the layoutBody
        layoutBody.addView(linearLayout)
    }

    /**
     * Appends the confirmation row to the checkbox container: a tinted checkbox sized like a 24dp
     * icon, next to an HTML label. Toggling the checkbox is the only thing in this class that
     * enables the upgrade button. The listener looks the button up by id at toggle time, so the
     * button must exist in the inflated layout.
     */
    @SuppressLint("ResourceAsColor")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun addLayoutBody2() {
        val layoutBody = findViewById<LinearLayout>(IdRes.checkboxLayout)!!
        val linearLayout = LinearLayout(context)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0,0,0, SavingsAccountTabAdapter.pxFromDp(context, 25.0f))
        linearLayout.layoutParams = layoutParams
        linearLayout.orientation = LinearLayout.HORIZONTAL

        // Create and configure the icon ImageView
        val iconImageView = ImageView(context)
        iconImageView.setImageResource(SavingsAccountTabAdapter.getImage(o.a(520)))
        val iconSize = SavingsAccountTabAdapter.pxFromDp(context, 24.0f)
        val iconLayoutParams = LinearLayout.LayoutParams(iconSize, iconSize)
        iconImageView.layoutParams = iconLayoutParams
        val checkBox = CheckBox(context)
        checkBox.layoutParams = iconLayoutParams
        checkBox.gravity = Gravity.CENTER_VERTICAL

        checkBox.buttonTintList = SavingsAccountTabAdapter.createColorStateList(
            Color.GRAY, Color.RED, Color.RED, Color.RED
        )
        // The upgrade button is only enabled while the checkbox is checked
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            val button = findViewById<Button>(IdRes.upgradeButton)!!
            if (isChecked) {
                button.isEnabled = true
                button.setBackgroundResource(ColorRes.buttonEnabled)
            } else {
                button.setBackgroundResource(ColorRes.buttonDisabled)
                button.isEnabled = false
            }
        }

        // Create and configure the title TextView
        val divLayout = LinearLayout(context)
        divLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        divLayout.orientation = LinearLayout.VERTICAL

        val titleTextView = TextView(context)
        titleTextView.text = Html.fromHtml(o.a(521))
        titleTextView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        titleTextView.setTextAppearance(context, StyleRes.titleTextAppearance)
        titleTextView.textSize = 15f
        titleTextView.setPadding(SavingsAccountTabAdapter.pxFromDp(context, 12.0f),0,0, SavingsAccountTabAdapter.pxFromDp(context, 6f))
        divLayout.addView(titleTextView)

        linearLayout.addView(checkBox)
        linearLayout.addView(divLayout)

        // Add the linearLayout to the layoutBody
        layoutBody.addView(linearLayout)
    }

    /**
     * The base onCreate must inflate the layout before any findViewById call here or in setup. The
     * loading view stays visible until loadData invokes its callback. In the callback,
     * savingAccountInfo!! throws if the info is still null, and setup receives the accounts that
     * upgradablesAccount returns for the request's product code.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, LayoutRes2.upgradeSavingsAccountDialog)
        // Initialize loading view
        val loadingView = findViewById<View>(IdRes.loadingView)!!
        showLoading(loadingView)
        loadData {
            hideLoading() // Hide loading indicator when data is loaded
            val info = savingAccountInfo!!
            val account = info.upgradablesAccount(requestInfo.productCode)
            setup(
                values = account,
                upgrade = info.titles.upgrade,
                upgradeRequired = info.titles.upgradeRequired
            )
        }
    }
}
