/*
 * Turns touches on a TextView into word ranges and selected words. setupWordClick maps the touch
 * point through findWordRange, a US-locale BreakIterator narrowed by adjustToLetters, and
 * getTrimmedText keeps only ASCII text with a letter. On release it waits 200 ms, then fires any
 * ClickableSpans under the word or calls the caller's callback. selectWordAt is a separate path
 * that uses default-locale boundaries and whitespace trimming, and it returns a SelectedWord
 * instead of invoking a callback.
 */
package com.liulishuo.lingodarwin.center.util

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import com.google.common.base.CharMatcher
import com.liulishuo.lingodarwin.center.AppLogger
import java.text.BreakIterator
import java.util.Locale
import java.util.regex.Pattern

object TextClickBinder {

    /**
     * setOnTouchListener replaces any earlier listener, so calling this twice on one view keeps
     * only the latest callback.
     */
    @SuppressLint("ClickableViewAccessibility")
    @JvmStatic
    fun setupWordClick(
        textView: TextView,
        onShow: (view: TextView, word: String, start: Int, end: Int) -> Unit
    ) {
        // State shared by the listener and the delayed runnable; each setup call gets its own
        // copy, and all of it is touched on the main thread.
        var word: String? = null
        var position = intArrayOf()
        var longPressed = false
        val handler = Handler(Looper.getMainLooper())
        textView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A new press cancels the runnable posted by the previous release, so a second
                    // tap within 200 ms drops the first tap's action.
                    handler.removeCallbacksAndMessages(null)
                    longPressed = false
                    position = findWordRange(textView, event.x, event.y)
                    word = getTrimmedText(textView, position[0], position[1])
                    // The press is consumed only when a word was found; returning false lets the
                    // TextView handle the event itself.
                    !TextUtils.isEmpty(word)
                }
                MotionEvent.ACTION_UP -> {
                    handler.postDelayed(
                        object : Runnable {
                            override fun run() {
                                // Guards the empty initial array, which is still in place if a
                                // release arrives before any press was recorded.
                                if (position.size < 2) {
                                    return
                                }
                                // Any ClickableSpan overlapping the word range takes precedence
                                // over the callback.
                                val spannable = SpannableStringBuilder(textView.text)
                                val spans = spannable.getSpans(
                                    position[0],
                                    position[1],
                                    ClickableSpan::class.java
                                )
                                when {
                                    spans.isNotEmpty() -> {
                                        longPressed = true
                                        spans.forEach { it.onClick(textView) }
                                    }
                                    !longPressed && position[0] >= 0 && position[1] <= textView.text.length -> {
                                        onShow.invoke(
                                                textView,
                                                word.toString(),
                                                position[0],
                                                position[1]
                                        )
                                    }
                                }
                            }
                        },
                        200
                    )
                    true
                }
                else -> {
                    true
                }
            }
        }
    }

    /**
     * Returns null for an empty or out-of-range span or for text failing isEnglishWord; for "Hi,
     * you" with range 0..3 the substring "Hi," passes and stays "Hi,", since only characters up to
     * a space are trimmed.
     */
    @JvmStatic
    fun getTrimmedText(textView: TextView, startIndex: Int, endIndex: Int): String? {
        val text = textView.text.toString()

        return if (startIndex < 0 || endIndex <= startIndex || endIndex > text.length) {
            null
        } else {
            text.substring(startIndex, endIndex).let {
                if (isEnglishWord(it)) {
                    it.trim { c -> c <= ' ' }
                } else {
                    null
                }
            }
        }
    }

    /**
     * Requires ASCII only and at least one Latin letter; a line break makes the second pattern
     * fail, because . does not match line terminators.
     */
    @VisibleForTesting
    fun isEnglishWord(word: String): Boolean =
        Pattern.compile("^\\p{ASCII}*$").matcher(word).matches() &&
                Pattern.compile("^.*[a-zA-Z].*$").matcher(word).matches()

    /**
     * For "hi you" at offset 3, following gives 6 and preceding gives 2, so the range [2, 6] ("
     * you") is narrowed by adjustToLetters to [3, 6].
     */
    fun findWordRange(textView: TextView, x: Float, y: Float): IntArray {
        val end = textView.getOffsetForPosition(x, y)
        val boundary = BreakIterator.getWordInstance(Locale.US)
        val text = textView.text.toString()
        boundary.setText(text)
        var startIndex = boundary.text.beginIndex
        var endIndex = boundary.text.endIndex
        // Clamps the offset into the text, because BreakIterator rejects offsets outside it.
        var start = if (end < startIndex) {
            startIndex
        } else {
            if (end > endIndex) endIndex else end
        }

        // At the text end, following returns DONE (-1); at offset 0, preceding does, and the check
        // below turns that into 0. Empty text therefore yields [0, -1], which getTrimmedText
        // rejects.
        endIndex = boundary.following(start)
        startIndex = boundary.preceding(start)
        if (startIndex <= 0) {
            startIndex = 0
        }

        val position = intArrayOf(startIndex, endIndex)
        adjustToLetters(text, position)
        return position
    }

    // shrinks the range in place so that it starts and ends on a letter
    @JvmStatic
    fun adjustToLetters(text: String, position: IntArray) {
        var start = position[0]
        var end = position[1]

        // Neither loop stops at the other bound, so a range without letters can cross over: in
        // "ab, cd", [2, 4] becomes [4, 2], which getTrimmedText treats as empty.
        while (start >= 0 && start < text.length) {
            if (Character.isLetter(text[start])) {
                break
            }
            start++
        }

        while (end <= text.length && end > 0) {
            if (Character.isLetter(text[end - 1])) {
                break
            }
            end--
        }

        position[0] = start
        position[1] = end
    }

    /**
     * Uses default-locale boundaries. The word is kept only if both CharMatcher checks pass, and
     * the result carries score -1 from the four-argument SelectedWord constructor.
     */
    fun selectWordAt(
        textView: TextView,
        x: Float,
        y: Float
    ): SelectedWord? {
        val location = textView.getOffsetForPosition(x, y)
        val wordIterator = BreakIterator.getWordInstance()
        val text = textView.text.toString()

        wordIterator.setText(text)
        return try {
            val end = wordIterator.following(location)
            val start = wordIterator.preceding(location)

            // DONE from either side means there is no word around the offset, as on empty text.
            if (end == BreakIterator.DONE || start == BreakIterator.DONE) {
                null
            } else {
                var word = text.substring(start, end)
                // No adjustToLetters step follows, so a neighbouring punctuation segment can stay:
                // in "hi,you" at offset 3 the word is ",you".
                if (CharMatcher.ascii().matchesAllOf(word) && CharMatcher.javaLetter().matchesAnyOf(word)) {
                    var left = 0
                    var right = word.length

                    while (left < right && word[left] <= ' ') {
                        left++
                    }
                    while (left < right && word[right - 1] <= ' ') {
                        right--
                    }
                    // Shifts the offsets by the amounts trimmed: " go" spanning 5..8 gives left 1
                    // and right 3, so the range becomes 6..8.
                    val endOffset = end - (word.length - right)
                    val startOffset = start + left
                    if (left > 0 || right < word.length) {
                        word = word.substring(left, right)
                    }
                    SelectedWord(word,
                            textView,
                            startOffset,
                            endOffset)
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            // Any exception from the iterator or substring is logged at verbose level and turned
            // into null.
            AppLogger.verbose("WordUtil", "selectWordFromTextViewWithRange error: ${e.message}")
            null
        }
    }
}
