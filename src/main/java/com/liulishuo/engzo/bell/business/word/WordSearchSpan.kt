/*
 * Makes each word of a text tappable, so that a tap opens BellWordActivity with the text and the
 * bounds of the tapped word. For a TextView, SpanHelper copies the text into a
 * SpannableStringBuilder with one WordSearchSpan per word and turns on LinkMovementMethod. For
 * other views it installs a WordTouchListener, which maps tap coordinates through the Layout to a
 * character offset and then to a word. Both paths take word bounds from splitWords and apply the
 * same rule: negative bounds mean the whole text; otherwise only words inside the range count,
 * shifted by start. Each span and each listener owns a ClickThrottle.
 */
package com.liulishuo.engzo.bell.business.word

import android.content.Context
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.liulishuo.engzo.bell.business.ai.phoneme.splitWords
import com.liulishuo.engzo.bell.business.widget.FlexibleSpacingTextView

/**
 * start and end are offsets into text, which is the whole string or the sliced range that is
 * passed on when the span is clicked.
 */
class WordSearchSpan(
    private val context: Context,
    private val text: String,
    private val start: Int,
    private val end: Int,
    private val activityId: String
) : ClickableSpan() {

    private val clickGuard = ClickThrottle()

    /**
     * The paint is left untouched, so spanned words keep the TextView's normal color and get no
     * link underline.
     */
    override fun updateDrawState(ds: TextPaint) {}

    override fun onClick(widget: View) {
        clickGuard.invokeThrottled {
            BellWordActivity.launcher.launch(context, text, start, end, activityId)
        }
    }

    /**
     * Drops any call made less than 1000 ms after the last accepted one, and dropped calls don't
     * move the timestamp. Example: a call accepted at 5000 ms means one at 5800 is ignored and one
     * at 6000 is accepted. The timestamp starts at 0, so the first call passes.
     */
    class ClickThrottle {

        private var lastClickTime = 0L

        // 1 秒内的重复点击直接忽略
        fun invokeThrottled(action: () -> Unit) {
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                return
            }
            lastClickTime = System.currentTimeMillis()
            action.invoke()
        }
    }

    /**
     * list holds the word bounds captured at attach time, so neither it nor layout follows later
     * changes to the text.
     */
    private class WordTouchListener(
        private val layout: Layout,
        private val view: View,
        private val list: List<Pair<Int, Int>>,
        private val sequence: CharSequence,
        private val start: Int,
        private val end: Int,
        private val activityId: String
    ) : View.OnTouchListener {

        private val clickGuard = ClickThrottle()

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Only ACTION_UP acts, so a tap takes effect when the finger lifts.
            when (event.actionMasked) {
                MotionEvent.ACTION_UP -> {

                    val x = event.x
                    val y = event.y

                    // The line is looked up twice: first to learn which line's extra spacing
                    // applies, then again with y moved up by that spacing. Example: a tap at y =
                    // 130 on a line with 10 top and 10 bottom spacing is looked up again at y =
                    // 110.
                    val lineWithoutSpacing = layout.getLineForVertical(y.toInt())
                    val lineSpacing = (view as? FlexibleSpacingTextView)?.let {
                        it.getTopSpacing(lineWithoutSpacing) + it.getBottomSpacing(lineWithoutSpacing)
                    } ?: 0f

                    val realLine = layout.getLineForVertical((y - lineSpacing).toInt())
                    val offset = layout.getOffsetForHorizontal(realLine, x)

                    // Both ends are inclusive, so an offset right at a word's end still picks that
                    // word; the first matching pair wins.
                    val targetPair = list.find { it.first <= offset && it.second >= offset }
                    if (targetPair != null) {
                        // 词尾不是字母或数字时，去掉最后一个字符
                        val lastIndex = targetPair.second - 1
                        // Example: a pair (0, 5) over "word," becomes (0, 4), because ',' is not a
                        // letter or a digit.
                        val validPair = if (sequence[lastIndex].isLetterOrDigit()) {
                            targetPair
                        } else {
                            targetPair.copy(second = lastIndex)
                        }
                        clickGuard.invokeThrottled {
                            val context = view.context
                            // With a range, taps on words outside it launch nothing. Example:
                            // start 10, end 20 and word (12, 16) open the text from 10 to 20 with
                            // offsets 2 and 6.
                            if (start >= 0 && end >= 0) {
                                if (validPair.first >= start && validPair.second <= end) {
                                    BellWordActivity.launcher.launch(
                                        context,
                                        sliceText(sequence, start, end),
                                        validPair.first - start,
                                        validPair.second - start,
                                        activityId
                                    )
                                }
                            } else {
                                BellWordActivity.launcher.launch(
                                    context,
                                    sliceText(sequence, start, end),
                                    validPair.first,
                                    validPair.second,
                                    activityId
                                )
                            }
                        }
                    }
                }
            }
            // Returning true consumes every event, so the view's own onTouchEvent does not run
            // while this listener is set.
            return true
        }
    }

    companion object SpanHelper {

        /**
         * [subStart] 与 [subEnd]  为 < 0 时，直接返回未切割原始字符串
         */
        private fun sliceText(sequence: CharSequence, subStart: Int, subEnd: Int): String {
            // Here 0 ≤ subStart ≤ subEnd ≤ length must hold, or subSequence throws.
            return if (subStart >= 0 && subEnd >= 0) {
                sequence.subSequence(subStart, subEnd).toString()
            } else {
                sequence.toString()
            }
        }

        /**
         * Returns a new builder holding the input's spans plus one WordSearchSpan per selected
         * word, or null for null input. All spans carry the same sliced text and differ only in
         * their offsets.
         */
        fun applySpans(
            sequence: CharSequence?,
            start: Int,
            end: Int,
            context: Context,
            activityId: String
        ): CharSequence? {
            return sequence?.let { s ->
                val builder = SpannableStringBuilder(s)
                splitWords(s).forEach {
                    builder.setSpan(
                        if (start >= 0 && end >= 0) {
                            // return@forEach skips setSpan for words outside the range, so those
                            // words stay plain.
                            if (it.first >= start && it.second <= end) {
                                WordSearchSpan(
                                    context,
                                    sliceText(s, start, end),
                                    it.first - start,
                                    it.second - start,
                                    activityId
                                )
                            } else return@forEach
                        } else {
                            WordSearchSpan(
                                context,
                                sliceText(s, start, end),
                                it.first,
                                it.second,
                                activityId
                            )
                        },
                        it.first,
                        it.second,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                builder
            } ?: sequence
        }

        /**
         * Removes each WordSearchSpan that overlaps any word, in a new builder; spans of other
         * types stay.
         */
        fun removeSpans(sequence: CharSequence?): CharSequence? {
            return sequence?.let { s ->
                val builder = SpannableStringBuilder(s)
                val words = splitWords(s.toString())
                words.forEach {
                    val spans = builder.getSpans(
                        it.first,
                        it.second,
                        WordSearchSpan::class.java
                    )
                    spans.forEach { span ->
                        builder.removeSpan(span)
                    }
                }
                builder
            } ?: sequence
        }

        fun applyToTextView(view: TextView?, start: Int, end: Int, activityId: String) {
            view?.let {
                // LinkMovementMethod is what routes taps to ClickableSpan.onClick; without it the
                // spans would not respond.
                it.movementMethod = LinkMovementMethod.getInstance()
                it.text = applySpans(it.text, start, end, it.context, activityId)
            }
        }

        fun clearSpans(view: TextView?) {
            view?.let {
                it.text = removeSpans(it.text)
            }
        }

        /**
         * Any null argument makes this a no-op. Otherwise it replaces whatever touch listener the
         * view already had.
         */
        fun attachTouchListener(
            view: View?,
            layout: Layout?,
            sequence: CharSequence?,
            start: Int,
            end: Int,
            activityId: String
        ) {
            view?.let {
                sequence?.let { s ->
                    layout?.let { l ->
                        val list = splitWords(s)
                        it.setOnTouchListener(
                            WordTouchListener(
                                l, it, list, s, start, end, activityId
                            )
                        )
                    }
                }
            }
        }

        fun detachTouchListener(view: View?) {
            // Clears any touch listener on the view, not only one set by attachTouchListener.
            view?.setOnTouchListener(null)
        }
    }

}
