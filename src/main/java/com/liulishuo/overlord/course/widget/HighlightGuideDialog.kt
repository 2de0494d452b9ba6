/*
 * Spotlights one random word of a TextView in a guide dialog and reports that word back when the
 * guide closes. highlightWord picks the word and builds its screen rectangle from the character
 * location, padding and text measurement. It passes that rectangle and an inflated tip view to the
 * Builder and shows the dialog. About 400 ms after the dialog starts, a looping ripple is added at
 * the rectangle's centre, and stopping the dialog removes any pending run. On dismiss,
 * WordGuideCallback first strips WordSpan from the text under the word and then calls the caller's
 * callback with the word and its offsets.
 */
package com.liulishuo.overlord.course.widget

import android.content.Context
import android.graphics.PointF
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieDrawable
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.ui.dialog.BaseGuideDialog
import com.liulishuo.lingodarwin.ui.util.getCharLocation
import com.liulishuo.lingodarwin.ui.util.getRectInScreen
import com.liulishuo.overlord.course.R
import com.liulishuo.overlord.course.activity.PracticeActivity
import com.liulishuo.ui.widget.SafeLottieAnimationView
import android.text.SpannableString

class HighlightGuideDialog(context: Context, builder: Builder) :
        BaseGuideDialog(context, builder) {

    // Adds a looping ripple animation centered on the highlighted area
    private val showAnimationRunnable = Runnable {

        guideView.apply {
            // With no anchor rectangle no ripple is added.
            val rect = anchorRect ?: return@apply

            SafeLottieAnimationView(context).apply {
                // Each margin is the centre minus half the size. With a 108 px size and a centre
                // of (200, 300), the margins are 146 and 246.
                val size = DensityUtil.dp(36)
                layoutParams = FrameLayout.LayoutParams(size, size).apply {
                    leftMargin = (rect.centerX() - size / 2).toInt()
                    topMargin = (rect.centerY() - size / 2).toInt()
                }
                repeatCount = LottieDrawable.INFINITE
                setAnimation(R.raw.guide_green_ripple)
                playAnimation()
                // addView resolves to guideView, so the ripple becomes a child of the guide view.
                addView(this)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Each start posts one delayed run; onStop removes it, so a dialog stopped within 400 ms
        // gets no ripple.
        guideView.postDelayed(showAnimationRunnable, 400)
    }

    override fun onStop() {
        super.onStop()
        guideView.removeCallbacks(showAnimationRunnable)
    }

    class Builder(context: Context) : BaseGuideDialog.Builder(context) {
        override fun build(): BaseGuideDialog {
            return HighlightGuideDialog(context, this).apply {
                // Only a PracticeActivity context is told that the guide closed; other contexts
                // get nothing from this listener.
                setOnDismissListener { (this@Builder.context as? PracticeActivity)?.onDismiss(null) }
            }
        }
    }

    companion object WordHighlighter {
        fun highlightWord(view: TextView, onHighlightRectClick: (String, Int, Int) -> Unit) {
            val context = view.context
            val fullContent = view.text.toString()
            // The word is one space-separated piece chosen at random, so calls can differ. indexOf
            // finds its first occurrence, so a repeated word is always located at its first
            // appearance.
            val word =
                    fullContent
                            .split(" ")
                            .random()

            val location = view.getCharLocation(fullContent.indexOf(word))
            // When no character location is found, nothing is shown.
            if (location != null) {
                val start = fullContent.indexOf(word)
                if (start < 0) {
                    return
                }
                val end = start + word.length
                // The rectangle starts as the view's screen bounds. It is shifted right by the
                // padding and the character's x, and its width becomes the measured width of the
                // word.
                val rect = view.getRectInScreen().apply {
                    val offset = DensityUtil.dpToPxFloat(4)
                    left += view.totalPaddingLeft + location.x
                    right = left + view.paint.measureText(word)
                    if (view.lineCount > 1) {
                        // A y of 0 is replaced by the offset. Then the rectangle is one line tall
                        // and grown by the offset on every side. With a 12 px offset and a 60 px
                        // line, it is 84 px tall.
                        top += view.totalPaddingTop + if (location.y == 0F) offset else location.y
                        bottom = top + view.lineHeight
                        inset(-offset, -offset)
                    } else {
                        inset(-offset, (height() - view.lineHeight) / 2 - offset)
                    }
                }
                // The stored character location lets the span under the word be found again on
                // dismiss.
                val action = WordHighlightAction(
                        view,
                        location
                )
                Builder(context)
                        .withHighlightRadius(DensityUtil.dpToPxFloat(7))
                        .withHighlightRect(rect)
                        .withCustomView(
                                context.let {
                                    LayoutInflater.from(it).inflate(
                                            R.layout.course_view_word_guide,
                                            null
                                    ).apply {
                                        findViewById<TextView>(R.id.content)?.text =
                                                HtmlUtils.fromHtml(it.getString(R.string.course_word_guide))
                                    }
                                }
                        )
                        .withOnDismiss(
                                WordGuideCallback(
                                        action,
                                        onHighlightRectClick,
                                        word,
                                        start,
                                        end
                                )
                        )
                        .show()
            }
        }

        // Removes the word span under the given point from the text view
        private class WordHighlightAction(
            private val view: TextView,
            private val point: PointF
        ) : () -> Unit {

            override fun invoke() {
                view.layout?.let {
                    // The point's y is a pixel height, so the line is found with
                    // getLineForVertical.
                    val offset = it.getOffsetForHorizontal(
                            it.getLineForVertical(point.y.toInt()),
                            point.x
                    )
                    // Only spans touching that single offset are found, and only the first one is
                    // used.
                    val spans = (SpannableString(view.text)).getSpans(offset, offset, WordSpan::class.java)
                    // The pressed state is cleared whether or not a span was found.
                    view.isPressed = false
                    if (spans.isNotEmpty()) {
                        val span = spans[0]
                        SpannableString(view.text).also {
                            // Every WordSpan overlapping the first span's range is removed from a
                            // copy, and the copy then replaces the view's text.
                            it.getSpans(it.getSpanStart(span), it.getSpanEnd(span), WordSpan::class.java)
                                    ?.forEach { span -> it.removeSpan(span) }
                        }.also {
                            view.text = it
                        }
                    }
                }
            }
        }

        /**
         * Span removal runs before the caller's callback, so the callback sees the text without
         * the span. start and end are offsets into the full text, and end is start plus the word
         * length.
         */
        private class WordGuideCallback(
            private val action: WordHighlightAction,
            private val onHighlightRectClick: (String, Int, Int) -> Unit,
            private val word: String,
            private val start: Int,
            private val end: Int
        ) : () -> Unit {

            override fun invoke() {
                action.invoke()
                onHighlightRectClick(word, start, end)
            }
        }
    }
}
