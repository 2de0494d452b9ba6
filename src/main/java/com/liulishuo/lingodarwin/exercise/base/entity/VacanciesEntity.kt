/*
 * Runs a fill-in-the-blank sentence exercise on a DictSentenceLayout and a submit button. setData
 * stores a VacanciesSentence and renders checked stems as editable words and the rest as plain
 * text, and the layout's listener shows the submit button when it reports all blanks filled and
 * hides it otherwise. A click, or reset3, builds a SentenceFillAnswer from the stored sentence and
 * the layout's typed words and passes it to the subscribe2 callback. The observe methods return
 * completion-only observables for each phase: enter and exit redraw the answer coloured and
 * animated, timeout shows the sentence's words, and loading, empty, pause and resume toggle input,
 * keyboard and animations.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.TimeoutSignal
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.util.ContextUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.KeyboardUtil
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.DictSentenceLayout
import com.liulishuo.lingodarwin.exercise.dicatation.correct
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.animation.stopSprings
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.BottomSubmitView
import com.plattysoft.leonids.ParticleSystem
import com.plattysoft.leonids.modifiers.AlphaModifier
import rx.Completable
import rx.Observable
import java.util.concurrent.TimeUnit

class VacanciesEntity(
    private val fillView: DictSentenceLayout,
    private val submitButton: BottomSubmitView
) : ReactiveState<SentenceFillAnswer>,
    Transition2<SentenceFillAnswer>,
    PlaybackSignals,
    TimeoutSignal {

    /**
     * Set only by setData; observeTimeout, the submit click, reset3 and getCurrentAnswer read it,
     * so calling any of them first throws UninitializedPropertyAccessException.
     */
    private lateinit var data: VacanciesSentence
    /**
     * Shared by observePause, which stops its springs on the layout, and observeResume, which
     * springs the layout out; buildFeedback obtains a separate spring system for each wrong word.
     */
    private val spring = AnimHelper.getSpringSystem()

    init {
        // 6 dp of horizontal spacing between words, converted to pixels for the current screen
        // density.
        fillView.setHorizontalSpace(DensityUtil.dip2px(fillView.context, 6f))
        fillView.setOperationListener(object : DictSentenceLayout.OperationListener {
            override fun onAllFilled() {
                showSubmitButton()
            }

            override fun onNotAllFilled() {
                // Hiding is animated here, while observeEmpty hides the button without animation.
                hideSubmitButton(true)
            }
        })
    }

    /**
     * Appends a red-styled word to the end of the layout, so words appear in the order
     * buildFeedback creates them; the view is returned so it can be animated afterwards.
     */
    private fun createWrongView(fillView: DictSentenceLayout, word: String): TextView {
        return TextView(fillView.context).apply {
            gravity = Gravity.CENTER
            TextViewCompat.setTextAppearance(
                this,
                ExerciseResources.ExerciseStyleRes.Fs_Body1_Regular_WrongRed
            )
            text = word
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            fillView.addView(this, layoutParams)
        }
    }

    /**
     * Exit and enter draw the same feedback for the answer.
     */
    override fun observeExit(result: SentenceFillAnswer): Observable<Boolean> {
        return buildFeedback(result).toObservable()
    }

    private fun createCorrectView(fillView: DictSentenceLayout, word: String): TextView {
        return TextView(fillView.context).apply {
            gravity = Gravity.CENTER
            TextViewCompat.setTextAppearance(
                this,
                ExerciseResources.ExerciseStyleRes.Fs_Body1_Regular_CorrectGreen
            )
            text = word
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            fillView.addView(this, layoutParams)
        }
    }

    override fun observeEnter(result: SentenceFillAnswer): Observable<Boolean> {
        return buildFeedback(result).toObservable()
    }

    /**
     * Rebuilds the sentence from the stored data instead of the user's input: each checked stem
     * shows its own text in the correct style, and nothing is animated.
     */
    override fun observeTimeout(): Observable<Boolean> {
        return Completable.fromAction {
            fillView.reset()
            data.stems.forEach { stem ->
                if (stem.checked) {
                    createCorrectView(fillView, stem.text)
                } else {
                    fillView.addPlainText(stem.text, stem.wrap)
                }
            }
        }.toObservable()
    }

    /**
     * The layout is rebuilt when this method is called, not when the result is subscribed to; only
     * the animations wait for the subscription.
     */
    private fun buildFeedback(answer: SentenceFillAnswer): Completable {
        val completableList = arrayListOf<Completable>()

        val correctWordViews = mutableListOf<TextView>()
        val wrongWordViews = mutableListOf<TextView>()

        fillView.reset()
        answer.stems.forEach {
            if (it is SentenceFillAnswer.Stem.LabelStem) {
                fillView.addPlainText(it.text, it.wrap)
            } else if (it is SentenceFillAnswer.Stem.CheckedStem) {
                // Coloring follows correct(), but the word shown is always what the user typed,
                // not the sentence's text.
                if (it.correct()) {
                    correctWordViews += createCorrectView(fillView, it.input)
                } else {
                    wrongWordViews += createWrongView(fillView, it.input)
                }
            }
        }

        // One particle burst per correct word; fromAction completes as soon as the burst starts,
        // so the merged result does not wait for the particles to finish.
        correctWordViews.forEach { correctWordView ->
            val correctAnim = Completable.fromAction {
                ParticleSystem(
                        ContextUtil.getActivity(correctWordView),
                        80,
                        ExerciseResources.ExerciseDrawableRes.ic_particle,
                        1000L
                )
                        .setSpeedRange(0.06f, 0.1f)
                        .setScaleRange(0.5f, 1f)
                        .addModifier(
                                AlphaModifier(
                                        100,
                                        0,
                                        500L,
                                        800L,
                                        DecelerateInterpolator()
                                )
                        )
                        .setInitialRotationRange(0, 180)
                        .oneShot(correctWordView, 11, DecelerateInterpolator())
            }
            completableList += correctAnim
        }

        wrongWordViews.forEach { wrongWordView ->
            val wrongAnim = Completable.fromEmitter {
                AnimHelper.animateIncorrect(wrongWordView, AnimHelper.getSpringSystem()) {
                    it.onCompleted()
                }
            }
            completableList += wrongAnim
        }

        // Animations start after a 100 ms timer on the main scheduler, so they are subscribed on
        // the main thread; an answer with no checked stems merges an empty list and completes
        // right after the delay.
        return Completable.timer(
            100L, TimeUnit.MILLISECONDS, Schedulers2.getMainScheduler()
        ).andThen(
            Completable.merge(completableList)
        )
    }

    /**
     * setData runs only when the result is subscribed to, and the observable emits no items, only
     * completion.
     */
    fun loadSentenceAsync(content: VacanciesSentence): Observable<Boolean> {
        return Completable.fromAction {
            setData(content)
        }.toObservable()
    }

    fun setData(data: VacanciesSentence) {
        this.data = data
        renderSentence(data)
    }

    private fun renderSentence(sentence: VacanciesSentence) {
        // Clearing first makes each call replace the previous sentence instead of appending to it.
        fillView.reset()
        sentence.stems.forEach { stem ->
            if (stem.checked) {
                fillView.addEditableWord(stem.text, stem.wrap)
            } else {
                fillView.addPlainText(stem.text, stem.wrap)
            }
        }
    }

    private fun showSubmitButton() {
        submitButton.isEnabled = true
        submitButton.visibility = View.VISIBLE
        val anim = AnimationUtils.loadAnimation(
            submitButton.context,
            ExerciseResources.ExerciseAnimRes.cc_lesson_dictation_up
        )
        submitButton.startAnimation(anim)
    }

    /**
     * endCallback runs exactly once on each path, including when the button is already hidden, so
     * observeEmpty always completes; the button is disabled at once but turns GONE only when the
     * animation ends.
     */
    private fun hideSubmitButton(animate: Boolean, endCallback: (() -> Unit)? = null) {
        if (submitButton.visibility == View.VISIBLE) {
            submitButton.isEnabled = false
            if (animate) {
                val anim = AnimationUtils.loadAnimation(
                    submitButton.context,
                    ExerciseResources.ExerciseAnimRes.cc_lesson_dictation_down
                )
                anim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation) {
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        submitButton.visibility = View.GONE
                        endCallback?.invoke()
                    }

                    override fun onAnimationStart(animation: Animation) {
                    }
                })
                submitButton.startAnimation(anim)
            } else {
                submitButton.visibility = View.GONE
                endCallback?.invoke()
            }
        } else {
            endCallback?.invoke()
        }
    }

    /**
     * The layout becomes visible when the up animation starts, and the result completes when that
     * animation ends.
     */
    override fun observePause(): Observable<Boolean> {
        return Completable.fromEmitter {
            val anim = AnimationUtils.loadAnimation(
                fillView.context,
                ExerciseResources.ExerciseAnimRes.cc_lesson_dictation_up
            )
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    fillView.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    it.onCompleted()
                }
            })
            fillView.startAnimation(anim)
            fillView.stopSprings(spring)
        }.toObservable()
    }

    /**
     * Each click reads the stored sentence and the layout's current words at click time, calls
     * block before reporting the click, and replaces any listener set earlier.
     */
    override fun subscribe2(block: (SentenceFillAnswer) -> Unit) {
        submitButton.setOnClickListener {
            val sentence = data
            val result = fillView.result
            val answer = buildAnswer(sentence, result)
            block.invoke(answer)
            BehaviorTracker.reportClick(it)
        }
    }

    override fun reset3() {
        // Submits through the listener set by subscribe2, with the same answer a user click would
        // give.
        submitButton.performClick()
    }

    override fun observeResume(): Observable<Boolean> {
        return Completable.fromEmitter {
            val anim = AnimationUtils.loadAnimation(
                fillView.context,
                ExerciseResources.ExerciseAnimRes.cc_lesson_dictation_down
            )
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    it.onCompleted()
                }
            })
            fillView.startAnimation(anim)
            AnimHelper.springOut(fillView, spring, null)
        }.toObservable()
    }

    /**
     * Words are enabled at once; focusing the first word and toggling the keyboard are posted, so
     * they run on a later pass of the UI thread, after enabling.
     */
    override fun observeLoading(): Observable<Boolean> {
        return Completable.fromAction {
            fillView.post {
                fillView.focusFirstWord()
                KeyboardUtil.toggleKeyboard(ContextUtil.getActivity(fillView))
            }
            fillView.enableAllWords()
        }.toObservable()
    }

    /**
     * Order is disable input, wait 100 ms on the main scheduler, then hide the button without
     * animation; the result completes once the button is hidden.
     */
    override fun observeEmpty(): Observable<Boolean> {
        return Completable.fromAction {
            fillView.disableAllWords()
        }.andThen(
            Completable.timer(
                100L,
                TimeUnit.MILLISECONDS,
                Schedulers2.getMainScheduler()
            )
        ).andThen(
            Completable.fromEmitter {
                hideSubmitButton(false) {
                    it.onCompleted()
                }
            }
        ).toObservable()
    }

    /**
     * Builds the same answer as the submit click but does not pass it to the callback.
     */
    fun getCurrentAnswer(): SentenceFillAnswer {
        val result = fillView.result
        return buildAnswer(data, result)
    }

    private fun buildAnswer(sentence: VacanciesSentence, list: List<String>): SentenceFillAnswer {
        // Checked stems take the typed answers in order; missing answers become empty strings
        var index = -1
        return SentenceFillAnswer(
            sentence.stems.map {
                if (it.checked) {
                    // Example: stems [label "I", checked "am", label "very", checked "happy"] with
                    // typed list ["is"] give CheckedStem("is","am") at next 0, then next 1 equals
                    // the list size, so "happy" gets input ""; index advances only on a match.
                    val next = index + 1
                    if (next >= 0 && next < list.size) {
                        index = next
                        SentenceFillAnswer.Stem.CheckedStem(list[next], it.text, it.wrap)
                    } else {
                        SentenceFillAnswer.Stem.CheckedStem("", it.text, it.wrap)
                    }
                } else {
                    SentenceFillAnswer.Stem.LabelStem(it.text, it.wrap)
                }
            }
        )
    }
}
