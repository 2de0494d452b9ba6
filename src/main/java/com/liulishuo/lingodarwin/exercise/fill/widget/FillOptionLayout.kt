/*
 * A FrameLayout that shows FillWordView options as a wrapping flow and hands measuring, layout and
 * child checks to FillLayoutHelper. Both setWords and setListener attach the same click handler.
 * It forwards clicks on words of type 2 to the OptionListener and reports every click to
 * BehaviorTracker. The code casts every child to FillWordView. listener is lateinit, so
 * setListener must run before a handler reaches it.
 */
package com.liulishuo.lingodarwin.exercise.fill.widget

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.liulishuo.lingodarwin.exercise.fill.layout.FillLayoutHelper
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class FillOptionLayout : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        init(attrs)
    }

    /**
     * Kotlin runs property initializers before secondary constructor bodies, so init(attrs) can
     * already use this helper.
     */
    private val wordFlow = FillLayoutHelper(this)

    fun init(attrs: AttributeSet) {
        // A single 10dp value, converted to pixels, is used for both the horizontal and the
        // vertical gap.
        val space = DensityUtil.dp2px(context, 10f)
        wordFlow.setHorizontalSpace(space)
        wordFlow.setVerticalSpace(space)
        wordFlow.initAttributes(attrs)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams?) {
        // Every child, however it is added, passes the helper's type check before the frame adds
        // it.
        wordFlow.checkChildType(child)
        super.addView(child, index, params)
    }

    fun setWords(words: List<FillWordView>) {
        wordFlow.addWords(words)
        words.forEach {
            it.setOnClickListener { v ->
                val word = v as FillWordView
                // Only type 2 words report a selection; clicks on any other word are only tracked.
                if (word.type == 2) {
                    listener.onOptionSelected(word)
                }
                BehaviorTracker.reportClick(v)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        wordFlow.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = wordFlow.getMeasuredWidth()
        val height = wordFlow.getMeasuredHeight()
        // The size comes from the helper, and the height is raised to suggestedMinimumHeight when
        // it is smaller.
        setMeasuredDimension(width, if (height < suggestedMinimumHeight) suggestedMinimumHeight else height)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The bounds are ignored; the helper places the children using the sizes it measured.
        wordFlow.layoutChildren()
    }

    private lateinit var listener: OptionListener

    fun setListener(listener: OptionListener) {
        // Re-attaches handlers to children that are already present, so they use this listener.
        this.listener = listener
        (0 until childCount).map { getChildAt(it) as FillWordView }.forEach { option ->
            option.setOnClickListener {
                val word = it as FillWordView
                if (word.type == 2) {
                    listener.onOptionSelected(word)
                }
                BehaviorTracker.reportClick(it)
            }
        }
    }

    fun findWordByText(text: CharSequence): FillWordView? {
        // Returns the first child whose text equals the given text, or null when none matches.
        return (0 until childCount).find { (getChildAt(it) as FillWordView).text == text }
            ?.let { getChildAt(it) as FillWordView }
    }

    fun resetAllWords() {
        (0 until childCount).map { getChildAt(it) as FillWordView }.forEach {
            // Each word returns to its option state before the whole layout becomes visible again.
            it.showOption()
        }
        visibility = View.VISIBLE
    }

    /** Hides the options once the question is answered; [resetAllWords] shows them again. */
    fun hideOptions() {
        visibility = View.INVISIBLE
    }

    /**
     * Receives the selected word when a type 2 option is clicked.
     */
    interface OptionListener {
        fun onOptionSelected(word: FillWordView)
    }
}
