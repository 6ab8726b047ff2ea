/*
 * Shows a review screen for captured photos, choosing a face or document layout from
 * RequestInfo.isFace. It finds its title, subtitle, image and three buttons and registers
 * observers on a ReviewViewModel. It then calls load with the host activity, the info, the photo
 * paths and the three callbacks in their given order. The view model fetches the texts and sets
 * the photo URIs, and each button click goes to one of the view model's invoke methods, which runs
 * whichever callback load stored for it.
 */
package com.sc.rdc.ui.androidlib.daon.ui.review

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.sc.rdc.ui.androidlib.daon.ui.entities.RequestInfo
import strings.StringTable
import common.LayoutIds
import common.ViewIds
import dialogs.BaseDialog

class ReviewDialog(
    private val activity: Activity,
    val info: RequestInfo,
    val photos: List<String>,
    private var onAccept: (() -> Unit)?,
    private var onReject: (() -> Unit)?,
    private var onDismiss: (() -> Unit)?
) : BaseDialog(activity) {

    override val dialogId: String = StringTable.get(30680)
    override val hostActivity: Activity get() = activity

    private lateinit var titleView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var imageView: ImageView

    private lateinit var leftButton: Button
    private lateinit var middleButton: Button
    private lateinit var rightButton: Button

    private val viewModel = ReviewViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(if (info.isFace) LayoutIds.reviewFace else LayoutIds.reviewDocument)

        titleView = findViewById(ViewIds.reviewTitle)
        subtitleView = findViewById(ViewIds.reviewSubtitle)
        imageView = findViewById(ViewIds.reviewImage)

        leftButton = findViewById(ViewIds.reviewLeftButton)
        middleButton = findViewById(ViewIds.dialogButton)
        rightButton = findViewById(ViewIds.reviewRightButton)

        // The card is looked up only in the document layout, and it is shown only when a second
        // photo exists: two paths give VISIBLE, one gives GONE.
        if (!info.isFace) findViewById<CardView>(ViewIds.reviewCard).also { card ->
            card.visibility = if (photos.size > 1)
                View.VISIBLE
            else View.GONE
        }

        bindViewModel()
        viewModel.load(hostActivity, info, photos, onAccept, onReject, onDismiss)
    }

    private fun bindViewModel() {
        viewModel.title.observe { titleView.text = it }
        viewModel.subtitle.observe { subtitleView.text = it }
        viewModel.leftText.observe { leftButton.text = it }
        viewModel.middleText.observe { middleButton.text = it }

        viewModel.photoUri.observe { imageView.setImageURI(it) }
        viewModel.secondPhotoUri.observe { uri ->
            if (!info.isFace && photos.size > 1) {
                val imageView: ImageView = findViewById(ViewIds.reviewSecondImage)
                imageView.setImageURI(uri)
            }
        }

        leftButton.setOnClickListener { viewModel.invokeConfirm() }
        middleButton.setOnClickListener { viewModel.invokeRetry() }
        rightButton.setOnClickListener { viewModel.invokeCancel() }
    }
}
