/*
 * Turns score reports for a spoken multiple-choice answer into visual feedback on a list of
 * inflated option views, across a pause, ready, enter, exit and timeout lifecycle. Pause builds
 * shuffled options and fades them in with the hint. Ready restores texts and reshuffles. Enter
 * colours the spoken option, exit dims or shakes the options, and timeout collapses every option
 * except the correct one. The shuffled order lives in data.shuffledAnswers, and every step that
 * maps an answer index to a child of optionContainer relies on the children being added in that
 * order. The answeredWrong flag carries the enter outcome over to timeout.
 */
package com.liulishuo.lingodarwin.exercise.speakingmcq

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.liulishuo.lingodarwin.center.ex.children
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.cccore.entity.TimeoutSignal
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.exercise.base.data.WordScore
import com.liulishuo.lingodarwin.exercise.base.data.choose
import com.liulishuo.lingodarwin.exercise.base.data.isAllWordsRight
import com.liulishuo.lingodarwin.exercise.base.data.trimWord
import com.liulishuo.lingodarwin.exercise.base.data.proto.SpeakingMCQ
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.view.WordsStemConstraintLayout
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import rx.Completable
import rx.Observable
import rx.subjects.PublishSubject

class SpeakingMcqQuestion(private val context: Context,
                          private val data: SpeakingMCQData,
                          questionBody: View,
                          private val baseEntity: AudioPlayerEntity?) : Transition2<TelisScoreReport>, Readiness, PlaybackSignals, TimeoutSignal {

    /**
     * Children are option views in the order of data.shuffledAnswers. isEnabled is switched off
     * while feedback runs and back on once observeReady has rebuilt the options.
     */
    private val optionContainer: LinearLayout = questionBody.findViewById(R.id.speaking_mcq_option_container)
    private val hintView: TextView = questionBody.findViewById(R.id.speaking_mcq_hint)
    private val titleView: TextView = questionBody.findViewById(R.id.speaking_mcq_title)
    /**
     * Set when the enter feedback coloured a partly wrong answer. observeTimeout reads it to keep
     * that coloured text instead of overwriting it, and observeReady clears it.
     */
    private var answeredWrong = false

    companion object {
        // Minimum word score that counts as pronounced correctly
        private const val AVERAGE_THRESHOLD = 40
    }

    override fun observeEnter(result: TelisScoreReport): Observable<Boolean> = showAnswerFeedback(result)

    override fun observeExit(result: TelisScoreReport): Observable<Boolean> = showDimFeedback(result)

    /**
     * prepare empties the container and hides it at alpha 0 before showQuestionBody2 shuffles,
     * inflates and fades it in. The hint runs merged alongside. Because of toCompletable, the true
     * emitted by the fade is dropped, so the returned Observable completes without emitting an
     * item.
     */
    override fun observePause(): Observable<Boolean> {
        prepare()
        return showQuestionBody2()
                .toCompletable()
                .mergeWith(showQuestionHint())
                .toObservable()
    }

    override fun observeResume(): Observable<Boolean> = Observable.just(true)

    /**
     * Resetting texts and pausing the audio player run in parallel, with a missing player treated
     * as already done. Only after both finish does the reshuffle and rebuild start, and the
     * container is re-enabled once that transition ends.
     */
    override fun observeReady(): Observable<Boolean> {
        answeredWrong = false
        return resetOptionTexts()
                .mergeWith(baseEntity
                        ?.observePause()
                        ?.toCompletable()
                        ?: Completable.complete())
                .andThen(recoverAllOptions2())
                .doOnCompleted { optionContainer.isEnabled = true }
                .toObservable()
    }

    /**
     * result.choose() is an index into data.answers, mapped here to its shuffled view position.
     * When every word is right, the option gets the green marker and the checked answer's text in
     * green. Otherwise the option's words are coloured one by one from the first sub-score's word
     * scores, and an absent sub-score gives an empty list, so every word turns red.
     */
    fun showAnswerFeedback(result: TelisScoreReport): Observable<Boolean> {
        optionContainer.isEnabled = false
        val index = findShuffledIndex(result.choose())
        return if (result.isAllWordsRight(data)) {
            showRightOption2(index)
                    .toObservable()
        } else {
            answeredWrong = true
            showPartialRightOption2(
                    findShuffledIndex(result.choose()),
                    result.subScore?.firstOrNull()?.wordScore?.toList() ?: listOf()
            ).toObservable()
        }
    }

    /**
     * Hiding the wrong options and marking the correct one run together. The correct option is
     * only rewritten when no partial-right feedback was shown, so the per-word colouring from
     * observeEnter survives the timeout.
     */
    override fun observeTimeout(): Observable<Boolean> {
        return hideWrongOptions2()
                .mergeWith(
                        if (!answeredWrong) {
                            showRightOption2(
                                    findShuffledIndex(data.findCheckedIndex())
                            )
                        } else {
                            Completable.complete()
                        }
                )
                .toObservable()
    }

    /**
     * A choice of -1 means no option was recognised: a toast is shown, every child is dimmed
     * because -1 matches no position, and all options shake. Otherwise the chosen option is kept
     * at full alpha and pulsed while the others dim, with all three animations merged so they run
     * concurrently.
     */
    fun showDimFeedback(result: TelisScoreReport): Observable<Boolean> {
        optionContainer.isEnabled = false
        return if (result.choose() == -1) {
            ToastUtil.show(context, R.string.speaking_mcq_no_option_detected)
            dimAllOptionsExcept(-1)
                    .mergeWith(shakeAllOptions())
                    .toObservable()
        } else {
            val chosen = findShuffledIndex(result.choose())
            dimAllOptionsExcept(chosen)
                    .mergeWith(Completable.fromAction { resetOptionAlpha(chosen) })
                    .mergeWith(pulseOption(chosen))
                    .toObservable()

        }
    }

    // Position of answers[i] among the shuffled options, or -1 if it is not there
    private fun findShuffledIndex(i: Int): Int {
        // Options are matched by text, so duplicate answer texts resolve to the first shuffled
        // match. For example, with answers [A, B, C] shuffled to [C, A, B], i = 1 (B) returns 2.
        return if (data.shuffledAnswers.isNotEmpty()) {
            data.shuffledAnswers.forEachIndexed { index, answer ->
                if (answer.text == data.answers[i].text) {
                    return index
                }
            }
            -1
        } else {
            // Before any shuffle has been stored, the view order equals the answer order.
            i
        }
    }

    /**
     * beginDelayedTransition must be called before the visibility changes so that ChangeBounds
     * animates the collapse. The Completable finishes when the transition ends.
     */
    private fun hideWrongOptions2(): Completable {
        return Completable.fromEmitter {
            val transition: Transition = ChangeBounds().apply {
                addListener(object : WordsStemConstraintLayout.TransitionListenerAdapter2() {
                    override fun onTransitionEnd(transition: Transition) {
                        super.onTransitionEnd(transition)
                        it.onCompleted()
                    }
                })
            }

            TransitionManager.beginDelayedTransition(optionContainer, transition)
            // The correct answer is located by its checked index in data.answers and translated to
            // a view position.
            val correctIndex = findShuffledIndex(data.findCheckedIndex())
            optionContainer.children
                    .filterIndexed { index, _ -> index != correctIndex }
                    .forEach {
                        it.visibility = View.GONE
                    }
        }
    }

    /**
     * Rebuilds the options from a fresh shuffle. The new order is stored in data.shuffledAnswers
     * before the views are added, so later index lookups match the new children.
     */
    private fun recoverAllOptions2(): Completable {
        return Completable.fromEmitter {
            val transition: Transition = ChangeBounds().apply {
                addListener(object : WordsStemConstraintLayout.TransitionListenerAdapter2() {
                    override fun onTransitionEnd(transition: Transition) {
                        super.onTransitionEnd(transition)
                        it.onCompleted()
                    }
                })
            }

            TransitionManager.beginDelayedTransition(optionContainer, transition)
            val shuffledAnswers = data.answers.shuffled()
            data.shuffledAnswers = shuffledAnswers
            optionContainer.removeAllViews()

            addOptionViews(shuffledAnswers, optionContainer)
        }
    }

    /**
     * The container is passed to inflate only to supply layout params, with attachToRoot false.
     * Each view is then added to screen in list order, which fixes the index-to-answer mapping.
     */
    private fun addOptionViews(shuffledAnswers: List<SpeakingMCQ.Answer>, screen: LinearLayout) {
        shuffledAnswers.forEach { answer ->
            val option = LayoutInflater
                    .from(context)
                    .inflate(R.layout.view_speaking_mcq_option, optionContainer, false)
            val text = option.findViewById<TextView>(R.id.speaking_mcq_option_text)
            text.text = answer.text
            // The view id is derived from the answer text, so options with equal text share an id.
            option.id = answer.text.hashCode()
            screen.addView(option)
        }
    }

    /**
     * Alpha is restored first because exit feedback may have dimmed this option. Completion comes
     * from the pulse's end callback.
     */
    private fun pulseOption(index: Int): Completable {
        return Completable.fromEmitter {
            val pulseRight = optionContainer.getChildAt(index)
            pulseRight.alpha = 1f
            AnimHelper.pulse(
                    pulseRight,
                    AnimHelper.getSpringSystem(),
                    Runnable(it::onCompleted)
            )
        }
    }

    private fun showPartialRightOption2(i: Int,
                                        wordScore: List<WordScore>): Completable {
        val words = if (data.shuffledAnswers.isNotEmpty()) {
            data.shuffledAnswers[i].text.split(" ")
        } else {
            data.answers[i].text.split(" ")
        }
        val text = SpannableStringBuilder()
        val rightColor = ContextCompat.getColor(context, R.color.correct_green)
        val wrongColor = ContextCompat.getColor(context, R.color.wrong_red)
        words.forEach { word ->
            val from = text.length
            text.append("$word ")
            val to = text.length
            val index = wordScore.indexOfFirst {
                // The comparison is strict, so a score of exactly 40 is coloured wrong.
                it.word.trimWord() == word.trimWord() &&
                        it.score > AVERAGE_THRESHOLD
            }
            text.setSpan(
                    if (index >= 0) ForegroundColorSpan(rightColor) else ForegroundColorSpan(wrongColor),
                    from,
                    to,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return showRightOption2(i, text)
    }

    private fun resetOptionAlpha(index: Int) {
        val alphaFeedback = optionContainer.getChildAt(index)
        alphaFeedback.alpha = 1f
    }

    /**
     * With coloured text the spans are kept by setting it as SPANNABLE. Without text, the view at
     * i is overwritten with the checked answer's text in plain green, whatever it showed before.
     */
    private fun showRightOption2(i: Int,
                                 text: SpannableStringBuilder? = null): Completable {
        return Completable.fromAction {
            val rightOption = optionContainer.getChildAt(i)
            rightOption.alpha = 1f
            val orderText = rightOption.findViewById<ImageView>(R.id.speaking_mcq_option_order)
            val answerText = rightOption.findViewById<TextView>(R.id.speaking_mcq_option_text)
            orderText.setImageResource(
                    R.drawable.darwin_image_episode_speak_green
            )

            if (text != null) {
                answerText.setText(text, TextView.BufferType.SPANNABLE)
            } else {
                answerText.text = data.answers[data.findCheckedIndex()].text
                answerText.setTextColor(ContextCompat.getColor(context, R.color.correct_green))
            }
        }
    }

    /**
     * Each fade reports its own end, but the flag lets only the first one complete the emitter,
     * because an emitter must be completed once.
     */
    private fun dimAllOptionsExcept(exceptIndex: Int): Completable {
        return Completable.fromEmitter {
            var called = false
            optionContainer.children
                    .forEachIndexed { index, child ->
                        if (index != exceptIndex) {
                            AnimHelper.fadeTo(
                                    child,
                                    AnimHelper.getSpringSystem(),
                                    0.5f,
                                    Runnable {
                                        if (!called) {
                                            it.onCompleted()
                                            called = true
                                        }
                                    }
                            )
                        }
                    }
        }
    }

    /**
     * Every child gets a random integer from 0 to 49. As with the dimming, only the first finished
     * animation completes the emitter.
     */
    private fun shakeAllOptions(): Completable {
        return Completable.fromEmitter {
            var called = false
            optionContainer.children
                    .forEach { child ->
                        AnimHelper.staggerX(
                                child,
                                (Math.random() * 50).toInt(),
                                AnimHelper.getSpringSystem(),
                                Runnable {
                                    if (!called) {
                                        it.onCompleted()
                                        called = true
                                    }
                                }
                        )
                    }
        }
    }

    /**
     * Restores full alpha and the default colour, and rewrites each child's text from the
     * currently shown order. This undoes the green or red text left by the earlier feedback.
     */
    private fun resetOptionTexts(): Completable {
        return Completable.fromAction {
            optionContainer.children
                    .forEachIndexed { index, child ->
                        child.alpha = 1f
                        val textView = child.findViewById<TextView>(R.id.speaking_mcq_option_text)
                        // Each view's text is taken from the shown order by its position in the container.
                        textView.text = (if (data.shuffledAnswers.isNotEmpty()) data.shuffledAnswers else data.answers)[index].text
                        textView.setTextColor(ContextCompat.getColor(context, R.color.dft))
                    }
        }
    }

    /**
     * Runs before the options are built. The container starts at alpha 0 so the later fadeIn
     * reveals it, and the title is hidden when the data has no non-blank text.
     */
    private fun prepare() {
        optionContainer.removeAllViews()
        optionContainer.alpha = 0f

        if (!data.text.isNullOrBlank()) {
            titleView.text = data.text
            titleView.visibility = View.VISIBLE
        } else {
            titleView.visibility = View.GONE
        }

        // Tapping the option area only shows a toast and records the click; it does not select an
        // option.
        optionContainer.setOnClickListener {
            ToastUtil.show(context, R.string.recorder_click_toast)
            BehaviorTracker.trackClick(it)
        }
    }

    /**
     * A new shuffle is stored before the views are inflated, keeping data.shuffledAnswers and the
     * child order in step. The subject emits true and completes when the 200 fade finishes.
     */
    private fun showQuestionBody2(): Observable<Boolean> {
        data.shuffledAnswers = data.answers.shuffled()
        addOptionViews(data.shuffledAnswers, optionContainer)

        val subject = PublishSubject.create<Boolean>()
        AnimHelper.fadeIn(
                optionContainer,
                AnimHelper.getSpringSystem(),
                200,
                Runnable {
                    subject.onNext(true)
                    subject.onCompleted()
                }
        )
        return subject
    }

    /**
     * Shows the hint and completes at once, with no animation.
     */
    private fun showQuestionHint() = Completable.fromEmitter {
        hintView.isVisible = true
        it.onCompleted()
    }
}
