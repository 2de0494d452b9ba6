/*
 * Shows a vertical list of multiple-choice options and plays their selection, right, wrong and
 * reset animations. setOptions builds one MctOptionView per MctOption and stores the option in the
 * view's tag. The feedback methods later find views by that tag through applyToOptions, which
 * splits children into selected and unselected ones. The enabled flag decides whether taps toggle
 * a view and reach the caller's click callback. Most methods pass the caller's callback to only
 * one animation, or run it directly when no view matches, so it fires once.
 */
package com.liulishuo.lingodarwin.exercise.mct

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.transition.AutoTransition
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import com.liulishuo.lingodarwin.center.ex.getChildren
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class MctOptionsContainer @JvmOverloads constructor(
    context: android.content.Context,
    attrs: android.util.AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Starts false, so taps do nothing until enable() is called.
     */
    private var enabled = false
    /**
     * Read by the reset and feedback methods to choose between hiding the check box and showing it
     * or making it invisible.
     */
    private var centerAligned = true

    // Only the first option (index 0) reports the end of the animation.
    private class IndexedCallbackRunnable(
        private val index: Int,
        private val callback: () -> Unit
    ) : Runnable {
        override fun run() {
            if (index == 0) {
                callback()
            }
        }
    }

    /**
     * Empty runnable for unselected options in showWrong, whose animations must not report
     * completion.
     */
    private object NO_OP : Runnable {
        override fun run() {}
    }

    /**
     * The centerAligned value is stored but not read in onClick.
     */
    private class OptionClickListener(
        private val optionView: MctOptionView,
        private val option: MctOption,
        private val container: MctOptionsContainer,
        private val centerAligned: Boolean,
        private val onOptionClick: ((MctOption, Boolean) -> Unit)?
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            if (container.enabled) {
                // Toggles the selection, so the callback gets the new state: true on the first
                // tap, false on the second.
                optionView.isSelected = optionView.isSelected.not()
                onOptionClick?.invoke(option, optionView.isSelected)
            }
            BehaviorTracker.trackViewClick(v)
        }
    }

    /**
     * Turns the end of a transition into a plain callback; resetWithTransition attaches it to its
     * ChangeBounds.
     */
    class TransitionEndCallback(private val callback: () -> Unit) : TransitionListenerAdapter() {

        override fun onTransitionEnd(transition: Transition) {
            callback()
        }
    }

    init {
        orientation = LinearLayout.VERTICAL
        // Gives the layout editor preview three sample options, centered and with no click
        // handler.
        if (isInEditMode) {
            setOptions(
                listOf<MctOption>(
                    MctOption(0, "Writing A Good Headline For Your Advertisement", true),
                    MctOption(1, "You need to setup one as a main repository", false),
                    MctOption(2, "The logic for getting transitive dependencies", false)
                ), true, null
            )
        }
    }

    fun setOptions(
        options: List<MctOption>,
        centered: Boolean,
        onOptionClick: ((MctOption, Boolean) -> Unit)?
    ) {
        // Drops any earlier options, so calling this again replaces the list instead of adding to
        // it.
        removeAllViews()
        options.forEach { option ->
            val view = MctOptionView(context).apply {
                // applyToOptions and hideUnmatchedOptions find the view for an option by this tag,
                // compared with equals.
                tag = option
                setText(option.text)
                centerAligned = centered
                if (centered) {
                    hideCheckBox()
                    setTextGravity(Gravity.CENTER)
                } else {
                    showCheckBox()
                    setTextGravity(Gravity.START)
                }
                setOnClickListener(
                    OptionClickListener(
                        this,
                        option,
                        this@MctOptionsContainer,
                        centered,
                        onOptionClick
                    )
                )
            }

            addView(
                view,
                LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
                ).apply {
                    // Space between options. Because the params stay on the child, re-adding it in
                    // resetWithTransition keeps the margin.
                    bottomMargin = resources
                        .getDimensionPixelSize(R.dimen.mct_option_space)
                }
            )
        }
    }

    fun enable() {
        enabled = true
    }

    fun disable() {
        enabled = false
    }

    fun resetWithDelay(callback: () -> Unit) {
        // The callback is handed only to the last child, the one started last, so it runs once
        // when every option has landed; with no children it never runs.
        getChildren(this).forEachIndexed { index, view ->
            (view as MctOptionView).apply {
                // In non-centered mode the check box comes back and the selection is cleared
                // before the option flies back.
                if (centerAligned) {
                    hideCheckBox()
                } else {
                    showCheckBox()
                    isSelected = false
                }
                // Staggered per option; only the last one carries the callback.
                flyToPosition(index * 50, if (index == this@MctOptionsContainer.childCount - 1) Runnable(callback) else null)
            }
        }
    }

    /**
     * Each option collapses; only the first one's runnable calls back, so the callback runs once
     * if there are any children.
     */
    fun rollbackAllWithCallback(callback: () -> Unit) {
        getChildren(this).forEachIndexed { index, view ->
            (view as MctOptionView).playCollapse(IndexedCallbackRunnable(index, callback))
        }
    }

    fun selectWithNoFeedback(selectedOptions: List<MctOption>, callback: () -> Unit) {
        var cb: (() -> Unit)? = callback

        val selectFeedback: (MctOptionView) -> Unit = { optionView ->
            AnimHelper.pulse(
                optionView,
                AnimHelper.getSpringSystem(),
                cb?.let { Runnable(it) }
            )
            cb = null
        }

        // Unselected options fade to 20% opacity.
        val rollbackFeedback: (MctOptionView) -> Unit = { optionView -> optionView.setAlphaAnimated(0.2f) }

        applyToOptions(selectedOptions, selectFeedback, rollbackFeedback)

        cb?.invoke()
    }

    fun showRight(selectedOptions: List<MctOption>, callback: () -> Unit) {
        var cb: (() -> Unit)? = callback

        val ensureCheckBox: (MctOptionView) -> Unit = { optionView ->
            if (centerAligned) {
                optionView.hideCheckBox()
            } else {
                optionView.makeCheckBoxInvisible()
            }
        }

        applyToOptions(
            selectedOptions,
            { optionView ->
                ensureCheckBox(optionView)
                optionView.setCorrectBackground()
                // The callback runs right away, not after an animation, once the first matching
                // view has its correct background.
                cb?.invoke()
                cb = null
            },
            {
                // Unselected options fade and lose or hide their check box like the selected ones.
                it.setAlphaAnimated(0.2f)
                ensureCheckBox(it)
            }
        )
        cb?.invoke()
    }

    fun showWrong(
        selectedOptions: List<MctOption>,
        shakeAll: Boolean,
        callback: () -> Unit
    ) {
        var cb: (() -> Unit)? = callback

        val ensureCheckBox: (MctOptionView) -> Unit = { optionView ->
            optionView.isSelected = false
            if (centerAligned) {
                optionView.hideCheckBox()
            } else {
                optionView.showCheckBox()
            }
        }

        applyToOptions(
            selectedOptions,
            { optionView ->
                optionView.playRandomDelayAnimation(cb?.let { Runnable(it) })
                ensureCheckBox(optionView)
                cb = null
            },
            {
                ensureCheckBox(it)
                // With shakeAll, unselected options also play the animation but with a runnable
                // that does nothing; otherwise they fade.
                if (shakeAll) {
                    it.playRandomDelayAnimation(NO_OP)
                } else {
                    it.setAlphaAnimated(0.2f)
                }
            }
        )

        cb?.invoke()
    }

    private fun applyToOptions(
        selectedOptions: List<MctOption>,
        forSelectedOptions: (MctOptionView) -> Unit,
        forUnselectedOptions: ((MctOptionView) -> Unit)? = null
    ) {
        getChildren(this).forEach { childView ->
            val optionView = childView as MctOptionView
            // Containment uses equals between the tag and each given option. Views whose tag is
            // not in the list go to the optional second handler or are skipped.
            if (selectedOptions.contains(optionView.tag)) {
                forSelectedOptions(optionView)
            } else {
                forUnselectedOptions?.invoke(optionView)
            }
        }
    }

    fun resetWithTransition(callback: () -> Unit) {
        // Copies the children before removeAllViews empties the layout.
        val oldViews = getChildren(this).toList()

        removeAllViews()

        // Re-adds the options in random order and calls rollback on each one.
        oldViews.shuffled().forEach { childView ->
            addView(childView)
            (childView as? MctOptionView)?.rollback()
        }

        TransitionManager.beginDelayedTransition(
            this,
            ChangeBounds().apply { addListener(MctOptionsContainer.TransitionEndCallback(callback)) }
        )
    }

    fun hideUnmatchedOptions(selectedOptions: List<MctOption>, callback: () -> Unit) {
        val fadeOutViews = mutableListOf<View>()

        // Works on a copy because the loop removes and re-adds children and so reorders them.
        getChildren(this).toList().forEach { childView ->
            val optionView = childView as MctOptionView

            if (centerAligned) {
                optionView.hideCheckBox()
            } else {
                optionView.makeCheckBoxInvisible()
            }

            if (selectedOptions.contains(optionView.tag).not()) {
                // Move to the end so the remaining options slide up; removed after the transition.
                removeView(optionView)
                addView(optionView)
                fadeOutViews.add(optionView)

                optionView.setAlphaAnimated(0f)
            } else {
                // Kept options get the correct background and full opacity.
                optionView.setCorrectBackground()

                optionView.setAlphaAnimated(1f)
            }
        }

        TransitionManager.beginDelayedTransition(
            this,
            AutoTransition().apply {
                // The layout change animates over 400. The callback runs when it ends, and the
                // faded views are removed 600 later.
                duration = 400
                addListener(object :
                    TransitionListenerAdapter() {
                    override fun onTransitionEnd(transition: Transition) {
                        callback()
                        postDelayed({
                            fadeOutViews.forEach { view ->
                                removeView(view)
                            }
                        }, 600)
                    }
                })
            }
        )
    }

    /**
     * Only the given options return to full opacity. With no second handler, all other options are
     * left as they are.
     */
    fun highLightRightOptions(options: List<MctOption>) {
        applyToOptions(
            options,
            { optionView ->
                optionView.setAlphaAnimated(1.0f)
            }
        )
    }
}
