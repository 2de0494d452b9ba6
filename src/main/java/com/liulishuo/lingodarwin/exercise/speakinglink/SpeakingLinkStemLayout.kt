/*
 * Shows question stems as centered, wrapping items and swaps between the full set and a feedback
 * subset with animated transitions. setData must run first: it inflates one hidden item per stem,
 * tags each with its text and records it in stemViews. playEntranceAnimation then starts each
 * item's delayed entrance and scrolls the enclosing ScrollView down. showFeedback keeps only the
 * items matching the given texts and marks their lines as right or wrong, and restoreStems puts
 * every recorded item back. Both swaps reset this layout's own padding through the padding
 * helpers.
 */
package com.liulishuo.lingodarwin.exercise.speakinglink

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.liulishuo.lingodarwin.center.ex.children
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.ui.animation.AnimHelper

class SpeakingLinkStemLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FlexboxLayout(context, attrs, defStyleAttr) {
    private val screenWidth = DensityUtil.getScreenWidth(context)
    private val screenHeight = DensityUtil.getScreenHeight()

    private val smallPadding = DensityUtil.dip2px(context, 4f)

    private val feedbackVerticalPadding = DensityUtil.dip2px(context, 10f)

    private val stemHorizontalPadding = DensityUtil.dip2px(context, 20f)
    private val feedbackLayoutPadding = DensityUtil.dip2px(context, 16f)
    /**
     * Scales with screen width, so a 1080 px wide screen gives 10 px for even items and 54 px for
     * odd ones.
     */
    private val evenStemVerticalPadding = (screenWidth * 0.01).toInt()
    private val oddStemVerticalPadding = (screenWidth * 0.05).toInt()

    /**
     * Largest height measured so far; nothing here resets it, including setData.
     */
    private var minHeight = 0

    private val stemTexts = listOf(
        "ice drilling allows", "scientists studying glaciers", "and ice sheets", "to gain access, beneath the ice", "to take measurements", "along its interior", "and to retrieve samples"
    )
    /**
     * Items from the last setData, in order; showFeedback detaches them from the layout but this
     * list keeps them for restoreStems.
     */
    private val stemViews = mutableListOf<View>()

    init {
        flexDirection = FlexDirection.ROW

        flexWrap = FlexWrap.WRAP

        alignItems = AlignItems.FLEX_START

        justifyContent = JustifyContent.CENTER

        // Sample stems for the layout editor preview
        if (isInEditMode) {
            setData(stemTexts)
            children.forEach { it.visibility = View.VISIBLE }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The layout never shrinks below the tallest height measured so far
        if (measuredHeight < minHeight) {
            setMeasuredDimension(measuredWidth, minHeight)
        } else {
            minHeight = measuredHeight
        }
    }

    fun setData(questionStems: List<String>) {
        stemViews.clear()
        removeAllViews()
        questionStems.forEach {
            // Inflating with this layout as root attaches each item, so afterwards there is one
            // child per stem in the same order.
            inflate(context, R.layout.view_speaking_link_item, this)
        }
        children.forEachIndexed { index, view ->
            val stemText = questionStems.getOrNull(index)
            view.applyStemPadding(index)
            view.findViewById<TextView>(R.id.text).text = stemText
            // Resets the line to enabled, the state that showFeedback later clears to show the
            // result.
            view.findViewById<View>(R.id.line).isEnabled = true
            // Items stay hidden until playEntranceAnimation shows them.
            view.visibility = View.INVISIBLE
            // The tag holds the stem text so showFeedback can find the view again. If two stems
            // have the same text, each is taken once, in order.
            view.tag = stemText
            view.id = View.generateViewId()
        }
        stemViews.addAll(children)
    }

    fun playEntranceAnimation(callback: () -> Unit) {
        // Each item starts 70 ms after the one before, so index 4 starts at 280 ms; only the last
        // item's end runnable scrolls and calls callback, so with no children callback never runs.
        children.forEachIndexed { index, view ->
            AnimHelper.scaleInWithDelay(view, index * 70, AnimHelper.getSpringSystem(), Runnable {
                if (index == childCount - 1) {
                    scrollToBottom()
                    callback()
                }
            })
        }
    }

    fun showFeedback(
        textList: List<String>, correct: Boolean, onTransitionComplete: () -> Unit, onFeedbackComplete: () -> Unit
    ) {
        // Matches texts to items in textList order, taking each item once: with items tagged A, B,
        // A and textList [A, A], the first and third are picked; texts with no matching item are
        // skipped.
        val feedbackViews = mutableListOf<View>()
        textList.forEach {
            children.firstOrNull { v -> v.tag == it && v !in feedbackViews }?.let { feedbackViews.add(it) }
        }
        // Detached items stay in stemViews, so restoreStems can add them back later.
        removeAllViews()
        feedbackViews.forEach {
            it.setFeedbackPadding()
            it.findViewById<View>(R.id.line).isEnabled = true
            addView(it)
        }
        val transition = AutoTransition()
        transition.duration = 400
        transition.addListener(object : TransitionListenerAdapter() {
            override fun onTransitionEnd(transition: Transition) {
                onTransitionComplete.invoke()
                // The 300 ms pause runs before the result shows: the line is disabled and selected
                // only when correct, then a wrong answer springs the whole layout out before
                // onFeedbackComplete.
                postDelayed({
                    feedbackViews.forEach {
                        val line = it.findViewById<View>(R.id.line)
                        line.isEnabled = false

                        line.isSelected = correct
                    }
                    if (correct) {
                        onFeedbackComplete.invoke()
                    } else {
                        AnimHelper.springOut(this@SpeakingLinkStemLayout, AnimHelper.getSpringSystem(),  Runnable {
                            onFeedbackComplete()
                        })
                    }
                }, 300)
            }
        })
        TransitionManager.beginDelayedTransition(this as ViewGroup, transition)
        scrollToTop()
    }

    fun restoreStems(callback: () -> Unit) {
        val stemViewsCopy = stemViews.toList()

        removeAllViews()

        stemViewsCopy.forEachIndexed { index, stemView ->
            stemView.visibility = View.VISIBLE
            // Also clears the container padding that setFeedbackPadding added during feedback.
            stemView.applyStemPadding(index)
            stemView.findViewById<View>(R.id.line).isEnabled = true
            addView(stemView)
        }

        val transition = AutoTransition()
        // No duration is set here, so AutoTransition's default applies, unlike the 400 ms used in
        // showFeedback.
        transition.addListener(object : TransitionListenerAdapter() {
            override fun onTransitionEnd(transition: Transition) {
                callback()
            }
        })
        TransitionManager.beginDelayedTransition(this as ViewGroup, transition)
        scrollToBottom()
    }

    private fun scrollToBottom() {
        var parent = parent
        // Climbs to the nearest ScrollView ancestor; if none exists the loop stops at the root,
        // the cast below gives null and nothing scrolls.
        while (parent !is ScrollView) {
            parent = parent.parent ?: break
        }
        (parent as? ScrollView)?.let {
            it.isScrollbarFadingEnabled = false
            // Scrolls to the first child's height, the bottom of the content, and keeps the
            // scrollbar from fading while there.
            it.smoothScrollTo(0, it.getChildAt(0)?.height ?: 0)
        }
    }

    private fun scrollToTop() {
        var parent = parent
        while (parent !is ScrollView) {
            parent = parent.parent ?: break
        }
        (parent as? ScrollView)?.let {
            it.isScrollbarFadingEnabled = true
            it.smoothScrollTo(0, 0)
        }
    }

    private fun View.applyStemPadding(index: Int) {
        // Indices 0, 2, 4 get the smaller padding and 1, 3, 5 the larger, so neighbouring items
        // differ in height.
        val verticalPadding = if (index % 2 == 0) evenStemVerticalPadding else oddStemVerticalPadding
        setPadding(stemHorizontalPadding, verticalPadding, stemHorizontalPadding, verticalPadding)
        this@SpeakingLinkStemLayout.setPadding(0, 0, 0, 0)
    }

    private fun View.setFeedbackPadding() {
        setPadding(smallPadding, feedbackVerticalPadding, smallPadding, feedbackVerticalPadding)
        this@SpeakingLinkStemLayout.setPadding(feedbackLayoutPadding, 0, feedbackLayoutPadding, 0)
    }
}
