/*
 * Drives a fill-in-the-blank question. Tapping an option writes its word into the subject's first
 * empty blank, and tapping a filled blank sends its word back to the options. Once every blank is
 * filled the submit bar is shown. Tapping submit scrolls back to the first image and hides the
 * bar. It then either hands the answers straight up or plays a result sound and runs per-blank
 * feedback first. The presenter keeps three pieces of shared state: the inputLocked gate,
 * submitView.isEnabled used as the "submit shown" flag, and the subject's bottom padding, which
 * showing and hiding the bar raise and lower by the same measured height.
 */
package com.liulishuo.overlord.corecourse.presenter

import android.view.View
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.center.config.AppConfig
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerDetail as FillAnswerDetail
import com.liulishuo.lingodarwin.ui.widget.NoMeasureRoundImageView
import com.liulishuo.overlord.corecourse.activity.CCLessonActivity
import com.liulishuo.lingodarwin.exercise.fill.widget.FillBottomLayout
import com.liulishuo.lingodarwin.exercise.fill.widget.FillOptionLayout
import com.liulishuo.lingodarwin.exercise.fill.widget.FillOptionScrollView
import com.liulishuo.lingodarwin.exercise.fill.widget.FillSubjectLayout
import com.liulishuo.lingodarwin.exercise.fill.widget.FillSubjectScrollView
import com.liulishuo.lingodarwin.exercise.fill.widget.FillWordView
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator
import com.liulishuo.overlord.corecourse.model.answerup.AnswerDetail
import com.liulishuo.overlord.corecourse.model.answerup.AutoTestTagDataModel
import com.liulishuo.overlord.corecourse.util.UmsReporter
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class FillQuestionPresenter(
    firstImage: NoMeasureRoundImageView, secondImage: NoMeasureRoundImageView,
    subjectLayout: FillSubjectLayout, optionLayout: FillOptionLayout,
    submitView: View, subjectScrollView: FillSubjectScrollView, optionScrollView: FillOptionScrollView,
    bottomLayout: FillBottomLayout, showAnswer: Boolean, autoAdvance: Boolean,
    umsUtils: UmsReporter, activity: CCLessonActivity,
    resultHandler: (ArrayList<AnswerDetail>, Boolean) -> Unit
) : FillOptionLayout.OptionListener, FillSubjectLayout.SubjectListener {
    /**
     * One spring system is shared by the enter animations and every bottom-layout slide of this
     * presenter.
     */
    private val springSystem = SpringSystem.create()
    private val firstImageView = firstImage
    private val secondImageView = secondImage
    private val subjectLayout = subjectLayout
    private val optionLayout = optionLayout
    private val submitView = submitView
    private val subjectScrollView = subjectScrollView
    private val optionScrollView = optionScrollView
    private val bottomLayout = bottomLayout
    private val showAnswer = showAnswer
    private val autoAdvance = autoAdvance
    private val umsUtils = umsUtils
    private val activity = activity
    private val resultHandler = resultHandler

    /**
     * While true, both listener callbacks return early. Only lockInput and unlockInput change it;
     * the presenter never sets it on its own.
     */
    private var inputLocked = false
    
    init {
        // Registering here routes option taps to onOptionSelected and blank taps to
        // onSubjectWordTapped.
        subjectLayout.setListener(this)
        optionLayout.setListener(this)
        // Enabled only while shown, from showSubmitButton until a hide or its own tap.
        submitView.isEnabled = false
        submitView.setOnClickListener { view ->
            if (AppConfig.isDebug()) {
                // Debug-only tag: 0 when every blank is correct, 1 otherwise.
                AutoTestTagDataModel.status(activity, if (isAllCorrect()) 0 else 1)
            }
            // Disabling before the scroll and slide-down starts stops further taps from starting a
            // second submission, because a disabled view gets no clicks.
            submitView.isEnabled = false
            // The scroll brings the top of the question back into view before feedback; if the
            // first image is already visible, the chain runs at once.
            FillAnimationHelper.scrollToViewAndRun(subjectScrollView, firstImageView) {
                hideSubmitWithAction {
                    // With auto-advance on, the sound and per-blank feedback are skipped and the
                    // answers go straight to resultHandler.
                    if (autoAdvance) {
                        reportAnswers(resultHandler)
                    } else {
                        if (isAllCorrect()) {
                            activity.playAudioEffect(1)
                        } else {
                            activity.playAudioEffect(2)
                        }
                        collectAnswers(resultHandler)
                    }
                }
            }
            // Tracking runs at tap time, before the scroll and slide finish.
            BehaviorTracker.trackClick(view)
        }
        // Once measured, reserve room below the subject for the option area.
        this.subjectLayout.postDelayed(
            {
                // Before the view is measured this height would be 0. For example, an option area
                // 300 high and an existing bottom padding of 16 give a padding of 316.
                val optionHeight = optionScrollView.measuredHeight
                subjectScrollView.setBottomCoveredHeight(optionHeight)
                this.subjectLayout.setPadding(
                    this.subjectLayout.paddingLeft,
                    this.subjectLayout.paddingTop,
                    this.subjectLayout.paddingRight,
                    this.subjectLayout.paddingBottom + optionHeight
                )
                this.bottomLayout.setSubmitHeight(this.submitView.measuredHeight)
            },
            20
        )
    }
    
    override fun onOptionSelected(optionWord: FillWordView) {
        if (inputLocked) return
        // With no empty blank left the tap is ignored, and the option is not marked as chosen.
        val emptyWord = subjectLayout.firstEmptyWord ?: return
        val emptyWordIndex = subjectLayout.firstEmptyWordIndex
        // Scrolling to the blank after this one keeps the next blank in view; when there is none,
        // the scroll goes to the blank just filled.
        val nextEmptyWord = subjectLayout.secondEmptyWord
        
        optionWord.markChosen()
        emptyWord.showOption(optionWord.text.toString())
        
        val scrollTarget = nextEmptyWord ?: emptyWord
        // Read after showOption, so this is true exactly when this tap filled the last blank.
        val fill = subjectLayout.isFilled()

        FillAnimationHelper.scrollToViewAndRun(subjectScrollView, scrollTarget) {
            // The blank is filled at the tap, so a second tap during the scroll takes the next
            // blank; the word is shown landing once the scroll finishes.
            FillAnimationHelper.dimView(emptyWord)
            if (fill) {
                showSubmitButton()
            }
            // Correctness is checked after the word is placed, so the report covers this tap.
            umsUtils.trackOptionFillin(optionWord, emptyWordIndex, fill, isAllCorrect())
        }
    }
    
    override fun onSubjectWordTapped(subjectWord: FillWordView, index: Int) {
        if (inputLocked) return
        val text = subjectWord.text
        // matchedOption can be null; then the scroll helper runs the action at once and only the
        // blank is emptied.
        val matchedOption = optionLayout.findWordByText(text)

        FillAnimationHelper.scrollToViewAndRun(optionScrollView, matchedOption) {
            matchedOption?.showOption()
            matchedOption?.let { FillAnimationHelper.dimView(it) }
            subjectWord.showEmpty()
            // An emptied blank means the question is no longer complete. The isEnabled check makes
            // sure the padding is only removed when showSubmitButton had added it, so it is never
            // subtracted twice.
            if (submitView.isEnabled) {
                hideSubmitSilently()
            }
        }
        umsUtils.trackOptionUndo(subjectWord, index)
    }
    
    fun resetLayout() {
        // Posting defers the reset until after pending layout. The images drop to alpha 0 so
        // playEnterAnimation can fade them back in, and GONE images are left alone.
        optionScrollView.post {
            if (firstImageView.visibility != View.GONE) {
                firstImageView.setImageAlpha(0)
            }
            if (secondImageView.visibility != View.GONE) {
                secondImageView.setImageAlpha(0)
            }
            bottomLayout.hideBelowParent()
            subjectLayout.clearAnswers()
        }
    }
    
    /**
     * nextAction goes only to the subject animation, so it is not tied to the image springs
     * finishing.
     */
    fun playEnterAnimation(nextAction: () -> Unit) {
        if (firstImageView.visibility != View.GONE) {
            firstImageView.visibility = View.VISIBLE
            ScaleAnimator.create(springSystem).setTargets(firstImageView)
                .startSpring(400, 23, 0.0).setRestThreshold(0.0f).animateTo(1.0)
            AlphaAnimator.create(springSystem).setTargets(firstImageView)
                .startSpring(400, 23, 0.0).setRestThreshold(0.0f).animateToEnd()
        }
        if (secondImageView.visibility != View.GONE) {
            secondImageView.visibility = View.VISIBLE
            ScaleAnimator.create(springSystem).setTargets(secondImageView)
                .startSpring(400, 23, 0.0).setRestThreshold(0.0f).animateTo(1.0)
            AlphaAnimator.create(springSystem).setTargets(secondImageView)
                .startSpring(400, 23, 0.0).setRestThreshold(0.0f).animateToEnd()
        }
        subjectLayout.animateSubject(springSystem, nextAction)
        bottomLayout.slideUp(springSystem)
    }

    fun setAllOptionsInSubjectToRight(nextAction: () -> Unit) {
        subjectLayout.setAllOptionsToRight(nextAction)
    }
    
    /**
     * Only the answers, options and bottom slide are reset here; the submit padding and the
     * enabled flag are left as they are.
     */
    fun resetQuestion() {
        subjectLayout.clearAnswers()
        optionLayout.resetAllWords()
        bottomLayout.slideUp(springSystem)
    }

    /**
     * This pairs with the two hide functions, which subtract the same height. With a padding of
     * 316 and a submit height of 120, padding becomes 436 and then returns to 316, as long as the
     * measured height has not changed in between.
     */
    private fun showSubmitButton() {
        submitView.isEnabled = true
        bottomLayout.peekUpThen(springSystem) {}
        subjectLayout.setPadding(
            subjectLayout.paddingLeft,
            subjectLayout.paddingTop,
            subjectLayout.paddingRight,
            subjectLayout.paddingBottom + submitView.measuredHeight
        )
        subjectScrollView.coverBottom(submitView.measuredHeight)
    }

    private fun hideSubmitWithAction(action: () -> Unit) {
        submitView.isEnabled = false
        // The action waits for the slide-down to end, while the padding and cover changes below
        // apply immediately.
        bottomLayout.slideDownThen(springSystem) {
            action()
        }
        subjectLayout.setPadding(
            subjectLayout.paddingLeft,
            subjectLayout.paddingTop,
            subjectLayout.paddingRight,
            subjectLayout.paddingBottom - submitView.measuredHeight
        )
        subjectScrollView.releaseBottomCover(submitView.measuredHeight)
    }

    private fun hideSubmitAndShowBottom(action: () -> Unit) {
        submitView.isEnabled = false
        bottomLayout.peekDown(springSystem)
        // Unlike hideSubmitWithAction, the action runs right away instead of after the bottom
        // animation.
        action()
        subjectLayout.setPadding(
            subjectLayout.paddingLeft,
            subjectLayout.paddingTop,
            subjectLayout.paddingRight,
            subjectLayout.paddingBottom - submitView.measuredHeight
        )
        subjectScrollView.releaseBottomCover(submitView.measuredHeight)
    }

    private fun hideSubmitSilently() {
        hideSubmitAndShowBottom { }
    }

    private fun collectAnswers(handler: (ArrayList<AnswerDetail>, Boolean) -> Unit) {
        // Each blank gets the dim-and-continue animation in turn; the answers are requested only
        // after runFeedback finishes.
        subjectLayout.runFeedback({ view, next -> FillAnimationHelper.dimViewThen(view, next) }) {
            subjectLayout.setResultCallback(toLessonAnswers(handler))
        }
    }

    private fun reportAnswers(handler: (ArrayList<AnswerDetail>, Boolean) -> Unit) {
        // Answers are requested directly, without per-blank feedback.
        subjectLayout.setResultCallback(toLessonAnswers(handler))
    }

    /** The subject hands its answers in the fill widgets' form; the lesson uploads them in its own. */
    private fun toLessonAnswers(handler: (ArrayList<AnswerDetail>, Boolean) -> Unit): (ArrayList<FillAnswerDetail>, Boolean) -> Unit =
        { details, correct ->
            handler(details.mapTo(ArrayList()) { detail ->
                AnswerDetail().apply {
                    text = detail.text
                    this.correct = detail.correct
                }
            }, correct)
        }

    /** Whether every blank holds its expected word, as the result callback hands it. */
    private fun isAllCorrect(): Boolean {
        // Starts false, so the result is true only if setResultCallback calls the lambda before
        // this returns.
        var allCorrect = false
        subjectLayout.setResultCallback { _, correct -> allCorrect = correct }
        return allCorrect
    }

    fun lockInput() {
        inputLocked = true
    }

    fun unlockInput() {
        inputLocked = false
    }
}
