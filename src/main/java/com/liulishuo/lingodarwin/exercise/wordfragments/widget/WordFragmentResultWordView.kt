/*
 * Shows the word being built from tapped fragments, fills each missing letter with a gray
 * underscore, and puts a clear icon at the right. setOptionsLayout sets the target length to the
 * total length of the layout's options. It also routes each tapped option into appendFragment. The
 * fragments list is shared state: appendFragment grows it, reset and a tap on the clear area empty
 * it, and answerCallback and forceSubmit pass it on. Until setOptionsLayout runs the target length
 * is 0, so appendFragment never reaches the completed-word branch.
 */
package com.liulishuo.lingodarwin.exercise.wordfragments.widget

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ScaleXSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.cccore.answer.Answer.StringListAnswer
import com.liulishuo.lingodarwin.center.util.ContextUtil
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.lingodarwin.ui.widget.AutoResizeTextView

class WordFragmentResultWordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AutoResizeTextView(context, attrs, defStyleAttr) {
    /**
     * Target letter count; setText pads up to it and appendFragment compares the joined fragments
     * against it.
     */
    private var resultWordLength: Int = 0
    private var optionsLayout: WordFragmentOptionsLayout? = null
    private var deleteTouchDown: Boolean = false
    private val fragments: MutableList<String> = mutableListOf()

    /**
     * Horizontal scale for the placeholder spacing: 4dp in pixels divided by 10, so 0.8 at a
     * density of 2.
     */
    private val underscoreScale = DimensionUtils.dpToPx(context, 4f) / 10f
    private val clearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_clear)!!
    private val clearDrawablePadding = DimensionUtils.dpToPx(context, 6f)
    private val resultTextSize = 28f

    private val correctColor = ContextCompat.getColor(context, R.color.dft)
    private val grayColor = ContextCompat.getColor(context, R.color.gray_dark)

    var answerCallback: (StringListAnswer) -> Unit = {}

    private fun setResultWordLength(length: Int) {
        this.resultWordLength = length
        text = ""
    }

    fun appendFragment(fragment: String) {
        fragments.add(fragment)

        showClearDrawable()

        // The list holds at least the fragment just added, so reduce has an element to start from;
        // ["ap", "ple"] joins to "apple".
        val currentText = fragments.reduce { s1, s2 -> s1 + s2 }
        text = currentText

        // Only an exact length match submits; a longer joined text sends no answer and leaves the
        // clear icon shown.
        if (currentText.length == resultWordLength) {
            hideClearDrawable()

            answerCallback(StringListAnswer(fragments))
        }
    }

    fun setOptionsLayout(optionsLayout: WordFragmentOptionsLayout) {
        this.optionsLayout = optionsLayout

        // Target is the total character count across all options, e.g. ["ap", "ple"] gives 5;
        // takeIf keeps reduce off an empty list, which yields 0.
        val resultWordLength = optionsLayout.options
            .takeIf { it.isNotEmpty() }
            ?.reduce { o1, o2 -> o1 + o2 }?.length ?: 0
        setResultWordLength(resultWordLength)
        optionsLayout.setOnClickListener(object : WordFragmentOptionCallback {
            override fun bindOption(wordFragmentOptionView: WordFragmentOptionView, option: String) {
                appendFragment(option)
            }
        })
    }

    fun reset(callback: () -> Unit) {
        fragments.clear()
        text = ""

        hideClearDrawable()

        // The flag lets only the first invocation of the markAllValid block start the shuffle, so
        // callback is handed to shuffleWithAnimation at most once.
        var shuffled = false
        optionsLayout?.markAllValid {
            if (!shuffled) {
                shuffled = true
                optionsLayout?.shuffleWithAnimation(callback)
            }
        }
    }

    fun postAfterRender(callback: () -> Unit) {
        // Posted to the view's message queue, so callback runs on the UI thread after work already
        // queued there.
        post(DelayedCallbackRunnable(callback))
    }

    fun showCorrectFeedback(callback: () -> Unit) {
        setTextColor(ContextCompat.getColor(context, R.color.correct_green))
        applyCorrectColor()
        AnimHelper.explode(this, ContextUtil.getActivity(this))
        // callback runs 500 ms after the explode animation is started.
        postDelayed(DelayedCallbackRunnable(callback), 500)
    }

    fun applyCorrectColor() {
        // Only a Spannable text gets the colour span; setTextColor below still applies when the
        // text is plain.
        val color = ContextCompat.getColor(context, R.color.correct_green)
        (text as? Spannable)?.setSpan(
            ForegroundColorSpan(color),
            0,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        setTextColor(color)
        hideClearDrawable()
    }

    fun setInputEnabled(enabled: Boolean) {
        isEnabled = enabled
        optionsLayout?.setChildrenEnabled(enabled)
    }

    fun forceSubmit() {
        optionsLayout?.markInvalidOnce {
            // Submits the current fragments, even when fewer than the target length, once
            // markInvalidOnce runs its block.
            answerCallback(StringListAnswer(fragments, true))
        }
    }

    /**
     * @param text Text to be different styled.
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Each missing letter adds an underscore, preceded by a non-breaking space unless the
        // builder is still empty. With target 5 and "ab" the result is "ab" plus three
        // space-underscore pairs, length 8.
        if (text != null) {
            val fillText = StringBuilder(text)
            for (i in 0 until resultWordLength - text.length) {
                if (fillText.isNotEmpty()) {
                    fillText.append("\u00A0") // Non-breaking white space character
                }
                fillText.append("_")
            }
            // Only reached with empty text and a target of 0, leaving nothing to style.
            if (fillText.isEmpty()) {
                super.setText(text, type)
                return
            }
            val spanString = SpannableString(fillText.toString())
            // Scales every second character starting right after the typed text; for "ab" above
            // that is indices 2, 4 and 6.
            for (k in text.length until spanString.length step 2) {
                spanString.setSpan(
                    ScaleXSpan(underscoreScale), k, k + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Typed letters take correctColor and the placeholder tail takes grayColor.
            spanString.setSpan(
                ForegroundColorSpan(correctColor), 0, text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanString.setSpan(
                ForegroundColorSpan(grayColor), text.length, spanString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Styled text is always set at 28sp, whatever size was in effect before.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, resultTextSize)
            super.setText(spanString, TextView.BufferType.SPANNABLE)
        } else {
            super.setText(text, type)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Returning true here keeps the following MOVE and UP events coming to this view;
                // the flag tracks whether the finger is over the clear area right now.
                deleteTouchDown = isTouchInClearArea(event)
                return true
            }
            MotionEvent.ACTION_UP -> {
                // Clearing needs the view enabled and the finger in the clear area both on the
                // last DOWN or MOVE and on UP; otherwise the event falls through to super.
                if (isEnabled && deleteTouchDown && isTouchInClearArea(event)) {
                    fragments.clear()
                    text = ""
                    optionsLayout?.markAllValid()
                    hideClearDrawable()
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }

    private fun showClearDrawable() {
        // Zero padding stands for the hidden state, which hideClearDrawable restores, so repeated
        // calls set the drawable only once.
        if (compoundDrawablePadding == 0) {
            clearDrawable.setBounds(
                0,
                0,
                clearDrawable.minimumWidth,
                clearDrawable.minimumHeight
            )
            setCompoundDrawables(
                null,
                null,
                clearDrawable,
                null
            )
            compoundDrawablePadding = clearDrawablePadding
        }
    }

    private fun hideClearDrawable() {
        setCompoundDrawables(
            null,
            null,
            null,
            null
        )
        compoundDrawablePadding = 0
    }

    private fun isTouchInClearArea(event: MotionEvent): Boolean {
        val x = event.x
        // totalPaddingRight includes the compound drawable and its padding, so the area covers the
        // icon plus right padding; with the icon hidden only the plain right padding counts.
        val clearStart = width - totalPaddingRight
        return x >= clearStart
    }
}
