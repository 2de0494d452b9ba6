/*
 * A flexbox container that builds one tappable option view per McpOption and then drives feedback
 * animations on those views. setOptions has to run first: it clears the layout, creates a view for
 * each option tagged with its McpOption, and wires clicks that toggle selection only while input
 * is enabled. The later feedback calls find views by comparing those tags with a given list
 * through applyToChildren, which splits children into matched and unmatched groups. The
 * inputEnabled flag, set by enable and disable, gates clicks, and the revealed flag from
 * setOptions is read again by relayoutOptions.
 */
package com.liulishuo.lingodarwin.exercise.mcp

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.lingodarwin.center.ex.getChildren
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.exercise.base.data.shared.Option
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class McpOptionsContainer : FlexboxLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Starts false, so taps do not change selection until enable() is called.
     */
    private var inputEnabled = false
    /**
     * Overwritten by each setOptions call; relayoutOptions passes its negation to showSelected.
     */
    private var revealed = true

    init {
        // Only in the layout editor preview does it fill the container with sample text options,
        // using revealed false and no click handler.
        if (isInEditMode) {
            setOptions(
                listOf(
                    McpOption(
                        Option(
                            0,
                            "Writing A Good Headline For Your Advertisement",
                            Option.OptionType.Text
                        ),
                        true
                    ),
                    McpOption(
                        Option(
                            1,
                            "Which of the following messages are not appropriate in formal situations?",
                            Option.OptionType.Text
                        ),
                        false
                    ),
                    McpOption(
                        Option(
                            2,
                            "You need to setup one as a main repository",
                            Option.OptionType.Text
                        ),
                        true
                    ),
                    McpOption(
                        Option(
                            3,
                            " I was assigned login credentials to access the libraries",
                            Option.OptionType.Text
                        ),
                        false
                    ),
                    McpOption(
                        Option(
                            4,
                            "The logic for getting transitive dependencies",
                            Option.OptionType.Text
                        ),
                        false
                    )
                ),
                false,
                null
            )
        }
    }

    fun setOptions(
        options: List<McpOption>,
        revealed: Boolean,
        onOptionClick: ((McpOption, Boolean) -> Unit)?
    ) {
        // Clearing first makes repeated calls replace the options instead of appending to them.
        removeAllViews()
        val screenWidth = DensityUtil.getScreenWidth()
        options.forEach {
            val option = it.option
            val optionView = McpOptionView(context).apply {
                // The tag carries the McpOption so applyToChildren can later match views with
                // list.contains, which depends on McpOption equality.
                tag = it
                if (option.optionType == Option.OptionType.Text) {
                    setText(option.content)
                } else {
                    setImage(option.picPath)
                }
                // The label targets the container's field, so the last setOptions call decides the
                // value relayoutOptions later reads.
                this@McpOptionsContainer.revealed = revealed
                if (revealed) {
                    hideSelectMark()
                } else {
                    showSelectMark()
                }
                setOnClickListener { view ->
                    if (inputEnabled) {
                        // Each accepted tap flips selection and reports the new state; the
                        // behavior tracking below runs even while input is disabled.
                        isSelected = !isSelected
                        onOptionClick?.invoke(it, isSelected)
                    }
                    BehaviorTracker.onViewClick(view)
                }
            }
            // Width is 40% of the screen and height two thirds of that, e.g. a 1080 px screen
            // gives 432 by 288 px.
            val optionWidth = (screenWidth * 0.4f).toInt()
            addView(optionView, FlexboxLayout.LayoutParams(optionWidth, (optionWidth * 2f / 3).toInt()))
        }
    }

    fun enable() {
        inputEnabled = true
    }

    fun disable() {
        inputEnabled = false
    }

    fun shakeOptions(callback: () -> Unit) {
        // Only the first child's animation end runs the callback, so with no children it never
        // runs.
        getChildren(this).forEachIndexed { index, view ->
            (view as McpOptionView).animateIn {
                if (index == 0) {
                    callback.invoke()
                }
            }
        }
    }

    fun relayoutOptions(callback: () -> Unit) {
        val children = getChildren(this).toList()
        removeAllViews()
        // re-adds the same views in a new random order
        children.shuffled().forEach {
            addView(it)
            val optionView = it as? McpOptionView
            // Restores each view's selected look from the container's revealed flag after
            // re-adding it.
            optionView?.showSelected(!revealed)
        }
        val changeBounds = ChangeBounds()
        changeBounds.addListener(object : TransitionListenerAdapter() {
            override fun onTransitionEnd(transition: Transition) {
                callback()
            }
        })
        // ChangeBounds animates the views toward their new shuffled positions and the callback
        // runs when that transition ends.
        TransitionManager.beginDelayedTransition(this, changeBounds)
    }

    fun pulseOptions(callback: () -> Unit) {
        // Same pattern as shakeOptions: only the first child's finished animation triggers the
        // callback.
        getChildren(this).forEachIndexed { index, view ->
            (view as McpOptionView).animateOut {
                if (index == 0) {
                    callback.invoke()
                }
            }
        }
    }

    fun selectWithNoFeedback(
        list: List<McpOption>,
        callback: () -> Unit
    ) {
        // only the first matched view gets the callback; if none matched it runs right away
        var cb: (() -> Unit)? = callback
        applyToChildren(
            list,
            {
                AnimHelper.springBounce(it, AnimHelper.getSpringSystem(), 0, cb?.let { action -> Runnable(action) })
                cb = null
            },
            { it.setAlphaFraction(0.2f) }
        )
        cb?.invoke()
    }

    fun showRight(
        list: List<McpOption>,
        callback: () -> Unit
    ) {
        var cb: (() -> Unit)? = callback
        applyToChildren(
            list,
            {
                it.hideSelectMark()
                // The correct animation carries the callback only for the first matched view; if
                // nothing matches, the check after the loop runs it at once.
                it.animateCorrect(cb?.let { action -> Runnable(action) })
                cb = null
            },
            {
                it.hideSelectMark()
                it.setAlphaFraction(0.2f)
            }
        )
        cb?.invoke()
    }

    fun showWrong(
        list: List<McpOption>,
        shakeAll: Boolean,
        callback: () -> Unit
    ) {
        // The callback goes to the first view that starts a wrong animation in child order, which
        // with shakeAll can be an unmatched option.
        var cb: (() -> Unit)? = callback
        applyToChildren(
            list,
            {
                it.isSelected = false
                it.animateWrong(cb?.let { action -> Runnable(action) })
                cb = null
            },
            {
                it.isSelected = false
                if (shakeAll) {
                    it.animateWrong(cb?.let { action -> Runnable(action) })
                    cb = null
                } else {
                    it.setAlphaFraction(0.2f)
                }
            }
        )
        // Runs the callback at once when no view started a wrong animation.
        cb?.invoke()
    }

    /**
     * Each child is cast to McpOptionView, so any other child type throws; with onUnmatched left
     * null, unmatched views are not touched.
     */
    private fun applyToChildren(
        list: List<McpOption>,
        onMatched: (McpOptionView) -> Unit,
        onUnmatched: ((McpOptionView) -> Unit)? = null
    ) {
        val children = getChildren(this)
        children.forEach {
            val optionView = it as McpOptionView
            if (list.contains(optionView.tag)) {
                onMatched.invoke(optionView)
            } else {
                onUnmatched?.invoke(optionView)
            }
        }
    }

    fun removeUnselectedOptions(list: List<McpOption>, callback: () -> Unit) {
        // A snapshot list is taken because views are removed from the container while iterating.
        val children = getChildren(this).toList()
        children.forEach {
            val optionView = it as McpOptionView
            optionView.hideSelectMark()
            optionView.reset()
            // The foreground is cleared only when the view is a FrameLayout.
            val fl = it as? FrameLayout
            fl?.foreground = null
            if (!list.contains(optionView.tag)) {
                optionView.visibility = View.GONE
                // Unlisted options leave the layout, while kept ones return to full opacity.
                removeView(optionView)
            } else {
                optionView.setAlphaFraction(1.0f)
            }
        }
        val changeBounds = ChangeBounds()
        // The transition waits 250 ms and runs 400 ms, so the callback fires about 650 ms after
        // the call.
        changeBounds.startDelay = 250
        changeBounds.duration = 400
        changeBounds.addListener(object : TransitionListenerAdapter() {
            override fun onTransitionEnd(transition: Transition) {
                callback()
            }
        })
        TransitionManager.beginDelayedTransition(this, changeBounds)
    }

    fun highLightRightOptions(list: List<McpOption>) {
        // Only matched options are restored to full opacity; others keep their current alpha.
        applyToChildren(
            list,
            {
                it.setAlphaFraction(1.0f)
            }
        )
    }
}
