/*
 * Renders a choice exercise shared by two parties: a stem, a task reference and a flow of option
 * views, with separate status areas for the current user and for a peer. setLessonData builds the
 * options and wires submit. Each option tap sends the current selection through a serialized
 * subject, and its main-thread subscriber turns the submit button on or greys it out. A submit
 * click moves the user to SUBMITTING and passes a C2CChoiceAnswer to onSubmitAnswer; later results
 * come from the caller through setCurrentUserAnswerState and setPeerAnswerState, and both ignore a
 * repeated state. The springs and subscriptions are shared by the whole view and are released in
 * onDetachedFromWindow.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.center.rx.SchedulerProvider
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.customtocustom.R
import com.liulishuo.lingodarwin.customtocustom.exercise.model.C2CChoiceCurrentUserAnswerState
import com.liulishuo.lingodarwin.customtocustom.exercise.model.C2CChoicePeerAnswerState
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CChoiceAnswer
import com.liulishuo.lingodarwin.exercise.c2c.C2CChooseLessonData
import com.liulishuo.lingodarwin.exercise.c2c.C2COption
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.util.safeClick
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.layout_c2c_choice.view.*
import rx.Completable

class C2CChoiceActivityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * Set by the host and invoked on each submit click with the correctness flag and the selected
     * option texts; when it is null, a click still moves the view to SUBMITTING.
     */
    var onSubmitAnswer: ((C2CChoiceAnswer) -> Unit)? = null
    /**
     * Null until the first state is set, so the first call to setCurrentUserAnswerState always
     * applies, whatever state it carries.
     */
    private var currentUserAnswerState: C2CChoiceCurrentUserAnswerState? = null
    private var peerAnswerState: C2CChoicePeerAnswerState? = null
    /**
     * Built lazily, but onDetachedFromWindow reads it, so it is created by then even if no
     * animation ever ran.
     */
    private val springSystem by lazy( { SpringSystem.create() })
    private val compositeDisposable = CompositeDisposable()
    /**
     * toSerialized makes onNext calls from several threads reach the subscriber one at a time.
     */
    private val answerSubject = PublishSubject.create<List<String>>().toSerialized()
    /**
     * Holds the options in the order they were added; their isSelected flags are the only record
     * of what the user picked.
     */
    private val optionViews = mutableListOf<TextView>()

    init {
        View.inflate(context, R.layout.layout_c2c_choice, this)
        // Submit stays off until the subject emits a non-empty selection.
        submit_layout.isEnabled = false
        subscribeToAnswerSubject()
        // From COLLAPSE the click goes to EXPAND; from any other state, null included, it goes to
        // COLLAPSE. This replaces whatever answer state was current, such as CORRECT.
        collapse_layout.safeClick { view ->
            currentUserAnswerState.let {
                if (it == C2CChoiceCurrentUserAnswerState.COLLAPSE)
                    setCurrentUserAnswerState(C2CChoiceCurrentUserAnswerState.EXPAND) else
                    setCurrentUserAnswerState(C2CChoiceCurrentUserAnswerState.COLLAPSE)
            }
            BehaviorTracker.instance.trackClick(view)
        }
    }

    @SuppressLint("CheckResult")
    private fun subscribeToAnswerSubject() {
        // Emissions come only from option clicks. An empty list greys out and disables submit, and
        // any selection turns it green and enables it; observeOn keeps these view changes on the
        // main thread.
        compositeDisposable.add(answerSubject.observeOn(SchedulerProvider.instance.mainThread())
                .subscribe { selectAnswers ->
                    if (selectAnswers.isEmpty()) {
                        submit_layout.isEnabled = false
                        submit_text.setBackgroundResource(R.drawable.bg_submit_answer_gray_middle)
                    } else {
                        submit_layout.isEnabled = true
                        submit_text.setBackgroundResource(R.drawable.bg_submit_answer_green)
                    }
                }
        )

    }

    /**
     * Each call appends its options to optionViews and the flow layout without removing earlier
     * ones, and replaces the submit click listener.
     */
    fun setLessonData(lessonData: C2CChooseLessonData) {
        stem.text = (HtmlUtils.fromHtml(lessonData.stemText))
        addOptionViews(lessonData.options)
        // SUBMITTING disables the options and submit_layout before the callback runs, so both
        // getSelectedAnswers calls below read the same selection.
        submit_layout.setOnClickListener { view ->
            setCurrentUserAnswerState(C2CChoiceCurrentUserAnswerState.SUBMITTING)
            onSubmitAnswer?.invoke(
                    C2CChoiceAnswer(
                            isAnswerCorrect(lessonData, getSelectedAnswers()),
                            getSelectedAnswers()
                    )
            )
            BehaviorTracker.instance.trackClick(view)
        }
        task_ref.text = (
                HtmlUtils.fromHtml(lessonData.taskRef))

    }

    /**
     * Each view is inflated against the flow layout with attachToRoot false, so it gets that
     * layout's params but is added explicitly below, and the cast receives the TextView itself.
     */
    private fun addOptionViews(options: List<C2COption>) {
        val layoutInflater = LayoutInflater.from(context)
        options.forEach { option ->
            val optionTextView = layoutInflater.inflate(
                    R.layout.view_answer_option,
                    answer_choice_flow_layout,
                    false
            ) as TextView
            optionTextView.text = option.text
            // Options cannot be tapped until the INITIAL state enables them.
            optionTextView.isEnabled = false
            optionTextView.setOnClickListener {
                // Each tap flips only this option, so several options can be selected at once.
                it.isSelected = !it.isSelected
                answerSubject.onNext(getSelectedAnswers())
                BehaviorTracker.instance.trackClick(it)
            }
            optionViews.add(optionTextView)
            answer_choice_flow_layout.addView(optionTextView)
        }
    }

    /**
     * A selection is recorded by its displayed text, so options with identical text produce
     * identical entries.
     */
    private fun getSelectedAnswers(): List<String> {
        val selectedOptions = optionViews.filter { it.isSelected }
        return selectedOptions.map { it.text.toString() }
    }

    /**
     * Checks the answer by comparing sets of texts. With checked options A and B, a selection of
     * ["B","A"] returns true and ["A"] returns false, and order and duplicates do not matter.
     */
    private fun isAnswerCorrect(
        data: C2CChooseLessonData,
        selectAnswers: List<String>
    ): Boolean {
        val optionChecked: List<String> = data.options.filter { it.checked }
                .map { it.text }
        return selectAnswers.toSet() == optionChecked.toSet()
    }

    fun setCurrentUserAnswerState(
        state: C2CChoiceCurrentUserAnswerState,
        soundManager: SoundEffectManager? = null
    ) {
        // A repeated state, such as a result sent twice, does nothing, so sounds and animations do
        // not replay.
        if (currentUserAnswerState == state) return
        currentUserAnswerState = state
        when (state) {
            // Clearing the selections here does not emit to answerSubject, so submit_layout keeps
            // its enabled flag until the next option tap.
            C2CChoiceCurrentUserAnswerState.INITIAL -> {
                optionViews.forEach {
                    it.isEnabled = true
                    it.isSelected = false
                }
                ic_flag.setImageResource(R.drawable.ic_task_corner_tag)
                answer_failed_text.visibility = View.GONE
                progressbar.visibility = View.GONE
                submit_text.visibility = View.VISIBLE
                submit_text.text = context.getText(R.string.exercise_submit)
                submit_text.setBackgroundResource(R.drawable.bg_submit_answer_gray_middle)
                AnimHelper.animateReset(submit_text, springSystem, null)
            }
            C2CChoiceCurrentUserAnswerState.SUBMITTING -> {
                optionViews.forEach { it.isEnabled = false }
                ic_flag.setImageResource(R.drawable.ic_task_corner_tag_grey)
                submit_text.text = ""
                progressbar.visibility = View.VISIBLE
                submit_layout.isEnabled = false
                // The options stay dimmed until CORRECT or FAILED restores full alpha.
                answer_choice_flow_layout.alpha = 0.3F
            }
            // The spinner is swapped for the submitted marker, which stays visible until a result
            // state hides it.
            C2CChoiceCurrentUserAnswerState.SUBMITTED -> {
                submit_text.visibility = View.GONE
                progressbar.visibility = View.GONE
                submitted_layout.visibility = View.VISIBLE
            }
            C2CChoiceCurrentUserAnswerState.CORRECT -> {
                // sound effect 1 is played for a correct answer, 2 for a failed one
                compositeDisposable.add(RxJavaInterop.toV2Completable(
                        soundManager?.playAsCompletable(1) ?: Completable.complete())
                        .subscribe())
                // When the flag animation finishes, the flag switches to the green icon.
                AnimHelper.animateCorrect(ic_flag, springSystem,
                        Runnable {
                            ic_flag.setImageBitmap(null)
                            ic_flag.setImageResource(R.drawable.ic_task_corner_tag_green)
                        }
                )

                // When the label animation ends, the selected options are recoloured green and the
                // dimming is removed.
                AnimHelper.animateCorrect(answer_right_text, springSystem, Runnable {
                    submitted_layout.visibility = View.GONE
                    optionViews.filter { it.isSelected }
                            .forEach {
                                it.setBackgroundResource(R.drawable.bg_correct_green_corner_17_5_dp)
                            }
                    answer_choice_flow_layout.alpha = 1F
                    answer_right_text.visibility = View.VISIBLE
                })
            }
            C2CChoiceCurrentUserAnswerState.FAILED -> {
                compositeDisposable.add(RxJavaInterop.toV2Completable(
                        soundManager?.playAsCompletable(2) ?: Completable.complete())
                        .subscribe())
                // Clears the flag bitmap; this branch sets no other icon.
                ic_flag.setImageBitmap(null)
                answer_choice_flow_layout.alpha = 1F
                submitted_layout.visibility = View.GONE
                answer_failed_text.visibility = View.VISIBLE

                AnimHelper.animateIncorrect(user_activity_layout, springSystem, null)
            }
            // Hides only the options and shows the toggle row. EXPAND shows the options again but
            // leaves collapse_layout visible.
            C2CChoiceCurrentUserAnswerState.COLLAPSE -> {
                answer_choice_flow_layout.visibility = View.GONE
                collapse_layout.visibility = View.VISIBLE
                collapse_state_tv.text = (context.getString(R.string.c2c_expand))
                arrow.setImageResource(R.drawable.darwin_ic_cell_arrow_down_dark)
            }
            C2CChoiceCurrentUserAnswerState.EXPAND -> {
                answer_choice_flow_layout.visibility = View.VISIBLE
                collapse_state_tv.text = (context.getString(R.string.c2c_collapse))
                arrow.setImageResource(R.drawable.darwin_ic_cell_arrow_up_dark)
            }
        }
    }

    /**
     * The peer counterpart of setCurrentUserAnswerState, with the same rule of ignoring a repeated
     * state; a null soundManager falls back to Completable.complete(), so no sound plays.
     */
    fun setPeerAnswerState(state: C2CChoicePeerAnswerState, soundManager: SoundEffectManager?) {
        if ( state == peerAnswerState ) return
        peerAnswerState = state
        when (state) {
            C2CChoicePeerAnswerState.INITIAL -> {
                peer_un_submit_text.visibility = View.VISIBLE
                peer_flag.visibility = View.VISIBLE
                peer_flag.setImageResource(R.drawable.ic_task_corner_tag)
            }
            C2CChoicePeerAnswerState.SUBMITTED -> {
                peer_un_submit_text.visibility = View.GONE
                peer_flag.setImageResource(R.drawable.ic_task_corner_tag_grey)
                peer_submitted_layout.visibility = View.VISIBLE
            }
            // The peer flag turns green after its animation, and the peer's correct label replaces
            // the submitted marker once its own animation ends.
            C2CChoicePeerAnswerState.CORRECT -> {
                compositeDisposable.add(RxJavaInterop.toV2Completable(
                        soundManager?.playAsCompletable(1) ?: Completable.complete())
                        .subscribe())
                AnimHelper.animateCorrect(peer_flag, springSystem,
                        Runnable {
                            peer_flag.setImageBitmap(null)
                            peer_flag.setImageResource(R.drawable.ic_task_corner_tag_green)
                        })
                AnimHelper.animateCorrect(peer_answer_right_tv, springSystem, Runnable {
                    peer_submitted_layout.visibility = View.GONE
                    peer_answer_right_tv.visibility = View.VISIBLE
                })
            }
            C2CChoicePeerAnswerState.FAILED -> {
                compositeDisposable.add(RxJavaInterop.toV2Completable(
                        soundManager?.playAsCompletable(2) ?: Completable.complete())
                        .subscribe())
                peer_flag.background = null
                peer_submitted_layout.visibility = View.GONE
                peer_un_submit_text.visibility = View.GONE
                peer_answer_failed_tv.visibility = View.VISIBLE
                AnimHelper.animateIncorrect(peer_activity_layout, springSystem, null)
            }
            // Hides every result view and puts the retry tip into the un-submitted text, then
            // resets its animation and restores the default peer flag.
            C2CChoicePeerAnswerState.RETRY -> {
                peer_answer_right_tv.visibility = View.GONE
                peer_answer_failed_tv.visibility = View.GONE
                peer_submitted_layout.visibility = View.GONE
                peer_un_submit_text.text = context.getString(R.string.c2c_peer_retry_answer_tip)
                AnimHelper.animateReset(peer_un_submit_text, springSystem, null)
                peer_flag.visibility = View.VISIBLE
                peer_flag.setImageResource(R.drawable.ic_task_corner_tag)
            }
        }
    }

    /**
     * Destroys every spring that was created and clears the disposables, which disposes the answer
     * subscription made in init; that subscription is not made again if the view is reattached.
     */
    override fun onDetachedFromWindow() {
        springSystem?.let{
            springSystem.allSprings?.let{
                if (springSystem.allSprings.isNotEmpty()){
                    for (i in 0 until it.size) {
                        it[i].destroy()
                    }
                }
            }
        }
        compositeDisposable.clear()
        super.onDetachedFromWindow()
    }

}
