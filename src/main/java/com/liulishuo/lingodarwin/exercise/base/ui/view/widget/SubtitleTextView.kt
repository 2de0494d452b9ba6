/*
 * Shows player subtitle cues as text in which every URL span becomes a clickable, recoloured word.
 * onCues joins the cue texts with newlines, and buildSpannedText hands each URLSpan to
 * makeClickable. makeClickable swaps it for a custom span whose click calls onShow and sends a
 * click_word event.
 */
package com.liulishuo.lingodarwin.exercise.base.ui.view.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.TextOutput
import com.liulishuo.lingodarwin.cccore.builder.ToggleBuilder
import com.liulishuo.lingodarwin.cccore.builder.UmsEventListener
import com.liulishuo.lingodarwin.exercise.R

class SubtitleTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    AppCompatTextView(context, attrs, defStyleAttr), TextOutput {

    /**
     * Receives this view, the clicked text, its start and end offsets, and the URL of the replaced
     * span.
     */
    var onShow: ((view: TextView, text: String, start: Int, end: Int, url: String) -> Unit)? =
        null

    override fun onCues(cues: MutableList<Cue>) {
        cues?.let {
            // An empty cue list returns early and keeps the previous subtitle on screen; each cue
            // must carry text or the !! throws.
            if (it.isEmpty()) return
            buildSpannedText(
                iterable = it,
                separator = "\n",
                transform = { it.text!! }
            )?.also {
                this.text = it
                // Without LinkMovementMethod, touches would never reach the spans' onClick.
                this.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    private fun <T> buildSpannedText(
        iterable: Iterable<T>,
        separator: CharSequence = ", ",
        prefix: CharSequence = "",
        postfix: CharSequence = "",
        limit: Int = -1,
        truncated: CharSequence = "...",
        transform: ((T) -> CharSequence)? = null
    ): SpannableStringBuilder? {
        // Appending CharSequence elements to a SpannableStringBuilder keeps their spans, shifted
        // by position: cues "Hi" and "there" give "Hi\nthere", with the second cue's spans
        // starting at offset 3. A limit of -1 means no truncation.
        val string =
            iterable.joinTo(SpannableStringBuilder(), separator, prefix, postfix, limit, truncated, transform)
        val spanned = SpannableStringBuilder(string)
        spanned.getSpans(0, string.length, URLSpan::class.java).forEach {
            spanned.makeClickable(it)
        }
        return spanned
    }

    private fun SpannableStringBuilder.makeClickable(span: URLSpan) {
        val start = getSpanStart(span)
        val end = getSpanEnd(span)
        val flags = getSpanFlags(span)

        setSpan(object : ContextClickableSpan(context) {
            init {
                // This resolves to the enclosing TextView's setHighlightColor, so the view's press
                // highlight becomes transparent.
                setHighlightColor(
                    ContextCompat.getColor(
                        context,
                        R.color.transparent
                    )
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                // super is not called, so the default link styling is replaced by a yellow,
                // non-underlined word.
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(
                    context, R.color.level_test_yellow
                )
            }

            override fun onClick(view: View) {
                onShow?.invoke(
                    this@SubtitleTextView,
                    this@SubtitleTextView.text.subSequence(start, end).toString(),
                    start,
                    end,
                    span.url
                )
                UmsEventListener.newBuilder<ToggleBuilder>("click_word").withParams(
                    mapOf("word" to this@makeClickable.subSequence(start, end).toString())
                ).attach(ToggleBuilder()).setFirst().builder.send()
            }

        }, start, end, flags)
        // Removing the original URLSpan leaves only the custom span on that range.
        removeSpan(span)
    }
}
