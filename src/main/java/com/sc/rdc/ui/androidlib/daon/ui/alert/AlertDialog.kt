/*
 * Fullscreen alert dialog whose texts come from AlertViewModel. onCreate inflates the layout,
 * attaches observers that copy each state into its view, and then starts the model loading. The
 * content starts at 90% scale and invisible; onStart stretches the window to fill the screen and
 * grows and fades the content in. The confirm button hands off to the model's retry. Because
 * dialogId is fixed, showDialog in BaseScanPlugin keeps at most one of these open.
 */
package com.sc.rdc.ui.androidlib.daon.ui.alert

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sc.rdc.ui.androidlib.daon.ui.entities.RequestInfo
import common.LayoutIds
import common.StyleIds
import common.ViewIds
import dialogs.BaseDialog
import strings.StringTable

/**
 * Fullscreen modal that shows the timeout information for a
 * [com.sc.rdc.ui.androidlib.daon.ui.entities.RequestInfo]
 */
class AlertDialog(
    private val activity: Activity,
    private val info: RequestInfo,
    private val allowToRetry: Boolean,
    private var retryAction: (() -> Unit)?,
) : BaseDialog(activity) {
    private lateinit var layout: ConstraintLayout
    private lateinit var titleView: TextView
    private lateinit var detailView: TextView
    private lateinit var messageView: TextView
    private lateinit var confirmButton: Button
    private val viewModel = AlertViewModel()
    override val dialogId: String = StringTable.get(20956)
    override val hostActivity: Activity
        get() = activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.alert)
        layout = findViewById(ViewIds.layout)
        layout.scaleX = 0.9f
        layout.scaleY = 0.9f
        layout.alpha = 0.0f
        titleView = findViewById(ViewIds.title)
        detailView = findViewById(ViewIds.detail)
        messageView = findViewById(ViewIds.message)
        confirmButton = findViewById(ViewIds.confirm)
        // Observers are attached before load so that the values it sets later reach the views.
        bindViewModel()
        viewModel.load(
            activity,
            info,
            allowToRetry,
            retryAction,
        )
    }

    override fun onStart() {
        super.onStart()
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
        window?.setWindowAnimations(StyleIds.dialogAnimation)
        // Grows from 0.9 to full size and fades in over 200 ms, after a 150 ms delay.
        layout.animate()
            .setDuration(200)
            .setStartDelay(150)
            .scaleX(1.0f)
            .scaleY(1.0f)
            .alpha(1.0f)
    }

    private fun bindViewModel() {
        viewModel.titleState.observe {
            titleView.text = it
        }
        viewModel.messageState.observe {
            messageView.text = it
        }
        viewModel.bodyState.observe {
            detailView.text = it
        }
        viewModel.buttonState.observe {
            confirmButton.text = it
        }
        // Does nothing when no retryAction was passed.
        confirmButton.setOnClickListener {
            viewModel.retry()
        }
    }

    companion object
}
