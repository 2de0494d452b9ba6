/*
 * Drives one multiple-choice question screen: it builds one option view per answer, shows the
 * question as text, audio or both, and keeps the option views in sync with the process tree.
 * bindProcessTree picks a presentation process and a single- or multiple-choice process, and the
 * processes call back into the view methods here. onExitEnd runs the feedback for a correct answer
 * and onFadeInEnd the feedback for a wrong one. After a wrong answer, retry restarts the question
 * until hideOptions has been called twice; after that, the checked answers are revealed. The
 * question player is shared: audioPlaying gates its start callback, and several paths reset that
 * flag.
 */
package com.liulishuo.engzo.bell.business.fragment

import com.liulishuo.engzo.bell.business.common.NO_OP_CALLBACK
import com.liulishuo.engzo.bell.business.common.startOnDelay
import com.liulishuo.lingodarwin.center.util.toPx
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.view.View.ALPHA
import android.view.View.TRANSLATION_Y
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.AnimatorCallbackListener
import com.liulishuo.engzo.bell.business.common.playCorrectEffect
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.common.stopThen
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.event.FinishActivityEvent
import com.liulishuo.engzo.bell.business.event.UserAnswerEvent
import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.logging.BellMctTag
import com.liulishuo.engzo.bell.business.model.activitydata.Answer
import com.liulishuo.engzo.bell.business.model.activitydata.BellMCTData
import com.liulishuo.engzo.bell.business.model.activitydata.MCTAudio
import com.liulishuo.engzo.bell.business.model.activitydata.MCTText
import com.liulishuo.engzo.bell.business.model.activitydata.MCTTextAudio
import com.liulishuo.engzo.bell.business.model.answer.WithoutAudioPayload
import com.liulishuo.engzo.bell.business.process.activity.mct.MCTAudioPresentationProcess
import com.liulishuo.engzo.bell.business.process.activity.mct.MCTBaseProcess
import com.liulishuo.engzo.bell.business.process.activity.mct.MCTMultipleChoiceProcess
import com.liulishuo.engzo.bell.business.process.activity.mct.MCTResultProcess
import com.liulishuo.engzo.bell.business.process.activity.mct.MCTSingleChoiceProcess
import com.liulishuo.engzo.bell.business.process.activity.mct.MctActivityProcess
import com.liulishuo.engzo.bell.business.process.activity.mct.TextAudioPresentationProcess
import com.liulishuo.engzo.bell.business.process.activity.mct.TextPresentationProcess
import com.liulishuo.engzo.bell.core.process.PrintingProcess
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.media.CouchPlayer
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlin.LazyThreadSafetyMode

/**
 * Supplies the data, views, player and animators that the MCT processes ask for through
 * BellMctView.
 */
class BellMCTFragment : BaseActivityFragment<BellMCTData>(), BellMctView {

    companion object {
        /**
         * Converted with toPx in createAnswerHideAnimator, so the answer area slides down by this
         * many dp while it fades.
         */
        private const val DELTA_Y_DP = 30 //used for exit out animation
    }

    /**
     * Set to true only by showTitle; cleared on completion, on error and at the start of each
     * feedback path. Player start events are ignored while it is false.
     */
    private var audioPlaying = false
    /**
     * Raised only by hideOptions; isAnimating compares it with 2 to choose between a retry and
     * revealing the answers.
     */
    private var againCount = 0
    /**
     * One view per entry of data.answers, in the same order; created in bindQuestion, so methods
     * that read it must run after onViewCreated.
     */
    private lateinit var options: Array<MCTOptionView>
    private var hasMultipleAnswers = false //用于判断选项（多选或单选）
    private lateinit var presentProcess: MctActivityProcess
    private lateinit var choiceProcess: MCTBaseProcess

    /**
     * Built on first use, so ums must be non-null by the time a feedback path logs; the !! throws
     * otherwise. NONE skips locking because it is only touched from main-thread callbacks here.
     */
    private val mctUms by lazy(LazyThreadSafetyMode.NONE) {
        BellMCTUms(ums!!, data.activityId)
    }

    /**
     * The answers the user has currently selected, kept by the option listener; logged at feedback
     * time and emptied by retry.
     */
    private val selectedOptions = ArrayList<Answer>()

    override fun getLayoutId(): Int = R.layout.fragment_bell_mct

    override fun getRecorderConfig(): BaseLogger? {
        return BellMctTag.instance
    }

    /**
     * Fades the blur halo fully in over 500 ms; returns null when the layout has no halo view.
     */
    override fun getEnterAnimator(): Animator? {
        return requireView().findViewById<ImageView>(R.id.blurHalo)?.let { blurHalo ->
            ObjectAnimator.ofFloat(blurHalo, ALPHA, 1f)
                .setDuration(500)
        }
    }

    /**
     * Counterpart of the enter animator, used as the last step of both feedback paths before their
     * onEnd runs.
     */
    fun createBlurHaloHideAnimator(): Animator? {
        return requireView().findViewById<ImageView>(R.id.blurHalo)?.let { blurHalo ->
            ObjectAnimator.ofFloat(blurHalo, ALPHA, 0f)
                .setDuration(200)
        }
    }

    /**
     * Dims the instruction to 40% alpha and returns it to its resting vertical position over 450
     * ms.
     */
    override fun getExitAnimator(): Animator? {
        return requireView().findViewById<TextView>(R.id.tv_bell_mct_instruction)?.let { textView ->
            AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(textView, ALPHA, 0.4f),
                    ObjectAnimator.ofFloat(textView, TRANSLATION_Y, 0f)
                )

                duration = 450
            }
        }

    }

    override fun getFadeInAnimator(): Animator? {
        return requireView().findViewById<TextView>(R.id.tv_bell_mct_question)?.let { textView ->
            AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(textView, ALPHA, 1f),
                    ObjectAnimator.ofFloat(textView, TRANSLATION_Y, 0f)
                )

                duration = 450
            }
        }

    }

    /**
     * Staggers the options: each one starts 100 ms after the previous, so four options start at 0,
     * 100, 200 and 300 ms inside a single set.
     */
    override fun getFadeOutAnimator(): Animator {
        val animators = AnimatorSet()
        var delay = 0L
        animators.playTogether(
            options.map {
                // delay is read before it is increased, so the first option starts with no delay.
                val animator = it.createAnimator(delay)
                delay += 100
                animator
            }
        )

        return animators
    }

    override fun getSlideAnimator(): Animator? {
        return requireView().findViewById<ImageView>(R.id.iv_bell_mct_player)?.let { imgPlayer ->
            ObjectAnimator.ofFloat(imgPlayer, ALPHA, 1f)
                .setDuration(300)
        }
    }

    /**
     * Null when the player image has no frame-animation drawable; callers use ?. so the audio
     * still works without the icon animation.
     */
    fun getPlayerAnimationDrawable(): AnimationDrawable? {
        return requireView().findViewById<ImageView>(R.id.iv_bell_mct_player).drawable as? AnimationDrawable
    }

    /**
     * Returns null if either the answer container or the submit button is missing, and both
     * feedback paths then skip their hide and halo steps.
     */
    fun createAnswerHideAnimator(): Animator? {
        return if (
            requireView().findViewById<LinearLayout>(R.id.ly_bell_mct_answer_container) == null ||
            requireView().findViewById<Button>(R.id.btn_submit_bell_mct) == null
        ) {
            null
        } else {
            AnimatorSet().apply {
                // Dp converted to px once and shared by both translation animators.
                val dy = DELTA_Y_DP.toPx()
                playTogether(
                    ObjectAnimator.ofFloat(
                        requireView().findViewById<LinearLayout>(R.id.ly_bell_mct_answer_container),
                        ALPHA, 0f
                    ),
                    ObjectAnimator.ofFloat(
                        requireView().findViewById<LinearLayout>(R.id.ly_bell_mct_answer_container),
                        TRANSLATION_Y, dy
                    ),
                    ObjectAnimator.ofFloat(
                        requireView().findViewById<Button>(R.id.btn_submit_bell_mct),
                        ALPHA, 0f
                    ),
                    ObjectAnimator.ofFloat(
                        requireView().findViewById<Button>(R.id.btn_submit_bell_mct),
                        TRANSLATION_Y, dy
                    )
                )

                duration = 450
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden here and shown again in onDestroyView, so the halo is hidden only while this view
        // exists.
        halo?.makeGone()
        bindQuestion()
    }

    private fun bindQuestion() {
        // Two or more checked answers make the question multiple choice. This flag picks the
        // choice process and the instruction wording, so it must be set before bindProcessTree
        // runs.
        hasMultipleAnswers = data.answers.count { it.checked } > 1
        // Fill in the default first, so that the multi-answer format below always has an
        // instruction to wrap.
        if (data.instruction.isNullOrEmpty()) {
            data = data.copy(instruction = getString(R.string.bell_mcX_default_instruction))
        }
        // data is replaced, not changed in place, and later readers such as getMctData see the
        // rewritten instruction.
        if (hasMultipleAnswers) {
            data = data.copy(instruction = getString(R.string.bell_mct_instruction_multi, data.instruction))
        }
        requireView().findViewById<LinearLayout>(R.id.ly_bell_mct_answer_container)?.let { container ->
            requireView().findViewById<TextView>(R.id.tv_bell_mct_instruction).text = data.instruction
            val optionColors = MCTOptionView.Colors(
                correctColor = ContextCompat.getColor(requireContext(), R.color.bell_green),
                selectedColor = ContextCompat.getColor(requireContext(), R.color.bell_cc_cyan_1),
                defaultColor = ContextCompat.getColor(requireContext(), R.color.bell_mct_option_default),
                fadeColor = ContextCompat.getColor(requireContext(), R.color.bell_mct_option_fade),
                defaultTvColor = ContextCompat.getColor(requireContext(), R.color.white),
                fadeTvColor = ContextCompat.getColor(requireContext(), R.color.white_alpha_30_percent)
            )
            // Each MCTOptionView gets the container, its Answer and the shared colours; index i
            // matches data.answers[i].
            options = Array(data.answers.size) {
                MCTOptionView(requireContext(), container, data.answers[it], optionColors)
            }
            when (val question = data.question) {
                is MCTText -> {
                    requireView().findViewById<TextView>(R.id.tv_bell_mct_question)
                        .text = question.text
                }
                is MCTAudio -> {
                    // Tapping the player replays the question audio through showTitle, which
                    // restarts it if it is already playing.
                    requireView().findViewById<ImageView>(R.id.iv_bell_mct_player).setOnClickListener {
                        showTitle(question.audioPath)
                        BehaviorTracker.reportClick(it)
                    }
                }
                is MCTTextAudio -> {
                    requireView().findViewById<ImageView>(R.id.iv_bell_mct_player).setOnClickListener {
                        showTitle(question.audioPath)
                        BehaviorTracker.reportClick(it)
                    }
                    requireView().findViewById<TextView>(R.id.tv_bell_mct_question)
                        .text = question.text
                }
            }
            // For questions with audio, the options stay locked until playback actually starts.
            // The listener below unlocks them the first time only.
            if (data.question.containAudio()) {
                // options become clickable once the question audio has started
                options.forEach {
                    it.disableClick()
                }
                // Local to this binding, so the one-time unlock happens once per view, not once
                // per showTitle call.
                var played = false
                val audioView = requireView().findViewById<ImageView>(R.id.iv_bell_mct_player)
                audioView.makeVisible()
                val playerDrawable = getPlayerAnimationDrawable()
                // The listener is added to the shared player, so it also sees the correct effect
                // and other playback. The audioPlaying check filters those out.
                player.addListener(object : MediaPlayer2.PlayerListenerAdapter() {
                    override fun onStart() {
                        // Only a start that follows showTitle counts; starts from other media
                        // neither animate the icon nor unlock the options.
                        if (audioPlaying) {
                            playerDrawable?.start()
                            if (!played) {
                                options.forEach {
                                    it.enableClick()
                                }
                                played = true
                            }
                        }
                    }

                    override fun onComplete(needComplete: Boolean) {
                        audioPlaying = false
                        playerDrawable?.apply {
                            stop()
                            selectDrawable(0)
                        }
                    }

                    // Only the icon is reset here. audioPlaying stays true, so a resumed question
                    // still animates on its next start.
                    override fun onPause() {
                        playerDrawable?.apply {
                            stop()
                            selectDrawable(0)
                        }
                    }

                    override fun onError(error: Throwable) {
                        audioPlaying = false
                        playerDrawable?.apply {
                            stop()
                            selectDrawable(0)
                        }
                    }
                })
            }
        }
    }

    /**
     * run is posted only while the answer container is attached; if it is detached, run is never
     * called.
     */
    override fun onEnterEnd(run: () -> Unit) {
        val container = requireView().findViewById<LinearLayout>(R.id.ly_bell_mct_answer_container)
        if (container.isAttachedToWindow) {
            requireView().findViewById<LinearLayout>(R.id.ly_bell_mct_answer_container)
                .post { run() }
        }
    }

    override fun bindProcessTree(processTree: ProcessTree) {
        presentProcess = when (data.question) {
            is MCTText -> TextPresentationProcess(this, data)
            is MCTAudio -> MCTAudioPresentationProcess(this, data)
            is MCTTextAudio -> TextAudioPresentationProcess(this, data)
        }
        // Both choice processes get only this view and read the options and data back through
        // BellMctView.
        choiceProcess = if (hasMultipleAnswers) {
            MCTMultipleChoiceProcess(this)
        } else {
            MCTSingleChoiceProcess(this)
        }
        // Shared by every option. It keeps selectedOptions in step with each selection change and
        // tells the service about it.
        val listener = object : MCTOptionView.OnOptionSelectListener {
            override fun onOptionSelected(option: MCTOptionView, select: Boolean) {
                if (select) {
                    selectedOptions.add(option.answer)
                } else {
                    selectedOptions.remove(option.answer)
                }
                BellApplication.service.post(BellMctUserSelectEvent(select))
            }

        }
        options.forEach { it.listener = listener }
        // The correctness check is passed as a lambda, so the result process asks choiceProcess
        // when it needs the answer, not at binding time.
        val resultProcess = MCTResultProcess(this, data) { choiceProcess.isAnswerCorrect() }
        // First chain: a placeholder printing process, then choice, then result. The result
        // follows the user's choice.
        processTree.newChain(PrintingProcess("MCT_Fake_Process"))
            .append(choiceProcess)
            .append(resultProcess)
        // Second chain puts presentation next to choice, so the question is presented while the
        // choices are available.
        processTree.newChain(choiceProcess)
            .addSibling(presentProcess)
        // When the tree stops, the activity is reported finished and then the answer is sent with
        // the result process's generalScore at that moment.
        processTree.addStopListener {
            val processor = ProcessorHolder.lazyProcessor.value
            processor.post(FinishActivityEvent(data.finishActivityEventId))
            processor.post(
                UserAnswerEvent(
                    WithoutAudioPayload(
                        data.activityId,
                        data.activityType.value,
                        data.segmentType.value,
                        resultProcess.generalScore
                    )
                )
            )
        }
    }

    /**
     * Posted to the content container, so the button is set up after any pending layout.
     */
    override fun onFadeOutEnd(onClickSubmit: () -> Unit) {
        requireView().findViewById<ConstraintLayout>(R.id.bellContentContainer).post {
            requireView().findViewById<Button>(R.id.btn_submit_bell_mct).apply {
                // The guard stops a second fade-out from stacking listeners. showCompleteView
                // clears the listener, so the next call sets it up again.
                if (!hasOnClickListeners()) {
                    setOnClickListener {
                        onClickSubmit()
                        showCompleteView()
                        BehaviorTracker.reportClick(it)
                    }
                    animate()
                        .setDuration(300)
                        .alpha(1f)
                        .translationY(0f)
                }
            }
        }
    }

    /**
     * Removing the listener means a double tap cannot submit twice and lets onFadeOutEnd set up
     * the button again later.
     */
    override fun showCompleteView() {
        requireView().findViewById<ConstraintLayout>(R.id.bellContentContainer).post {
            requireView().findViewById<Button>(R.id.btn_submit_bell_mct).apply {
                setOnClickListener(null)
                animate()
                    .setDuration(300)
                    .alpha(0f)
                    .translationY(100.toPx())
            }

        }
    }

    override fun optionViews(): Array<MCTOptionView> {
        return options
    }

    /**
     * Only counts attempts; the options themselves are not hidden here.
     */
    override fun hideOptions() {
        againCount += 1
    }

    /**
     * True for the first two hideOptions calls (count 0 and 1); in onFadeInEnd true means retry,
     * false means reveal the answers.
     */
    override fun isAnimating(): Boolean {
        return againCount < 2
    }

    override fun getCouchPlayer(): CouchPlayer = player

    override fun getMctData(): BellMCTData = data

    override fun needsPlayer() = true

    override fun needsRecorder() = false

    /**
     * Correct-answer feedback: lock and dim the options, stop the question audio, then after 500
     * ms highlight the selection, play the correct sound and run the exit animations.
     */
    override fun onExitEnd(onEnd: () -> Unit) {
        BellMctTag.instance.debug("correctFeedback selected: $selectedOptions")
        mctUms.logEnd(true, selectedOptions)

        //disable all option clicks
        options.forEach { it.disableClick() }

        //fade out not selected options
        options.filter { !it.isSelected }.forEach {
            it.showFaded()
        }

        // Stopped before the effect plays, so the question audio and the correct sound do not
        // overlap.
        player.stop()

        // The 500 ms pause lets the fades show; the body returns early if the view has gone in the
        // meantime.
        requireView().findViewById<ConstraintLayout>(R.id.bellContentContainer).postDelayed(
            {
                if (view?.findViewById<ConstraintLayout>(R.id.bellContentContainer)?.isAttachedToWindow != true) {
                    return@postDelayed
                }

                options.filter { it.isSelected }.forEach {
                    it.showCorrect()
                }

                audioPlaying = false

                // Chain after the effect: answer area hides after 1000 ms, the halo after another
                // 200 ms, then onEnd. If any animator is null, onEnd is not called.
                player.playCorrectEffect {
                    createAnswerHideAnimator()?.let { animatorOut ->
                        animatorOut.addListener(
                            AnimatorCallbackListener(
                                animatorOut,
                                { end1, _ ->
                                    BellMctTag.instance.debug("animator [$end1] onEnd")
                                    createBlurHaloHideAnimator()?.let { animateBellOut ->
                                        animateBellOut.addListener(
                                            AnimatorCallbackListener(
                                                animateBellOut,
                                                { end2, _ ->
                                                    BellMctTag.instance.debug("animator [$end2] onEnd")
                                                    onEnd.invoke()
                                                },
                                                "bellOut",
                                                NO_OP_CALLBACK
                                            )
                                        )
                                        animateBellOut.startOnDelay(200)
                                    }
                                },
                                "fadeOut",
                                NO_OP_CALLBACK
                            )
                        )
                        animatorOut.startOnDelay(1000)
                    }
                }
            },
            500
        )
    }

    /**
     * Wrong-answer feedback: log a wrong result, lock and dim the options, then after 500 ms
     * deselect and spring-animate the chosen options before a retry or the answer reveal.
     */
    override fun onFadeInEnd(onEnd: () -> Unit) {
        BellMctTag.instance.debug("wrongFeedback selected: $selectedOptions")
        mctUms.logEnd(false, selectedOptions)
        // runs its work only on the second call: after both the player stop and the options animation
        var done = false
        // Both player.stopThen and MCTOptionView.animateOut call this, in either order;
        // the first call only flips done.
        val onDone: () -> Unit = {
            if (done) {
                // With fewer than two hideOptions calls the question is retried; from the second
                // one on, the checked answers are shown and the screen leaves with the same
                // animation chain as the correct path.
                if (!isAnimating()) {
                    showCorrectOptions {
                        createAnswerHideAnimator()?.let { animatorOut ->
                            animatorOut.addListener(
                                AnimatorCallbackListener(
                                    animatorOut,
                                    { end1, _ ->
                                        BellMctTag.instance.debug("animator [$end1] onEnd")
                                        createBlurHaloHideAnimator()?.let { animateBellOut ->
                                            animateBellOut.addListener(
                                                AnimatorCallbackListener(
                                                    animateBellOut,
                                                    { end2, _ ->
                                                        BellMctTag.instance.debug("animator [$end2] onEnd")
                                                        onEnd.invoke()
                                                    },
                                                    "bellOut",
                                                    NO_OP_CALLBACK
                                                )
                                            )
                                            animateBellOut.startOnDelay(200)
                                        }
                                    },
                                    "fadeOut",
                                    NO_OP_CALLBACK
                                )
                            )
                            animatorOut.startOnDelay(1000)
                        }
                    }
                } else {
                    // Restarts the question; onEnd is not invoked on this branch.
                    retry()
                }
            } else {
                done = true
            }
        }
        // Cleared before stopping, so a late start event cannot restart the icon or unlock the
        // options.
        audioPlaying = false
        player.stop()
        options.forEach { it.disableClick() }

        options.filter { !it.isSelected }.forEach {
            it.showFaded()
        }
        // Captured before the delay, since deselect() inside the delayed block clears isSelected.
        val selectedOptionViews = options.filter { it.isSelected }
        requireView().findViewById<ConstraintLayout>(R.id.bellContentContainer).postDelayed(
            {
                if (view?.findViewById<ConstraintLayout>(R.id.bellContentContainer)?.isAttachedToWindow != true) {
                    return@postDelayed
                }
                // The first of the two signals that onDone waits for.
                player.stopThen(onDone)

                selectedOptionViews.forEach {
                    it.deselect()
                }

                // Assumes the host is a BaseActivity; the cast throws if it is not.
                val springSystem = (activity as BaseActivity).springSystem
                MCTOptionView.animateOptions(
                    springSystem,
                    selectedOptionViews,
                    onDone
                )
            },
            500
        )
    }

    /**
     * Reveals the answer key: checked answers show their correct text and the others fade. All
     * clicks stay off.
     */
    fun showCorrectOptions(onEnd: () -> Unit) {
        BellMctTag.instance.debug("showCorrectOptions")
        //reset all options
        options.forEach { it.reset() }
        options.forEach { it.disableClick() }
        options.filter { !it.answer.checked }.forEach { it.showFaded() }
        options.filter { it.answer.checked }.forEach { it.showCorrectText() }
        // Called at once, so a caller's next step runs in the same frame as the reveal.
        onEnd.invoke()
    }

    /**
     * Resets the options and selection, then switches the tree back to presentation and then
     * choice, in that order, to replay the question.
     */
    fun retry() {
        BellMctTag.instance.debug("again count: $againCount isDetached: $isDetached isStopped: ${processTree.isStopped()}")
        // Skipped once the fragment is detached or the tree has stopped, so a late callback cannot
        // restart processes that have ended.
        if (!isDetached && !processTree.isStopped()) {
            options.forEach { it.reset() }
            selectedOptions.clear()
            processTree.switchProcess(
                arrayOf(),
                presentProcess.id
            )
            processTree.switchProcess(
                arrayOf(),
                choiceProcess.id
            )
        }
    }

    /**
     * Plays the question audio from its path; errors are only logged, and audioPlaying stays true
     * after a failed play unless the player reports onError.
     */
    override fun showTitle(audioPath: String) {
        if (player.isPlaying()) {
            player.stop()
        }
        // Set before playing, so the start callback that follows is treated as question audio.
        audioPlaying = true
        player.playSingleMedia(
            PathPlayableSource(
                audioPath,
                "mct question audio"
            ),
            errorAction = {
                BellMctTag.instance.logThrowable(it, "play question audio")
            }
        )
    }

    /**
     * Restores the halo hidden in onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        halo?.makeVisible()
    }
}
