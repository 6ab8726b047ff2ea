/*
 * Shows a guide dialog for a passport or other document request inside the plugin's Cordova
 * activity. onCreate inflates the layout, looks up its views, subscribes them to a GuideViewModel
 * and then calls load, which fills the observed values from the guide data. Confirm, skip and the
 * skip button return control through the caller's onConfirm or onCancel callbacks. The more-info
 * button opens GuideMoreInfoDialog through the plugin, using the data the view model kept.
 */
package com.sc.rdc.ui.androidlib.daon.ui.guide

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import dialogs.BaseDialog
import com.sc.rdc.ui.androidlib.daon.plugins.IdentityScanPlugin
import com.sc.rdc.ui.androidlib.daon.ui.entities.RequestInfo
import com.sc.rdc.ui.androidlib.daon.ui.guide_more_info.GuideMoreInfoDialog
import common.LayoutIds
import common.ViewIds
import ns.o
import pl.droidsonroids.gif.GifImageView

class GuideDialog(
    private val plugin: IdentityScanPlugin,
    private val requestInfo: RequestInfo,
    private var onCancel: (() -> Unit)?,
    private var onConfirm: (() -> Unit)?
) : BaseDialog(plugin.cordova.activity) {
    override val dialogId: String = o.a(19772)
    /**
     * Resolved on every read through the plugin, so it follows whatever activity Cordova currently
     * holds.
     */
    override val hostActivity: Activity get() = plugin.cordova.activity

    /**
     * Each dialog instance has its own view model, so state and callbacks are never shared between
     * dialogs.
     */
    private val viewModel = GuideViewModel()
    /**
     * These lateinit views are only assigned in onCreate, and any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var title: TextView
    private lateinit var message: TextView
    private lateinit var moreInfoLayout: View
    private lateinit var moreInfoButton: Button
    private lateinit var image: GifImageView
    private lateinit var skip: View
    private lateinit var confirmButton: Button
    private lateinit var skipButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.guideDialog)

        title = findViewById(ViewIds.guideTitle)
        message = findViewById(ViewIds.guideMessage)
        moreInfoLayout = findViewById(ViewIds.guideMoreInfoLayout)
        moreInfoButton = findViewById(ViewIds.guideMoreInfoButton)
        image = findViewById(ViewIds.guideImage)
        skip = findViewById(ViewIds.guideSkip)
        confirmButton = findViewById(ViewIds.guideConfirmButton)
        skipButton = findViewById(ViewIds.guideSkipButton)

        // Binding runs before load so the observers are registered before load sets the image and,
        // later, the loaded texts.
        bindViewModel()
        viewModel.load(
            context = hostContext(),
            requestInfo = requestInfo,
            onCancel = onCancel,
            onConfirm = onConfirm
        )
    }

    private fun bindViewModel() {
        viewModel.titleState.observe { text ->
            title.text = text
        }

        viewModel.messageState.observe { text ->
            message.text = text
        }

        viewModel.visibilityState.observe { visibility ->
            moreInfoLayout.visibility = visibility
        }

        viewModel.moreInfoTextState.observe { text ->
            moreInfoButton.text = text
        }

        viewModel.imageState.observe { resource ->
            image.setImageResource(resource)
        }

        viewModel.skipTextState.observe { text ->
            skipButton.text = text
        }

        confirmButton.setOnClickListener {
            viewModel.confirm()
        }

        moreInfoButton.setOnClickListener {
            // guideData stays null until a loaded guide includes more-info data, and the layout is
            // hidden until then, so an early click does nothing.
            val guideInfo = viewModel.guideData ?: return@setOnClickListener
            val infoDialog = GuideMoreInfoDialog(hostContext(), requestInfo.isPassport, guideInfo)
            plugin.showDialog(infoDialog)
        }

        // The skip view and the skip button both cancel through the same callback.
        skip.setOnClickListener {
            viewModel.cancel()
        }

        skipButton.setOnClickListener {
            viewModel.cancel()
        }
    }
}
