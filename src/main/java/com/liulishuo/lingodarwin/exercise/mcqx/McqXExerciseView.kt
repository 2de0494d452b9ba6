/*
 * Runs a multi-select choice exercise. It inflates one row per option, lets the learner toggle
 * rows while interactive, and turns the selected rows into a McqXAnswer on submit or on a forced
 * timeout. The lifecycle callbacks play animations: ready shuffles the rows, exit unchecks them
 * and staggers them in, and enter colours the chosen rows. Pause springs the rows and fades in the
 * title, and timeout re-renders only the correct options below the audio player. selectedViews is
 * the state shared by the click listener, buildAnswer and the result methods, and it changes only
 * after observeLoading turns interactive on.
 */
package com.liulishuo.lingodarwin.exercise.mcqx

import android.content.Context
import android.util.TypedValue
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.ex.getChildren
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.cccore.entity.TimeoutSignal
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerDetail
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.view.WordsStemConstraintLayout
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator2
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.BottomSubmitView
import rx.Completable
import rx.Observable
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class McqXExerciseView(
    private val context: Context,
    private val fragment: BaseFragment,
    private val optionContainer: LinearLayout,
    private val guideView: TextView,
    private val titleView: TextView,
    private val submitView: BottomSubmitView,
    private val data: McqXData,
    private val delegate: AudioPlayerEntity?
) : ReactiveState<McqXAnswer>,
    Transition2<McqXAnswer>,
    Readiness,
    PlaybackSignals,
    TimeoutSignal {

    /**
     * Set by subscribe2; until then neither a submit click nor forceSubmit produces an answer.
     */
    private var submitCallback: ((McqXAnswer) -> Unit)? = null
    /**
     * True after observeLoading and false after observeEmpty; while false, taps are only reported
     * to tracking and the selection stays unchanged.
     */
    private var interactive = false

    /**
     * Rows in the order they were tapped, which is also the order of the answer details; only
     * shuffleOptions clears it.
     */
    private val selectedViews = mutableListOf<View>()

    /**
     * Receives a value only when the selection crosses between empty and non-empty, not on every
     * tap.
     */
    private val submitStateSubject = PublishSubject.create<Boolean>()
    private var submitOffset = 0f

    /**
     * One shared listener is attached to every row, including rows rebuilt by showTr.
     */
    private val optionClickListener = View.OnClickListener { view ->
        if (!interactive) {
            BehaviorTracker.reportClick(view)
            return@OnClickListener
        }
        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
        if (selectedViews.contains(view)) {
            setCheckboxUnchecked(view)
            selectedViews.remove(view)
            if (selectedViews.isEmpty()) {
                submitStateSubject.onNext(false)
            }
        } else {
            // Emptiness is checked before the add, so true is sent only on the 0 to 1 transition.
            if (selectedViews.isEmpty()) {
                submitStateSubject.onNext(true)
            }
            setCheckboxChecked(view)
            selectedViews.add(view)
        }

        BehaviorTracker.reportClick(view)
    }

    init {
        bindTexts()
        renderOptions(data.options)
        positionOptionsOffscreen()
        subscribeSubmitState()

        // this value is used to control the position of `submitView`
        submitView.post {
            // The posted runnable runs after the constructor returns, so the measured height
            // replaces the 90dp default assigned below.
            submitOffset = submitView.measuredHeight.toFloat()
        }
        // default offset until the post runnable sets the measured height
        submitOffset = DimensionUtils.dp2px(context, 90f).toFloat()
    }

    override fun observeEnter(
        t: McqXAnswer
    ): Observable<Boolean> {
        return showCorrectResult(t)
    }

    override fun observeExit(
        t: McqXAnswer
    ): Observable<Boolean> {
        return showIncorrectResult(t)
    }

    override fun observePause(): Observable<Boolean> {
        // The subject emits true and completes only when the last row's spring ends; with no rows
        // it never emits.
        val subject = BehaviorSubject.create<Boolean>()

        AnimHelper.fadeIn(titleView, AnimHelper.getSpringSystem())

        // The delegate's pause result is ignored, so this observable does not wait for playback to
        // pause.
        delegate?.observePause()?.subscribe()

        animateOptionsOut {
            subject.onNext(true)
            subject.onCompleted()
        }

        return subject
    }

    override fun observeResume(): Observable<Boolean> {
        return Observable.just(true)
    }

    /**
     * Completes, without emitting a Boolean, once the shuffle transition ends.
     */
    override fun observeReady(): Observable<Boolean> =
        shuffleOptions().toObservable()

    override fun observeTimeout(): Observable<Boolean> {
        // Resumes delegate playback, then reveals the correct options; completes without emitting
        // a Boolean.
        delegate?.observeResume()?.subscribe()
        return showTr().toObservable()
    }

    fun showCorrectResult(result: McqXAnswer): Observable<Boolean> {
        showSubmitView()
        // Selected rows get the correct style, and every other row is dimmed to 35% alpha.
        selectedViews.forEach {
            styleCorrectOption(it)
        }
        // dim the options that were not selected
        optionContainer.getChildren()
            .filter { !selectedViews.contains(it) }
            .forEach {
                AnimHelper.fadeTo(it, AnimHelper.getSpringSystem(), 0.35f)
            }
        // Emits at once, without waiting for the fades to finish.
        return Observable.just(true)
    }

    fun showIncorrectResult(result: McqXAnswer): Observable<Boolean> {
        showSubmitView()
        // Checkbox images are reset, but the rows stay in selectedViews until shuffleOptions
        // clears them.
        selectedViews.forEach {
            setCheckboxUnchecked(it)
        }
        // Completes, emitting no Boolean, when the last row's stagger ends; with no rows it never
        // completes.
        return Completable.fromEmitter { emitter ->
            animateOptionsIn {
                emitter.onCompleted()
            }
        }.toObservable()
    }

    private fun showTr(): Completable {
        return Completable.fromEmitter { emitter ->
            val tr = ChangeBounds()
            tr.addListener(object : WordsStemConstraintLayout.TransitionListenerAdapter2() {
                override fun onTransitionEnd(transition: Transition) {
                    super.onTransitionEnd(transition)
                    emitter.onCompleted()
                }
            })

            // If the parent is not a ConstraintLayout, nothing is re-rendered and the completable
            // finishes immediately.
            val container = optionContainer.parent as? ConstraintLayout
            if (container == null) {
                emitter.onCompleted()
                return@fromEmitter
            }
            // This must come before the view and constraint changes so ChangeBounds records the
            // old bounds as the start state.
            TransitionManager.beginDelayedTransition(container, tr)

            optionContainer.removeAllViews()
            // Only options flagged checked are rebuilt, as new rows, and each gets the correct
            // style.
            val correctOptions = data.options.filter { it.checked }
            renderOptions(correctOptions)

            optionContainer.getChildren().forEach {
                styleCorrectOption(it)
            }

            // change the top constraint of option list
            ConstraintSet().apply {
                // Cloning keeps every other constraint of the parent, so only the container's top
                // anchor moves.
                clone(container)
                connect(
                    R.id.mcqx_option_container,
                    ConstraintSet.TOP,
                    R.id.mcqx_audio_player,
                    ConstraintSet.BOTTOM
                )
            }.applyTo(container)
        }
    }

    private fun shuffleOptions(): Completable {
        return Completable.fromEmitter { emitter ->
            val tr = ChangeBounds()
            tr.addListener(object : WordsStemConstraintLayout.TransitionListenerAdapter2() {
                override fun onTransitionEnd(transition: Transition) {
                    super.onTransitionEnd(transition)
                    emitter.onCompleted()
                }
            })

            // clean up the currently selected options, they're going to have default status
            selectedViews.clear()

            // This throws if optionContainer has no parent. The rows are re-added in a random
            // order.
            TransitionManager.beginDelayedTransition(optionContainer.parent as ViewGroup, tr)

            // The children are copied first, because removeAllViews empties the list that
            // getChildren reads.
            val opts = optionContainer.getChildren().toMutableList()
            optionContainer.removeAllViews()
            opts.shuffled().forEach {
                optionContainer.addView(it)
            }
        }
    }

    // region Rx

    override fun subscribe2(block: (McqXAnswer) -> Unit) {
        // Calling this again replaces the callback used by both the submit button and forceSubmit.
        submitCallback = block

        submitView.apply {
            setOnClickListener { view ->
                submitCallback?.invoke(buildAnswer(false))
                BehaviorTracker.reportClick(view)
            }
        }
    }

    override fun observeLoading(): Observable<Boolean> {
        interactive = true
        return Observable.just(true)
    }

    override fun observeEmpty(): Observable<Boolean> {
        interactive = false
        return Observable.just(true)
    }

    override fun forceSubmit() {
        // Submits the current selection with the timeout flag set, even if nothing is selected.
        submitCallback?.invoke(buildAnswer(true))
    }

    // endregion

    private fun buildAnswer(timeout: Boolean): McqXAnswer {
        // A row whose tag is not a McqXChoice becomes an empty detail that counts as wrong.
        val details = selectedViews.map {
            val choice = it.tag as? McqXChoice
            if (choice != null) {
                AnswerDetail(choice.text, choice.checked)
            } else {
                AnswerDetail("", false)
            }
        }
        val totalCorrect = data.options.count { it.checked }
        val notCorrect = details.count { !it.correct }
        // Example: with options A and B correct and C wrong, selecting A,B gives 0 wrong and 2 ==
        // 2, so the answer is correct. Selecting only A gives 1 != 2, and selecting A,B,C gives 1
        // wrong, so both are incorrect.
        val isCorrect = notCorrect == 0 && details.size == totalCorrect

        return McqXAnswer(details, isCorrect, timeout)
    }

    private fun subscribeSubmitState() {
        fragment.addSubscription(
            submitStateSubject
                .sample(200, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (it) {
                        // The first selection (true) calls hideSubmitView, and clearing the
                        // selection (false) calls showSubmitView.
                        hideSubmitView()
                    } else {
                        showSubmitView()
                    }
                }
        )
    }

    private fun bindTexts() {
        guideView.text = data.introText
        titleView.text = data.text
    }

    private fun setCheckboxUnchecked(view: View) {
        val checkbox = view.findViewById<ImageView>(R.id.mcqx_option_checkbox)
        checkbox.setImageResource(R.drawable.ic_multi_choice_unchecked)
    }

    private fun setCheckboxChecked(view: View) {
        val checkbox = view.findViewById<ImageView>(R.id.mcqx_option_checkbox)
        checkbox.setImageResource(R.drawable.ic_multi_choice_checked)
    }

    private fun styleCorrectOption(view: View) {
        val checkbox = view.findViewById<ImageView>(R.id.mcqx_option_checkbox)
        // hide the checkbox
        checkbox.alpha = 0f

        view.findViewById<AppCompatTextView>(R.id.mcqx_option_text).apply {
            setTextColor(ContextCompat.getColor(this@McqXExerciseView.context, R.color.white))
        }

        view.setBackgroundResource(R.drawable.bg_correct_green_with_10dp)
    }

    private fun showSubmitView() {
        // Example: with submitOffset 270 and translationY 0 this slides by 270; with translationY
        // 270 it slides by 0. A translationY beyond submitOffset skips the animation.
        val offset = submitOffset - submitView.translationY
        if (offset < 0) return

        AnimHelper.springSlideTo(submitView, AnimHelper.getSpringSystem(), offset, null)
    }

    private fun hideSubmitView() {
        val offset = submitView.translationY
        // A negative translationY skips the animation; otherwise the slide value is the negated
        // current translation.
        if (offset < 0) return

        AnimHelper.springSlideTo(submitView, AnimHelper.getSpringSystem(), -offset, null)
    }

    private fun renderOptions(options: List<McqXChoice>) {
        optionContainer.removeAllViews()

        val inflater = LayoutInflater.from(context)
        options.forEach { option ->
            val layout = inflater.inflate(R.layout.item_mcqx_option, optionContainer, false)
            // Fallback ratio, kept if the dimen lookup throws.
            var parentPercent = 0.12f
            try {
                TypedValue().also {
                    context.resources.getValue(R.dimen.mcq_option_height_percent, it, true)
                    parentPercent = it.float
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Example: a 2000 px screen with ratio 0.12 gives each row a height of 240 px.
            val optionHeight = (DimensionUtils.getScreenHeight() * parentPercent).toInt()
            val lp = layout.layoutParams.apply {
                height = optionHeight
            }
            layout.findViewById<AppCompatTextView>(R.id.mcqx_option_text).apply {
                text = option.text
            }
            // buildAnswer reads the tag back to know each selected row's text and correctness.
            layout.tag = option
            layout.setOnClickListener(optionClickListener)
            optionContainer.addView(layout, lp)
        }
    }

    private fun positionOptionsOffscreen() {
        optionContainer.getChildren().forEach {
            it.x = DimensionUtils.dp2px(context, 10f).toFloat()
            // Example: with heightPixels 2000 and measuredHeight 240, the row's y becomes 2250,
            // below the visible screen.
            it.y = (context.resources.displayMetrics.heightPixels + it.measuredHeight + 10).toFloat()
        }
    }

    private fun animateOptionsIn(onEnd: () -> Unit) {
        // Rows start 50 ms apart, so 4 rows start at 0, 50, 100 and 150 ms, and only the end of
        // row 3 calls onEnd.
        optionContainer.getChildren().forEachIndexed { index, view ->
            AnimHelper.staggerX(
                view,
                index * 50,
                AnimHelper.getSpringSystem(),
                Runnable {
                    // only the last option reports the end
                    if (index == optionContainer.childCount - 1) {
                        onEnd()
                    }
                }
            )
        }
    }

    private fun animateOptionsOut(onEnd: () -> Unit) {
        // The flag makes sure at most one animation gets the end action.
        var callback = false
        optionContainer.getChildren().forEachIndexed { index, view ->
            SpringAnimator2.create(AnimHelper.getSpringSystem())
                .setTarget(view.left.toFloat(), view.top.toFloat())
                .setTargets(view)
                .setDelay(index * 50)
                .apply {
                    // only the last animation reports the end
                    if (!callback && index == optionContainer.childCount - 1) {
                        setEndAction(Runnable { onEnd() })
                        callback = true
                    }
                }
                .setSpringConfig(500, 60, 0.0)
                .animateIn()
        }
    }
}
