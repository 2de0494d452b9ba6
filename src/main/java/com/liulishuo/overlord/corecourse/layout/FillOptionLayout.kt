/*
 * Hosts FillWordView options in a FrameLayout whose measuring and layout are handed to a
 * FillLayoutHelper. Clicks on option-type words go to a LayoutSelectListener, and every click is
 * tracked with BehaviorTracker. Children are cast to FillWordView throughout, and addView runs the
 * helper's type check before adding. Because listener is lateinit, setListener must run before any
 * option word is clicked.
 */
package com.liulishuo.overlord.corecourse.layout

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.overlord.corecourse.presenter.LayoutSelectListener
import com.liulishuo.overlord.corecourse.util.FillLayoutHelper
import com.liulishuo.thanos.user.behavior.BehaviorTracker

/***
 * 热区
 */
class FillOptionLayout : FrameLayout {

    private val wordFlowHelper = FillLayoutHelper(this)

    private lateinit var listener: LayoutSelectListener

    /**
     * Unlike the other constructors, this one skips init, so the 10 dp spacing is not set.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes) {
        init(attrs)
    }

    fun init(attrs: AttributeSet) {
        val margin = DensityUtil.dp2px(context, 10F)
        wordFlowHelper.horizontalSpacing = margin
        wordFlowHelper.verticalSpace = margin
        // Runs after the 10 dp defaults, so whatever it reads from the attributes is applied last.
        wordFlowHelper.applyAttributes(attrs)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams?) {
        wordFlowHelper.checkChildType(child)
        super.addView(child, index, params)
    }

    fun addWords(words: List<FillWordView>) {
        wordFlowHelper.addWords(words)
        for (word in words) {
            // Reads the listener field at click time, so a later setListener still takes effect
            // here.
            word.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val word = view as FillWordView
                    if (word.type == FillWordView.FACTORY.optionType()) {
                        listener.onLayoutSelected(word)
                    }
                    BehaviorTracker.instance.trackClick(view)
                }

            })
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        wordFlowHelper.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredWidth = wordFlowHelper.measuredWidth
        val measuredHeight = wordFlowHelper.measuredHeight
        // Width comes from the helper; height is raised to suggestedMinimumHeight when smaller,
        // e.g. 80 against a minimum of 120 gives 120.
        setMeasuredDimension(measuredWidth, if (measuredHeight < suggestedMinimumHeight)
            suggestedMinimumHeight else measuredHeight)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Ignores the given bounds; the helper places every child from its own measurements.
        wordFlowHelper.layoutChildren()
    }

    fun setListener(listener: LayoutSelectListener) {
        this.listener = listener
        // Only current children get a FillOptionClickListener; words added later through addWords
        // get their own listener.
        val words = (0 until this.childCount).map {
            this.getChildAt(it) as FillWordView
        }
        for (word in words) {
            word.setOnClickListener(FillOptionClickListener(listener))
        }
    }

    fun findWordByText(text: CharSequence): FillWordView? {
        for (index in 0 until childCount) {
            val courseWord = getChildAt(index) as FillWordView
            // Returns the first child whose text equals the given text, or null when none matches
            // or there are no children.
            if (courseWord.text == text) {
                return courseWord
            }
        }
        return null
    }

    fun clearSelections() {
        val words = (0 until this.childCount).map {
            this.getChildAt(it) as FillWordView
        }
        for (word in words) {
            // Called on every child, option or not.
            word.reset()
        }
    }
}
