/*
 * Fetches timeout text for a country and language off the main thread and publishes it through
 * four observable values. load must be called first, because it stores the context that formatText
 * needs and the retry callback. The allowToRetry flag chooses between the retry-scan and
 * try-capture text and button label. In the body text, each regex match loses four leading and
 * five trailing characters, gains a prefix, and gets an indent on its following lines.
 */
package com.sc.rdc.ui.androidlib.daon.ui.alert

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.util.TypedValue
import com.sc.rdc.ui.androidlib.daon.data.repositories.InfoRespositoryImpl
import com.sc.rdc.ui.androidlib.daon.data.repositories.RawInfoRepositoryImpl
import com.sc.rdc.ui.androidlib.daon.domain.usecases.GetTimeoutInfoUseCase
import com.sc.rdc.ui.androidlib.daon.ui.entities.RequestInfo
import common.ObservableValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import strings.StringTable
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Loads timeout content from [GetTimeoutInfoUseCase] and exposes
 * [ObservableValue]s that [AlertDialog] binds to views. Matched parts of
 * the body text get an indent on their following lines.
 */
class AlertViewModel {
    /**
     * All four states start with the same placeholder string until loading succeeds.
     */
    val titleState = ObservableValue(StringTable.get(7627))
    val messageState = ObservableValue(StringTable.get(7627))
    val bodyState = ObservableValue(SpannableStringBuilder(StringTable.get(7627)))
    val buttonState = ObservableValue(StringTable.get(7627))
    private var retryAction: (() -> Unit)? = null
    private lateinit var context: Context

    fun load(
        context: Context,
        info: RequestInfo,
        allowToRetry: Boolean,
        retryAction: (() -> Unit)?,
    ) {
        this.context = context
        this.retryAction = retryAction
        val resources = context.resources
        val repository = InfoRespositoryImpl(
            RawInfoRepositoryImpl(
                resources,
            ),
        )
        GlobalScope.launch(Dispatchers.Default) {
            val useCase = GetTimeoutInfoUseCase(
                repository,
            )
            // On failure nothing is set, so the placeholders stay in place.
            useCase(
                info.countryCode,
                info.language,
            ).onSuccess { dialog ->
                withContext(Dispatchers.Main) {
                    // Views may only be touched on the main thread, so these updates run inside
                    // the Main dispatcher.
                    titleState.set(dialog.title)
                    messageState.set(dialog.subtitle)
                    bodyState.set(
                        formatText(
                            if (allowToRetry) dialog.retryScanText
                            else dialog.tryCaptureText,
                        ),
                    )
                    buttonState.set(
                        if (allowToRetry) dialog.retryScanCta
                        else dialog.tryCaptureCta,
                    )
                }
            }
        }
    }

    /**
     * Returns null when no retry callback was supplied.
     */
    fun retry(): Unit? = retryAction?.invoke()

    private fun formatText(
        text: String,
    ): SpannableStringBuilder {
        val builder = SpannableStringBuilder(text)
        val displayMetrics = context.resources.displayMetrics
        // 20 sp converted to pixels; with a scaled density of 2 this is 40.
        val indentSize = TypedValue
            .applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                20f,
                displayMetrics,
            )
        var matcher: Matcher
        var noMoreMatches = false
        val regEx = Pattern.compile(
            StringTable.get(7629),
            Pattern.CASE_INSENSITIVE,
        )
        // Each pass re-scans the edited text from its start, so the edits must stop a match from
        // recurring or the loop never ends.
        do {
            matcher = regEx.matcher(builder.toString())
            if (!matcher.find()) {
                noMoreMatches = true
            } else {
                // The trailing part is removed first so the start offsets stay valid for the next
                // two edits. Example: a match at 10..30 drops 25..30, then 10..14, inserts the
                // prefix at 10, and spans 10..27.
                builder.delete(
                    matcher.end() - 5,
                    matcher.end(),
                )
                builder.delete(
                    matcher.start(),
                    matcher.start() + 4,
                )
                builder.insert(
                    matcher.start(),
                    StringTable.get(7630),
                )
                // The span's first line keeps no margin, and its following lines are indented.
                builder.setSpan(
                    LeadingMarginSpan.Standard(
                        0,
                        indentSize.toInt(),
                    ),
                    matcher.start(),
                    matcher.end() - 3,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
        } while (!noMoreMatches)
        return builder
    }
}
