/*
 * Text view for one word slot in a fill exercise that switches among visual states: initial text,
 * empty blank, draggable option, chosen option, and correct or wrong result. Each show method sets
 * the type code, background, elevation, text style and padding together. showEmpty stores the
 * expected answer, which isTextMatchingAnswer later compares with the displayed text. create and
 * copy rebuild a view from a type code and text, and clone delegates to copy.
 */
package com.liulishuo.lingodarwin.exercise.fill.widget

import android.content.Context
import android.os.Build
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.DimensionUtils

class FillWordView(context: Context) : AppCompatTextView(context), Cloneable {

    companion object {
        /**
         * Type codes 0 to 4 map to the matching show methods. Any other code, including 5 for a
         * chosen option, leaves a fresh view with no show method applied.
         */
        fun create(context: Context, type: Int, text: String): FillWordView = FillWordView(context).apply {
            when (type) {
                0 -> showInitial(text)
                1 -> showEmpty(text)
                2 -> showOption(text)
                3 -> showCorrect(text)
                4 -> showWrong(text)
            }
        }
    }

    /**
     * Expected word for a blank; set only by showEmpty and used as the default text for
     * showCorrect.
     */
    private var answer: String? = null

    private var mMinHeight = 0

    // 0 initial, 1 empty, 2 option, 3 correct, 4 wrong, 5 chosen option
    var type = 0

    private var horizontalPadding = DensityUtil.dp2px(context, 8)
    private var verticalPadding = DensityUtil.dp2px(context, 4)

    public override fun clone(): Any {
        return copy()
    }

    /**
     * Example: answer "apple" and displayed text "apple" gives true; a blank that has never had an
     * answer gives false.
     */
    fun isTextMatchingAnswer() = answer != null && text != null && answer == text.toString()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (type == 1) {
            // Width is forced to equal the measured height, so an empty blank (type 1) is drawn as
            // a square.
            setMeasuredDimension(measuredHeight, measuredHeight)
        }
    }

    fun markChosen() {
        // Only an option (type 2) can become chosen; calls on any other state change nothing.
        if (type != 2) {
            return
        }

        type = 5
        DimensionUtils.setBackgroundRes(this, R.drawable.cc_fill_chose_bg)
        setTextColor(ContextCompat.getColor(context, R.color.dft))
        alpha = 0.3f
    }

    fun showInitial(text: String) {
        background = null
        type = 0
        applyTextStyle(false)
        setText(text)
        isEnabled = false
    }

    /**
     * With no argument this shows the stored answer; if no answer is stored, the current text is
     * kept.
     */
    fun showCorrect(text: String? = answer) {
        type = 3
        DimensionUtils.setBackgroundRes(this, R.drawable.bg_cloze_right)
        ViewCompat.setElevation(this, 0f)
        applyTextStyle(true)
        applyPadding()

        text?.let {
            setText(text)
        }
    }

    /**
     * With no argument this keeps the current text and restyles it as wrong.
     */
    fun showWrong(text: String = getText().toString()) {
        type = 4
        DimensionUtils.setBackgroundRes(this, R.drawable.bg_cloze_wrong)
        ViewCompat.setElevation(this, 0f)
        applyTextStyle(true)
        applyPadding()
        setText(text)
    }

    fun showEmpty(text: String? = null) {
        // A null argument keeps any answer stored earlier, so a blank can be emptied again without
        // losing its answer.
        answer = text ?: answer
        type = 1
        DimensionUtils.setBackgroundRes(this, R.drawable.cc_fill_empty_bg)
        ViewCompat.setElevation(this, 0f)
        alpha = 0.3f
        applyTextStyle(false)
        applyPadding()
        // The text is cleared, so an empty blank shows only its background and is measured from
        // its padding and line height.
        setText(null)
    }

    fun showOption(text: String? = null) {
        type = 2
        DimensionUtils.setBackgroundRes(this, R.drawable.fill_option_bg)

        // Elevation comes from the card_elevation resource; 8dp is the fallback when no resources
        // are reachable.
        val dimen = context?.resources?.let {
            it.getDimension(R.dimen.card_elevation)
        } ?: DensityUtil.dpToPxFloat(context, 8f)
        ViewCompat.setElevation(this, dimen)

        applyTextStyle(false)
        applyPadding()

        text?.let {
            setText(text)
        }
        alpha = 1f
    }

    private fun applyPadding() {
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
    }

    override fun setMinHeight(minHeight: Int) {
        super.setMinHeight(minHeight)
        mMinHeight = minHeight
    }
    private fun applyTextStyle(isWhite: Boolean) {
        // The single-argument setTextAppearance exists only from API 23; older versions need the
        // overload that takes a Context.
        when (Build.VERSION.SDK_INT) {
            in 23..Int.MAX_VALUE -> {
                setTextAppearance(if (isWhite) R.style.Fs_Body1_Medium_White else R.style.Fs_Body1_Medium_Dft)
            }
            else -> {
                setTextAppearance(context, if (isWhite) R.style.Fs_Body1_Medium_White else R.style.Fs_Body1_Medium_Dft)
            }
        }
        setSingleLine(true)
        gravity = Gravity.CENTER
    }

    /**
     * The copy carries only the type code and current text, not the stored answer or the alpha
     * value.
     */
    fun copy(): FillWordView {
        return create(context, type, text.toString())
    }
}
