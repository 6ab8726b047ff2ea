/*
 * Shows a dialog with an animated image, a title, a subtitle and two buttons whose text comes from
 * FlipViewModel. onCreate inflates the layout, looks up the views, subscribes them to the view
 * model and then calls load, which fetches the text in the background. Clicks on either button or
 * the image go to the view model, which runs whichever callback load stored for that action.
 */
package com.sc.rdc.ui.androidlib.daon.ui.flip

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.sc.rdc.ui.androidlib.daon.ui.entities.RequestInfo
import ns.StringTable
import pl.droidsonroids.gif.GifImageView
import common.AnimationIds
import common.LayoutIds
import common.ViewIds
import ud.Callback2
import dialogs.BaseDialog

/**
 * The two callbacks are only handed to the view model in onCreate; the dialog never invokes them
 * directly.
 */
class FlipDialog(
    private val activity: Activity,
    private val requestInfo: RequestInfo,
    private var confirmCallback: Callback2?,
    private var cancelCallback: Callback2?
) : BaseDialog(activity) {

    private val viewModel = FlipViewModel()
    private val dialogTag = StringTable.get(24003)
    override val hostActivity get() = activity
    override val dialogId get() = dialogTag

    private lateinit var gifView: GifImageView
    private lateinit var titleView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var confirmButton: Button
    private lateinit var cancelButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.flipDialog)

        gifView = findViewById(ViewIds.flipGif)
        gifView.setImageResource(AnimationIds.flipAnimation)
        titleView = findViewById(ViewIds.flipTitle)
        subtitleView = findViewById(ViewIds.flipSubtitle)
        confirmButton = findViewById(ViewIds.flipConfirm)
        cancelButton = findViewById(ViewIds.flipCancel)
        // Runs after the lookups because the observers write to the lateinit views, and before
        // load so the values it publishes reach them.
        bindViewModel()
        viewModel.load(hostActivity, requestInfo, confirmCallback, cancelCallback)
    }

    private fun bindViewModel() {
        viewModel.titleText.observe {
            titleView.text = it
        }

        viewModel.subtitleText.observe {
            subtitleView.text = it
        }

        viewModel.buttonText.observe {
            cancelButton.text = it
        }
        confirmButton.setOnClickListener {
            viewModel.runSecondaryAction()
        }
        gifView.setOnClickListener {
            viewModel.runPrimaryAction()
        }

        cancelButton.setOnClickListener {
            viewModel.runPrimaryAction()
        }
    }
}
