/*
 * Shows a word as a horizontal row of TextViews, one per character, where at first only the first
 * letter is visible and the other cells are blank with a bottom compound drawable underline.
 * Assigning word rebuilds the row. checkAnswer then fills in every non-vowel after the first
 * letter and redraws the underlines so each run of blank cells gets a start, middle, end or single
 * segment. Text size lives in a shared field that onMeasure lowers until the row fits, and later
 * rebuilds reuse that size. The colour setters recolour all cells at once, and showAllLetters
 * fills every cell and removes the underlines.
 */
package com.liulishuo.lingodarwin.exercise.wordguess.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.liulishuo.lingodarwin.center.ex.getChildren
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.util.DimensionUtils

class WordGuessTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Value is in scaled pixels, because the TextView textSize setter uses sp. onMeasure only ever
     * lowers it, so a later word starts at the smallest size reached so far.
     */
    private var textSize = 28f
    private val zeroMargin: Int = DimensionUtils.dpToPx(context, 0f)
    private val smallMargin: Int = DimensionUtils.dpToPx(context, 2f)

    /**
     * Colours are resolved once, at construction, from the resource ids in the companion object.
     */
    private val defaultColor = ContextCompat.getColor(context, defaultColorRes)
    private val correctColor = ContextCompat.getColor(context, correctColorRes)
    private val wrongColor = ContextCompat.getColor(context, wrongColorRes)
    private val grayColor = ContextCompat.getColor(context, grayColorRes)

    /**
     * Setting a non-empty word rebuilds every child. Setting an empty string leaves the old
     * children in place, because buildLetterViews returns early.
     */
    var word: String = ""
        set(value) {
            field = value
            buildLetterViews()
        }

    init {
        orientation = HORIZONTAL
    }

    fun checkAnswer(callback: () -> Unit) {
        resetColors()

        // Counts the characters after the first that are not in the lowercase VOWELS list, so
        // uppercase letters count too. For "idea" the count is 1 (the d), so revealLetters runs.
        // For "aeo" the count is 0, so the callback runs at once.
        val wrongVowelsCount = word.substring(1).count { !(VOWELS.contains(it)) }
        if (wrongVowelsCount <= 0) {
            callback()
        } else {
            revealLetters(callback)
        }
    }

    fun showAllLetters() {
        word.forEachIndexed { index, c ->
            val view = getChildAt(index)
            if (view is TextView) {
                // setLetter gives the cell its letter, the default colour and a zero margin.
                // Clearing the drawables removes the underline.
                setLetter(view, c).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }

    fun setWrongColor() = setTextColor(wrongColor)

    fun setWrongLineDrawables() {
        val word = word
        // Follows the same blank-run rules as revealLetters, but uses the wrong-answer drawables.
        getChildren(this).forEachIndexed { i, view ->
            if (view is TextView) {
                val drawables = CompoundDrawable(
                        R.drawable.word_guess_line_start_wrong, R.drawable.word_guess_line_middle_wrong, R.drawable.word_guess_line_end_wrong, R.drawable.word_guess_line_single_wrong)
                setWordLineDrawable(i, word, view, drawables)
            }
        }
    }

    private fun setDrawableByPosition(
        position: Int,
        length: Int,
        view: TextView,
        drawables: CompoundDrawable
    ) {
        // Chooses the first underline by index alone, because at this point only index 0 has text.
        // The when takes the first branch that matches, so in a two-letter word index 1 gets the
        // start drawable. In a three-letter word, indices 1 and 2 get start and end.
        when (position) {
            0 -> view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            1 -> view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(
                context, drawables.startDrawable))
            length - 1 -> view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(
                context, drawables.endDrawable))
            else -> view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(
                context, drawables.middleDrawable))
        }
    }

    fun setCorrectColor() = setTextColor(correctColor)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (word.isEmpty()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // The first pass measures at the current size. Each later pass lowers textSize by 2 before
        // measuring again, for example 28, then 26, then 24. The loop stops when the row fits or
        // the size reaches 2.
        var tooWide = false
        do {
            if (tooWide) {
                textSize -= 2f
            }
            for (i in 0 until childCount) {
                (getChildAt(i) as? TextView)?.textSize = textSize
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            tooWide = textSizeTooLarge()
        } while (tooWide && textSize > 2)
    }

    private fun buildLetterViews() {
        if (word.isEmpty()) {
            return
        }
        // Old children are removed only here.
        removeAllViews()
        word.forEachIndexed {index, c ->
            val view = TextView(context)
            view.textSize = textSize
            // The first letter is shown as a hint in the default colour. Blank cells get gray,
            // which is the colour they keep until a letter is set.
            view.setTextColor(if (index == 0) defaultColor else grayColor)
            view.typeface = ResourcesCompat.getFont(view.context, R.font.font_family_roboto_bold)
            val drawables = CompoundDrawable(
                    R.drawable.word_guess_line_start, R.drawable.word_guess_line_middle, R.drawable.word_guess_line_end, R.drawable.word_guess_line_single)
            setDrawableByPosition(index, word.length, view, drawables)

            view.text = if (index == 0) "$c" else ""
            if (index == 0) {
                // No margin needed for the first character.
                addView(view)
            } else {
                val params = LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                    .WRAP_CONTENT)
                // Leaves a small gap after the visible first letter. Later cells sit flush, so
                // their underlines join into one line.
                params.leftMargin = if (index == 1) smallMargin else zeroMargin
                addView(view, params)
            }
        }
    }

    private fun revealLetters(callback: () -> Unit) {
        // Marks that the previous character was a revealed consonant. The first vowel after it
        // then gets its small gap and gray colour back through resetLetterStyle.
        var lastWasConsonant = false
        word.forEachIndexed { i, c ->
            if (i != 0 && !(VOWELS.contains(c))) {

                lastWasConsonant = true
                (getChildAt(i) as? TextView)?.let {
                    val consonant = setLetter(it, c)
                    // The same callback is handed to every consonant's appear animation.
                    AnimHelper.animateAppear(consonant, AnimHelper.getSpringSystem(),
                        Runnable {
                            callback()
                        })

                }
            } else {
                if (i != 0 && lastWasConsonant) {
                    lastWasConsonant = false
                    (getChildAt(i) as? TextView)?.let {
                        resetLetterStyle(it)
                    }
                }
            }
        }
        // This pass runs only after all consonants have text, because each underline depends on
        // the text in the neighbouring cells. For "tree", index 2 gets start and index 3 gets end.
        word.forEachIndexed { i, _ ->
            (getChildAt(i) as? TextView)?.let {
                val drawables = CompoundDrawable(
                        R.drawable.word_guess_line_start, R.drawable.word_guess_line_middle, R.drawable.word_guess_line_end,
                        R.drawable.word_guess_line_single
                )

                setWordLineDrawable(i, word, it, drawables)
            }
        }
    }

    private fun hasText(view: View): Boolean {
        val text = (view as? TextView)?.text
        return !(text.isNullOrEmpty())
    }

    private fun setWordLineDrawable(
        position: Int,
        word: String,
        view: TextView,
        drawables: CompoundDrawable
    ) {
        val length = word.length
        if (position >= length) {
            return
        }
        // A cell with text gets no underline. Resource id 0 means no drawable.
        if (hasText(view)) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            return
        }

        // Position 0 has no previous cell, so it is treated as having no text before it.
        val previousChWordIndex = if (position < 1) -1 else position - 1
        val hadPrevText = if (previousChWordIndex < 0) false else hasText(getChildAt(previousChWordIndex))

        val nextChWordIndex = position + 1
        // For the last cell, a blank after text is a run of one and gets single. Otherwise the
        // cell closes a run and gets end.
        if (nextChWordIndex >= length) {
            if (hadPrevText) {
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawables.singleDrawable)
            } else {
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawables.endDrawable)
            }
            return
        }
        val hasNextText = hasText(getChildAt(nextChWordIndex))

        // A blank with text on both sides gets single. With text only after it, end. With text
        // only before it, start. With text on neither side, middle.
        if (hasNextText) {
            if (hadPrevText) {
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawables.singleDrawable)
            } else {
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawables.endDrawable)
            }
        } else {
            if (hadPrevText) {
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawables.startDrawable)
            } else {
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawables.middleDrawable)
            }

        }
    }

    private fun resetLetterStyle(textView: TextView) {
        // The cast holds because buildLetterViews added every child to this LinearLayout, which
        // gives them LinearLayout layout params.
        val params = textView.layoutParams as LayoutParams
        params.leftMargin = smallMargin
        textView.layoutParams = params
        textView.setTextColor(grayColor)
    }

    private fun textSizeTooLarge(): Boolean {
        // Adds up each child's measured width and left margin and compares the sum with the view's
        // current width. reduce needs at least one child. That holds here, because onMeasure calls
        // this only for a non-empty word, and the setter built one view per character.
        val totalWidth = getChildren(this).map {
            val layoutParams = it.layoutParams as? LinearLayout.LayoutParams
            it.measuredWidth + (layoutParams?.leftMargin ?: 0)
        }.reduce { acc, i -> acc + i }
        return totalWidth > width
    }

    private fun setTextColor(color: Int) {
        getChildren(this).forEach {
            (it as? TextView)?.setTextColor(color)
        }
    }

    private fun setLetter(view: TextView, letter: Char): TextView {
        // A zero margin pulls the revealed letter against the cell before it.
        val params = view.layoutParams as LayoutParams
        params.leftMargin = 0
        view.layoutParams = params
        view.setTextColor(defaultColor)
        view.text = letter.toString()
        return view
    }

    fun resetColors() = setTextColor(defaultColor)

    companion object {
        // Holds lowercase letters only, so uppercase vowels are treated as consonants.
        private val VOWELS = listOf('a', 'e', 'i', 'o', 'u')

        private val defaultColorRes = R.color.dft
        private val correctColorRes = R.color.correct_green
        private val wrongColorRes = R.color.wrong_red
        private val grayColorRes = R.color.gray_dark
    }

}
