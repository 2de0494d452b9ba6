/*
 * Hosts a cloze sentence (ClozeView), four option TextViews and a bottom layout with a submit
 * button, and keeps them in step through ClozeView's state listener. When a blank gains focus,
 * submitAnswer rebinds the options to that blank's choices. The first time, they are bound in
 * place; after that, the options container slides out and back in. When every blank is filled,
 * answerLocked is set, the bottom layout moves down by its height and the submit button slides up.
 * Submitting disables input and passes clozeView.answers to the block set through
 * setOnAnswerBlock. restart clears the flags and words and replays the entry animations.
 */
package com.liulishuo.lingodarwin.exercise.cloze.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.cloze.ResultCallback2
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator
import com.liulishuo.lingodarwin.ui.animation.SpringAnimatorFactory
import com.liulishuo.lingodarwin.ui.animation.TranslationAnim
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.BottomSubmitView
import com.liulishuo.ui.widget.EvenDistributedLayout

class ClozeAndChoiceAreaView : FrameLayout {
    private lateinit var optionsViewContainer: EvenDistributedLayout
    private lateinit var bottomLayout: View
    private lateinit var clozeView: ClozeView

    private lateinit var submitButton: BottomSubmitView
    /**
     * Holds exactly four views in layout order; bindOptions fills as many of them as there are
     * options.
     */
    private lateinit var optionViews: List<TextView>
    /**
     * Stays null until setOnAnswerBlock is called; submit and revealAnswers invoke it only when it
     * has been set.
     */
    private var onAnswerBlock: ((Answer.StringListAnswer) -> Unit)? = null

    /**
     * Set once every blank is filled and cleared only by restart. While it is set and the submit
     * button is visible, focusing a blank first hides the button.
     */
    private var answerLocked = false

    /**
     * Stays true until the first blank focus after init or restart. While it is true, submitAnswer
     * binds options with no container animation.
     */
    private var autoSubmit = true

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        val view = LayoutInflater.from(context).inflate(ExerciseResources.layout.cloze_area_view_layout, this)
        clozeView = view.findViewById(ExerciseResources.id.cloze_view)

        optionsViewContainer = view.findViewById(ExerciseResources.id.cloze_options_container_0)
        bottomLayout = view.findViewById(ExerciseResources.id.bottom_layout)
        optionViews = listOf(
            view.findViewById(ExerciseResources.id.cloze_option_00),
            view.findViewById(ExerciseResources.id.cloze_option_01),
            view.findViewById(ExerciseResources.id.cloze_option_02),
            view.findViewById(ExerciseResources.id.cloze_option_03)
        )
        clozeView.setStateChangeListener(object : ClozeView.StateChangeListener {
            override fun onBlankFocused(index: Int) {
                // submitAnswer reads autoSubmit before it is cleared here, so only the first focus
                // binds in place and every later focus animates the container.
                submitAnswer()
                autoSubmit = false
            }

            override fun onAllBlanksFilled() {
                answerLocked = true
                slideInBottomLayout(Runnable {
                    animateSubmitButton(true, Runnable {

                    })
                })
            }
        })
        submitButton = view.findViewById(ExerciseResources.id.cloze_submit)
        // disable() runs first so that options, blanks and the button cannot be used while the
        // answer callback and the hide animation run.
        submitButton.setOnClickListener {
            disable()
            onAnswerBlock?.invoke(Answer.StringListAnswer(clozeView.answers))
            animateSubmitButton(false, Runnable { })
            BehaviorTracker.trackClick(it)
        }

        // Starts hidden: the bottom layout is invisible and offset by its own height until
        // slideOutBottomLayout brings it to translation 0.
        dismiss()
    }

    /**
     * The second argument to StringListAnswer (the timeout flag) is true only here, setting this call apart from a
     * normal submit.
     */
    fun revealAnswers() {
        // The answer block fires only when the bottom-layout spring ends, not at call time.
        slideInBottomLayout(Runnable {
            animateSubmitButton(false, Runnable { })
            onAnswerBlock?.invoke(Answer.StringListAnswer(clozeView.answers, true))
        })
    }

    fun setOnAnswerBlock(onAnswerBlock: (Answer.StringListAnswer) -> Unit) {
        this.onAnswerBlock = onAnswerBlock
    }

    /**
     * No options are bound here; binding happens in submitAnswer, which runs from onBlankFocused.
     */
    fun setData(data: List<ClozeWordView.ClozeWord>) {
        clozeView.setWords(data)
        clozeView.focusNextBlank()
    }

    /**
     * After a fixed 400 ms delay, the cloze animates back in and the bottom layout springs from
     * its height to 0; callBack runs when that spring ends.
     */
    fun resetWithCallback(callBack: Runnable) {
        clozeView.postDelayed({
            clozeView.showWithAnimation()
            slideOutBottomLayout(callBack)
        }, 400)
    }

    private fun dismiss() {
        clozeView.dismiss()
        bottomLayout.visibility = View.INVISIBLE
        // The offset is applied in a post because the height can still be 0 before layout; a
        // height of 200 gives translationY 200.
        bottomLayout.post {
            bottomLayout.translationY = bottomLayout.height.toFloat()
        }
    }

    fun enable() {
        clozeView.isEnabled = true
        optionViews.forEach { it.isEnabled = true }
        submitButton.isEnabled = true
    }

    fun disable() {
        clozeView.isEnabled = false
        optionViews.forEach { it.isEnabled = false }
        submitButton.isEnabled = false
    }

    /**
     * Both flags are reset before focusNextBlank, so any submitAnswer that follows sees autoSubmit
     * true and binds without animation.
     */
    fun restart(callBack: Runnable) {
        dismiss()

        answerLocked = false
        autoSubmit = true
        clozeView.resetWords()
        submitButton.visibility = View.INVISIBLE
        clozeView.focusNextBlank()
        resetWithCallback(callBack)
    }

    /**
     * Does the same as highlightWrongBlanks; both pass straight through to ClozeView.playSequence.
     */
    fun showWrongBlanks(
        wrongBlankIndex: List<Int>,
        nextCallback: ResultCallback2<Boolean>,
        completeCallBack: Runnable
    ) {
        applyWrongBlanks(wrongBlankIndex, nextCallback, completeCallBack)
    }

    fun highlightWrongBlanks(
        wrongBlankIndex: List<Int>,
        nextCallback: ResultCallback2<Boolean>,
        completeCallBack: Runnable
    ) {
        applyWrongBlanks(wrongBlankIndex, nextCallback, completeCallBack)
    }

    private fun applyWrongBlanks(
        wrongBlankIndex: List<Int>,
        nextCallback: ResultCallback2<Boolean>,
        completeCallBack: Runnable
    ) {
        clozeView.playSequence(wrongBlankIndex, nextCallback, completeCallBack)
    }

    fun clearClozeAnimation(callBack: Runnable) {
        clozeView.rebuildWithCallback(callBack)
    }

    /**
     * Has three cases. If every blank is filled and submit is showing, the button slides away, the
     * options are rebound and the bottom layout springs back to 0. On the first focus, the options
     * are rebound directly. Otherwise, the options container slides down by its height, is
     * rebound, then slides back up.
     */
    private fun submitAnswer() {
        if (isAnswerLocked() && isSubmitButtonVisible()) {
            animateSubmitButton(false, Runnable {
                val options = clozeView.currentBlankOptions
                val selected = clozeView.currentBlankAnswer
                bindOptions(options, selected)
                slideOutBottomLayout(Runnable {

                })
            })
        } else {
            if (autoSubmit) {
                val options = clozeView.currentBlankOptions
                val selected = clozeView.currentBlankAnswer
                bindOptions(options, selected)
            } else {
                slideOutOptionsContainer(Runnable {
                    val options = clozeView.currentBlankOptions
                    val selected = clozeView.currentBlankAnswer
                    bindOptions(options, selected)
                    slideInOptionsContainer(Runnable {

                    })
                })
            }
        }
    }

    /**
     * Only the first options.size views out of four are bound. Extra views keep their old text but
     * lose their listeners, and extra options are dropped.
     */
    private fun bindOptions(options: List<String>, selected: String) {
        // Example: options ["a","b"] with selected "b". Views 0 and 1 get text, view 1 gets the
        // selected style, and views 2 and 3 have their click listeners cleared.
        optionViews.forEachIndexed { index, tv ->
            if (index < options.size) {
                setBtnNormalStyle(tv)
                tv.text = options[index]
                // TextUtils.equals treats two nulls as equal and one null as unequal, so a blank
                // with nothing chosen marks no option.
                if (TextUtils.equals(selected, options[index])) {
                    setBtnSelectedStyle(tv)
                }
                // All input is disabled for the click. It comes back after a fixed 500 ms, whether
                // or not the fill animation has ended.
                tv.setOnClickListener {
                    disable()
                    resetOptionStyles()
                    animateSelectedOption(tv, Runnable {
                        // options is the list captured by this binding, so a click fills the blank
                        // with the text that was bound at that time.
                        clozeView.fillCurrentBlank(options[index])
                        clozeView.focusNextBlank()
                    })
                    postDelayed({
                        enable()
                    }, 500)

                    BehaviorTracker.trackClick(it)
                }
            } else {
                tv.setOnClickListener(null)
            }
        }
    }

    private fun resetOptionStyles() {
        optionViews.forEach {
            setBtnNormalStyle(it)
        }
    }

    private fun setBtnNormalStyle(tv: TextView) {
        tv.setBackgroundResource(ExerciseResources.drawable.bg_cloze_option)
        TextViewCompat.setTextAppearance(tv, ExerciseResources.style.Fs_Body1_Medium_Dft)
    }

    private fun setBtnSelectedStyle(tv: TextView) {
        tv.setBackgroundResource(ExerciseResources.drawable.bg_cc_btn_selected)
        TextViewCompat.setTextAppearance(tv, ExerciseResources.style.Fs_Body1_Medium_White)
    }

    private fun slideOutBottomLayout(runnable: Runnable) {
        // Unqualified INVISIBLE resolves to the View constant inherited by this FrameLayout.
        if (bottomLayout.visibility == INVISIBLE || bottomLayout.visibility == View.GONE) {
            bottomLayout.visibility = View.VISIBLE
        }
        // The height is read at call time; if the layout has not been measured yet, it is 0 and
        // the spring moves nothing.
        val bottom = bottomLayout.height.toFloat()
        TranslationAnim.create(AnimHelper.getSpringSystem())
            .setFixedStart(0f, bottom)
            .setEndTranslation(0f, 0f)
            .target(bottomLayout)
            .onEnd(runnable)
            .springConfig(500, 60, 0.0)
            .start()
    }

    private fun slideInBottomLayout(runnable: Runnable) {
        // Animates translationY from 0 down to the layout's own height, the reverse of
        // slideOutBottomLayout.
        val bottom = bottomLayout.height.toFloat()
        TranslationAnim.create(AnimHelper.getSpringSystem())
            .setFixedStart(0f, 0f)
            .setEndTranslation(0f, bottom)
            .target(bottomLayout)
            .onEnd(runnable)
            .springConfig(500, 60, 0.0)
            .start()
    }

    private fun slideInOptionsContainer(runnable: Runnable) {
        // Both container slides use the container's current height as the offset, so a slide out
        // and a slide in return it to 0.
        val y = optionsViewContainer.height.toFloat()

        TranslationAnim.create(AnimHelper.getSpringSystem())
            .setFixedStart(0f, y)
            .setEndTranslation(0f, 0f)
            .target(optionsViewContainer)
            .onEnd(runnable)
            .springConfig(500, 60, 0.0)
            .start()
    }


    private fun slideOutOptionsContainer(runnable: Runnable) {
        val y = optionsViewContainer.height.toFloat()

        TranslationAnim.create(AnimHelper.getSpringSystem())
            .setFixedStart(0f, 0f)
            .setEndTranslation(0f, y)
            .target(optionsViewContainer)
            .onEnd(runnable)
            .springConfig(500, 60, 0.0)
            .start()
    }

    /**
     * Starts two springs on tv, and only the second one's end runs runnable. The selected style is
     * applied at once, before either spring finishes.
     */
    private fun animateSelectedOption(tv: TextView, runnable: Runnable) {
        SpringAnimatorFactory.create(AnimHelper.getSpringSystem())
            .target(tv)
            .springConfig(500, 60, 0.0)
            .from(.8f)
            .animateTo(1.0)

        tv.setBackgroundResource(ExerciseResources.drawable.bg_cc_btn_selected)
        TextViewCompat.setTextAppearance(tv, ExerciseResources.style.Fs_Body1_Medium_White)

        SpringAnimator.create(AnimHelper.getSpringSystem())
            .target(tv)
            .springConfig(400, 30, 0.0)
            .onEnd(runnable)
            .from(0f)
            .animateTo(1.0)

    }

    private fun animateSubmitButton(visible: Boolean, callback: Runnable) {
        // Already shown in place: nothing to animate
        if (visible && submitButton.visibility == View.VISIBLE && submitButton.translationY == 0f) return
        if (visible) {
            // To show the button, it is placed at x 0, pushed down by its height, then made
            // visible so the spring can bring it up to 0.
            submitButton.x = 0f
            submitButton.translationY = submitButton.height.toFloat()
            submitButton.visibility = View.VISIBLE
        }
        // The spring starts in a post, so it uses the button's height after layout; hiding
        // animates to that height.
        submitButton.post {
            TranslationAnim.create(AnimHelper.getSpringSystem())
                .setEndTranslation(0f, if (visible) 0f else submitButton.height.toFloat())
                .target(submitButton)
                .springConfig(500, 60, 0.0)
                .onEnd {
                    // The button is re-enabled after either direction and made invisible only when
                    // hiding. This is posted, so callback.run() below runs before it.
                    submitButton.post {
                        submitButton.isEnabled = true
                        if (!visible) {
                            submitButton.visibility = View.INVISIBLE
                        }
                    }
                    callback.run()
                }
                .start()
        }
    }

    /**
     * submitAnswer combines this with answerLocked to detect a refocus after all blanks are
     * filled.
     */
    private fun isSubmitButtonVisible(): Boolean = submitButton.visibility == View.VISIBLE

    private fun isAnswerLocked(): Boolean = answerLocked

}
