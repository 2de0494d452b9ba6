/*
 * Describes a word picked in a TextView: its text, character range, score, optional keyword or
 * phrase model, and the color resource ids used to highlight it. The secondary constructors only
 * fix the score and background color for common callers, and the foreground stays white in every
 * one of them.
 */
package com.liulishuo.lingodarwin.center.util

import android.widget.TextView
import com.liulishuo.lingodarwin.center.R
import com.liulishuo.lingodarwin.center.model.course.KeywordModel
import com.liulishuo.lingodarwin.center.model.course.PhraseModel

data class SelectedWord(
    val word: String,
    val textView: TextView? = null,
    val start: Int = 0,
    val end: Int = 0,
    val score: Int = 0,
    val keywordModel: KeywordModel? = null,
    val phraseModel: PhraseModel? = null,
    private var backgroundColor: Int = R.color.ol_fill_blue,
    private var foregroundColor: Int = R.color.white
) {

    /**
     * Word-only form with no view or range, score 0 and a gray background;
     * WordSelectionHelper.applyHighlight returns early for it because the view is null.
     */
    constructor(word: String) : this(
            word,
            null,
            0,
            0,
            0,
            null,
            null,
            R.color.lls_gray_1
    )

    /**
     * Range without models; score -1 sets it apart from the primary constructor's default of 0.
     */
    constructor(word: String, textView: TextView, start: Int, end: Int) : this(
            word,
            textView,
            start,
            end,
            -1,
            null,
            null,
            R.color.ol_fill_blue
    )

    constructor(word: String, textView: TextView, start: Int, end: Int, score: Int, keywordModel: KeywordModel?,
                phraseModel: PhraseModel?) :
            this(
                    word,
                    textView,
                    start,
                    end,
                    score,
                    keywordModel,
                    phraseModel,
                    R.color.ol_fill_blue
            )

    constructor(
            word: String,
            textView: TextView,
            start: Int,
            end: Int,
            score: Int,
            keywordModel: KeywordModel?
    ) : this(
            word,
            textView,
            start,
            end,
            score,
            keywordModel,
            null,
            R.color.ol_fill_blue
    )

    /**
     * Both return color resource ids, which WordSelectionHelper resolves through
     * ContextCompat.getColor.
     */
    fun getBackgroundColor() = backgroundColor

    fun getForegroundColor() = foregroundColor
}
