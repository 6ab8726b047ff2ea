/*
 * Shows a full-screen guide dialog with an optional hint image, a title, a description and a close
 * button. On creation it inflates the layout, looks up the four views and registers observers on a
 * GuideMoreInfoViewModel, and only then binds the GuideInfo. The view model holds all the state,
 * and the dialog copies each observed value into its view.
 */
package com.sc.rdc.ui.androidlib.daon.ui.guide_more_info

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import strings.StringTable
import common.LayoutIds
import common.StyleIds
import common.ViewIds
import app.screen.GuideInfo
import dialogs.BaseDialog

class GuideMoreInfoDialog(
    private val activity: Activity,
    private val showHint: Boolean,
    private val info: GuideInfo
) : BaseDialog(activity) {

    override val dialogId: String = StringTable.get(36794)
    override val hostActivity: Activity get() = activity

    private lateinit var image: ImageView
    private lateinit var title: TextView
    private lateinit var description: TextView
    private lateinit var closeButton: Button

    private val viewModel = GuideMoreInfoViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.guideMoreInfo)

        image = findViewById(ViewIds.guideImage)
        title = findViewById(ViewIds.guideTitle)
        description = findViewById(ViewIds.guideDescription)
        closeButton = findViewById(ViewIds.dialogButton)

        // Observers are registered first so that the values set in bind reach listeners that are
        // already in place.
        bindViewModel()
        viewModel.bind(showHint, info)
    }

    override fun onStart() {
        super.onStart()

        // Stretches the dialog window to match its parent in both dimensions on every start; the
        // safe calls skip this when no window is attached.
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
        )

        window?.setWindowAnimations(StyleIds.dialogAnimation)
    }

    private fun bindViewModel() {
        viewModel.hintState.observe { id ->
            if (id != null) {
                image.setImageResource(id)
                image.visibility = View.VISIBLE
            } else {
                image.visibility = View.GONE
            }
        }

        viewModel.titleState.observe { title.text = it }
        viewModel.descriptionState.observe { description.text = it }
        viewModel.buttonState.observe { closeButton.text = it }

        closeButton.setOnClickListener {
            dismiss()
        }
    }
}
