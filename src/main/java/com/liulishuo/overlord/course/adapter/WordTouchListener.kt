/*
 * Handles touches on a sentence TextView. When the finger lifts, it maps the touch point to a
 * character offset and finds the WordSpan there. It then logs the lookup, strips WordSpans from
 * that word's range, and opens the pronunciation dialog with the span's score, word info and any
 * keyword or phrase; WordPronounceCallback later stores the status and refreshes the adapter.
 */
package com.liulishuo.overlord.course.adapter

import android.text.SpannableString
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.model.course.KeywordModel
import com.liulishuo.lingodarwin.center.model.course.PhraseModel
import com.liulishuo.lingodarwin.center.util.SelectedWord
import com.liulishuo.overlord.course.widget.KeywordWordSpan
import com.liulishuo.overlord.course.widget.WordSpan
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.vocabulary.api.PronounceService

internal class WordTouchListener constructor(val adapter: PracticeAdapter) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val action = event.action
        val x = event.x.toInt()
        val y = event.y.toInt()
        val tv = v as TextView
        var wordX = x - tv.totalPaddingLeft // remove left padding
        var wordY = y - tv.totalPaddingTop // remove top padding

        // Adding the scroll turns view coordinates into layout coordinates; for example, touch x
        // 50 with padding 10 and scrollX 20 gives 60.
        wordX += tv.scrollX
        wordY += tv.scrollY

        if (action == MotionEvent.ACTION_UP) {
            val layout = tv.layout
            val line = layout.getLineForVertical(wordY)
            val offset = layout.getOffsetForHorizontal(line, wordX.toFloat())

            val text = tv.text
            val spannable = SpannableString(text)

            // Only spans covering the offset count, and only the first one is used, so a tap
            // outside any WordSpan does nothing more.
            val info = spannable.getSpans(offset, offset, WordSpan::class.java)
            tv.isPressed = false
            if (info.isNotEmpty()) {
                val span: WordSpan = info[0]

                // The view's tag is used as the activity id only when it is a String. Otherwise an
                // empty id is logged and no status is stored.
                val actId = (v.tag as? String)

                adapter.umsAction?.doUmsAction("click_search_word", "word" to span.word,
                        "activity_id" to (actId ?: ""))

                val selectable = tv.text
                val s = SpannableString(selectable)
                val start = s.getSpanStart(span)
                val end = s.getSpanEnd(span)


                // The spans are removed from a copy that is then set back, so the tapped range has
                // no WordSpan until the rows are rebound.
                for (removeSpan in s.getSpans(start, end, WordSpan::class.java)) {
                    s.removeSpan(removeSpan)
                }
                tv.text = s

                var keywordModel: KeywordModel? = null
                var phraseModel: PhraseModel? = null
                if (span is KeywordWordSpan) {
                    keywordModel = span.keywordModel
                    phraseModel = span.phraseModel
                }
                adapter.handler.removeCallbacksAndMessages(null)

                ServiceLocator.getService(PronounceService::class.java).showWordOralDialogWithPhoneInfo(adapter.activity as BaseActivity,
                        1, SelectedWord(span.word, tv, start, end, span.score,
                            keywordModel, phraseModel
                    ),
                        100, adapter.callFindWordPhone(span.score, span.wordInfo),
                        WordPronounceCallback(this, actId))
            }
        }
        // Returning true consumes every touch event, including down and move, so the TextView's
        // own touch handling never runs.
        return true
    }
}
