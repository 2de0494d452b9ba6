/*
 * Handles taps on a TextView whose text carries WordSpan spans. On finger-up it finds the span
 * under the touch point, logs a click event through the activity, strips the WordSpans over that
 * word and opens the pronunciation dialog from PronounceService. When the dialog reports a status
 * change, the activity's current result data, if any, is shown again through
 * QuizResultActivity.triggerResult.
 */
package com.liulishuo.overlord.course.activity

import android.text.SpannableString
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.center.util.SelectedWord
import com.liulishuo.overlord.course.widget.KeywordWordSpan
import com.liulishuo.overlord.course.widget.WordSpan
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.vocabulary.api.PronounceService

internal class KeywordTouchListener(
    private val activity: QuizResultActivity
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        val action = event.action
        var x = event.x.toInt()
        var y = event.y.toInt()
        val tv = v as TextView
        // Moves the point from view coordinates into layout coordinates: subtract the total
        // padding, then add the scroll offset so text scrolled out of view still maps to the right
        // character.
        x -= tv.totalPaddingLeft
        y -= tv.totalPaddingTop
        x += tv.scrollX
        y += tv.scrollY
        if (action == MotionEvent.ACTION_UP) {
            val layout = tv.layout
            // Picks the line at y, then the character offset on that line closest to x.
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())
            val text = tv.text
            val spannableString = SpannableString(text)
            // A zero-length range at off returns the spans touching that offset; if several match,
            // only the first is used.
            val wordSpans = spannableString.getSpans(off, off, WordSpan::class.java)
            tv.isPressed = false
            if (wordSpans.isNotEmpty()) {
                val wordSpan = wordSpans[0]
                activity.doUmsAction("click_search_word", "word" to wordSpan.word)
                val tex = tv.text
                val spannableTex = SpannableString(tex)
                val start = spannableTex.getSpanStart(wordSpan)
                val end = spannableTex.getSpanEnd(wordSpan)
                // 首先需要移除原有的wordSpan
                val typedWordSpans = spannableTex.getSpans(start,
                    end, WordSpan::class.java)
                // Removes every WordSpan in the word's range, not only the tapped one, and sets
                // the copy back so the view redraws without them.
                typedWordSpans?.forEach { spannableTex.removeSpan(it) }
                tv.text = spannableTex
                // 触发发音
                val word = wordSpan.word
                // Plain WordSpans pass null here; only a KeywordWordSpan supplies its
                // keywordModel.
                val uri = (wordSpan as? KeywordWordSpan)?.keywordModel
                ServiceLocator.getService(PronounceService::class.java)
                    .showWordOralDialogWithPhoneInfo(
                        activity,
                        1,
                        SelectedWord(word, tv, start, end, wordSpan.score, uri),
                        2,
                        null,
                        onStatusChange = { _ ->
                            activity.resultData?.let {
                                // The status value is ignored, and nothing happens when resultData
                                // is null.
                                QuizResultActivity.triggerResult(activity, it)
                            }
                        }
                    )
            }
        }
        // Returning true consumes every event, including ACTION_DOWN, so this listener keeps
        // receiving the gesture up to ACTION_UP.
        return true
    }
}
