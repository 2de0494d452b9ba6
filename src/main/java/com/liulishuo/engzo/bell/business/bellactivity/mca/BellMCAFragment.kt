/*
 * Runs one multiple-choice activity as a fragment. The question kind picks a presentation process,
 * which is chained with a result process and a translation process; when the tree stops, a finish
 * event and an answer event carrying the result's score are posted. Each answer becomes a
 * BellMCAOption view, and each of these listens to the one shared CouchPlayer. The player's tag
 * holds the path of the clip being played, and every listener compares that tag with its own audio
 * before reacting. The remaining methods build the animators and state changes that the processes
 * call through BellMCAView, and all player listeners are collected so they can be removed
 * together.
 */
package com.liulishuo.engzo.bell.business.bellactivity.mca

import com.liulishuo.engzo.bell.business.common.blurTo
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.event.FinishActivityEvent
import com.liulishuo.engzo.bell.business.event.UserAnswerEvent
import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.logging.BellMcaTag
import com.liulishuo.engzo.bell.business.model.answer.WithoutAudioPayload
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.media.CouchPlayer
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.center.util.dp2px
import com.liulishuo.lingodarwin.center.util.dp2pxF
import com.liulishuo.lingodarwin.ui.animation.StaggeredXSpringAnimator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.engzo.bell.business.fragment.BaseActivityFragment
import com.liulishuo.lingodarwin.center.media.MediaPlayer2.PlayerListenerAdapter
import kotlinx.android.synthetic.main.fragment_bell_mca.*
import kotlin.math.max

class BellMCAFragment : BaseActivityFragment<BellMCAData>(), BellMCAView {
    /**
     * Both halo views are set in onViewCreated and read by createIntroAnimator, so neither may be
     * used before the view exists.
     */
    lateinit var preHalo: View
    lateinit var afterHalo: View

    private var introAnimator: Animator? = null

    private lateinit var mcaOptions: List<BellMCAOption>
    private var audioUrl: String? = null

    private var questionTitle: String = ""
    /**
     * Counts calls to isFinished; it is never reset in this class.
     */
    private var attemptCount: Int = 0

    private lateinit var presentationprocess: BellMCAProcess

    /**
     * Holds every listener this fragment or its options add to the shared player, so that
     * onDestroyView and createRetryAnimator can remove them all at once.
     */
    private val playerListeners = ArrayList<MediaPlayer2.PlayerListener>()

    override fun getRecorderConfig(): BaseLogger = BellMcaTag

    override fun getLayoutId() = R.layout.fragment_bell_mca

    /**
     * createIntroAnimator reads the lateinit halo views, so this has to run after onViewCreated or
     * the access throws.
     */
    override fun bindProcessTree(processTree: ProcessTree) {
        introAnimator = createIntroAnimator()

        // The sealed question type picks the presentation process; an InvalidQuestion yields null
        // and falls into the run block below.
        val presentationProcess = when (val question = data.question) {
            is BellMCAData.Question.PureTextQuestion -> BellMCAPureTextProcess(
                data,
                question,
                this
            )
            is BellMCAData.Question.PureAudioQuestion -> BellMCAPureAudioProcess(
                data,
                question,
                this
            )
            is BellMCAData.Question.TextAudioQuestion -> BellMCATextAudioProcess(
                data,
                question,
                this
            )
            is BellMCAData.Question.InvalidQuestion -> null
        } ?: run {
            // The tree is stopped before any chain or stop listener is added, so no finish or
            // answer event is posted for an invalid question.
            processTree.stop()
            return
        }
        this.presentationprocess = presentationProcess

        // Kept in a local so that the stop listener can read its generalScore at the moment the
        // tree stops, after the chain presentation → result → translation has run.
        val resultProcess = BellMCAResultProcess(data, this)
        val trProcess = BellMCATrProcess(data, this)

        processTree
            .newChain(
                presentationprocess
            )
            .append(resultProcess)
            .append(trProcess)

        // finish event
        processTree.addStopListener {
            // The finish event is posted before the answer event, and both go through the same
            // shared processor.
            val mProcessor = ProcessorHolder.lazyProcessor.value
            mProcessor.post(
                FinishActivityEvent(
                    data.finishActivityEventId
                )
            )
            mProcessor.post(UserAnswerEvent(
                WithoutAudioPayload(
                    data.activityId,
                    data.activityType.value,
                    data.segmentType.value,
                    resultProcess.generalScore
                )
            ))
        }
    }

    /**
     * Runs before onViewCreated, so setupAudioPlayback and the title text already see these
     * values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // InvalidQuestion sets nothing, so audioUrl stays null and questionTitle stays empty.
        when (val question = data.question) {
            is BellMCAData.Question.PureAudioQuestion -> {
                audioUrl = question.audio
            }
            is BellMCAData.Question.TextAudioQuestion -> {
                audioUrl = question.audio
                questionTitle = question.text
            }
            is BellMCAData.Question.PureTextQuestion -> {
                questionTitle = question.text
            }
            is BellMCAData.Question.InvalidQuestion -> Unit
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // preHalo and afterHalo must be assigned here before createIntroAnimator runs.
        preHalo = requireView().findViewById<LottieAnimationView>(
            R.id.spaceHalo
        )
        afterHalo = requireView().findViewById<ImageView>(
            R.id.blurHalo
        )

        // The halo is hidden while this fragment is shown, and onDestroyView makes it visible
        // again.
        halo?.visibility = View.INVISIBLE

        // A null or empty instruction falls back to the default string resource.
        val instruction = data.instruction?.takeIf {
            it.isNotEmpty()
        } ?: getString(R.string.bell_mcX_default_instruction)
        tv_instruction.text = instruction
        // If the HTML conversion throws, the exception is only logged and tv_question stays
        // visible.
        try {
            tv_question.visibility = View.VISIBLE
            tv_question.text = HtmlUtils.fromHtml(questionTitle)
        } catch (
            e: Exception
        ) {
            BellMcaTag.logThrowable(e, "set MCA title")
        }

        // Options are added to the container before the spacer, so the spacer inserted at index 0
        // below ends up above all of them.
        buildOptions()

        setupAudioPlayback()

        player.addListener(object : PlayerListenerAdapter() {
            override fun onComplete(withWifi: Boolean) {
                // clear the tag so no option matches a finished clip
                player.setTag(Unit)
            }

            override fun onError(exception: Throwable) {
                player.setTag(Unit)
            }
        }.also(playerListeners::add))

        // 需要一个 空的 View 来支撑 ly_bell_mca_answer_container 的高度
        // 这个空气的View会在options都渲染后重新设置大小
        val spacer = Space(tv_instruction.context)
        // updateAnswerSpacer finds the spacer with getChildAt(0), so it has to stay the first
        // child of the container.
        ly_bell_mca_answer_container.addView(
            spacer, 0, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            0
        )
        )

        // The sizes are computed in a posted runnable, after the views have been measured.
        updateAnswerSpacer()
    }

    /**
     * Gives the top spacer whatever height is left over in the scroll view. For example, with a
     * scroll height of 2000 px, options of 800 px, question views of 400 px and 92dp equal to 276
     * px at density 3, the spacer gets 2000 − 800 − 400 − 276 = 524 px.
     */
    private fun updateAnswerSpacer() {
        val spacer = ly_bell_mca_answer_container.getChildAt(0)
        spacer.post {
            // max pixel of options contaienr
            val screenHeightPixel = sl_bell_mca.measuredHeight
            // The spacer's own height is subtracted so the result does not depend on the height
            // set by an earlier call.
            val optionsContainerHeight = ly_bell_mca_answer_container.measuredHeight -
                    spacer.measuredHeight
            val questionAndTitleContainerHeight = tv_instruction.measuredHeight +
                    tv_question.measuredHeight +
                    iv_player.measuredHeight

            // hard code
            val submitButtonTop = 92

            val availableSpace = screenHeightPixel -
                    optionsContainerHeight -
                    questionAndTitleContainerHeight -
                    submitButtonTop.dp2px()

            // A negative remainder, which happens when the content already overflows, is clamped
            // to a height of zero.
            val finalHeight = max(
                0,
                availableSpace
            )

            spacer.layoutParams = spacer.layoutParams.also {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.height = finalHeight
            }
        }
    }

    /**
     * Each answer, in order, becomes an inflated option view followed by a 10dp gap. The option's
     * index gives its letter, A, B, C and so on.
     */
    private fun buildOptions() {
        mcaOptions = data.question.answers.mapIndexed { i, it ->
            val button = LayoutInflater.from(requireContext())
                .inflate(R.layout.include_bell_mca_option_item, null)

            ly_bell_mca_answer_container.addView(
                button,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )

            if (i < data.question.answers.size) {
                ly_bell_mca_answer_container.addView(
                    Space(requireContext()),
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        10.dp2px()
                    )
                )
            }

            // Each option registers itself with the player in its init block, and it is also
            // stored here for later removal. When its clip starts, onPlayCallback scrolls the
            // option into view.
            BellMCAOption(i, indexToLetter(i), button, it, player).also {
                it.onPlayCallback = {
                    scrollToOption(it)
                }
            }.also(playerListeners::add)
        }
    }

    /**
     * Scrolls down just far enough that the option's bottom, plus 10dp, sits inside the scroll
     * view. For example, a container top of 100, an option top of 900 and an option height of 150
     * give 1150; with a view height of 1000 and 10dp equal to 30 px, the view scrolls by 180.
     */
    private fun scrollToOption(mcaOption: BellMCAOption) {
        val viewTop = ly_bell_mca_answer_container.top +
                mcaOption.container.top +
                mcaOption.container.measuredHeight
        val scrollDistance = viewTop - sl_bell_mca.measuredHeight + 10.dp2px()

        // If the option already fits, the distance is negative and nothing is scrolled.
        if (scrollDistance < 0) {
            return
        }

        sl_bell_mca.scrollBy(0, scrollDistance)
    }

    /**
     * Only questions with audio get a play button. Without an audioUrl this returns at once and
     * iv_player is left untouched.
     */
    private fun setupAudioPlayback() {
        val audioUrl = audioUrl ?: run {
            return
        }

        iv_player.visibility = View.VISIBLE
        val anim = (iv_player.drawable as AnimationDrawable)
        iv_player.setOnClickListener {
            player.stop()
            playAudio(player, audioUrl)
            BehaviorTracker.reportClick(it)
        }

        // The listener reacts to the question clip only in onStart; pause, completion and error
        // stop the speaker animation whichever clip was playing.
        player.addListener(object : PlayerListenerAdapter() {
            override fun onStart() {
                super.onStart()
                val player = player
                // Option clicks are enabled only once the question's own clip has started,
                // recognised by the player's tag being set to audioUrl.
                if (audioUrl == player.getTag()) {
                    anim.start()
                    mcaOptions.forEach {
                        it.enableClick()
                    }
                }
            }

            override fun onPause() {
                super.onPause()
                anim.stop()
                // Frame 0 is selected again so the icon rests on its first frame.
                anim.selectDrawable(0)
            }

            override fun onComplete(withWifi: Boolean) {
                super.onComplete(withWifi)
                anim.stop()
                anim.selectDrawable(0)
            }

            override fun onError(exception: Throwable) {
                super.onError(exception)
                anim.stop()
                anim.selectDrawable(0)
            }
        }.also(playerListeners::add))
    }

    /**
     * Blurs from the Lottie halo into the image halo, and both must already be set.
     */
    override fun createIntroAnimator(): Animator {
        return preHalo.blurTo(afterHalo)
    }

    /**
     * The set's 450 ms duration is applied to both children, because each child is given a 0
     * duration, which leaves its own duration unset.
     */
    override fun createEnterAnimator(): Animator {
        val fadeIn =
            createAlphaAnimator(tv_instruction, 0.4f, 0L)
        val moveUp =
            createTranslationYAnimator(tv_instruction, 0.0f, 0L)
        return createSetAnimator(
            450L,
            fadeIn, moveUp
        )
    }

    /**
     * Brings tv_question to alpha 1 and translationY 0 over 450 ms.
     */
    override fun createExitAnimator(): Animator {
        val fadeOut =
            createAlphaAnimator(tv_question, 1f, 0L)
        val moveDown =
            createTranslationYAnimator(tv_question, 0.0f, 0L)
        return createSetAnimator(
            450L,
            fadeOut, moveDown
        )
    }

    override fun createTransitionAnimator(): Animator {
        return createAlphaAnimator(iv_player, 1f, 300L)
    }

    /**
     * Plays an entry for each option, staggered in time. Each option slides to translationY 0, its
     * title fades to alpha 1, and its background goes from transparent to its default colour over
     * 300 ms.
     */
    override fun createCorrectAnimator(): Animator {
        return AnimatorSet().also { set ->
            set.playTogether(
                mcaOptions.mapIndexed { index, mcaOption ->
                    val initTransLationY = createTranslationYAnimator(
                        mcaOption.container,
                        0.0f,
                        0L
                    )
                    val initAlphaDelayed = createAlphaAnimator(
                        mcaOption.titleView,
                        1.0f,
                        delay = 0L
                    )
                    // The colour is written into the option's GradientDrawable on each frame,
                    // because the animator itself has no target.
                    val colorAnim = ObjectAnimator.ofArgb(
                        Color.TRANSPARENT,
                        mcaOption.defaultColor
                    ).apply {
                        addUpdateListener {
                            mcaOption.backgroundDrawable.setColor(it.animatedValue as Int)
                        }
                    }
                    val animator =
                        createSetAnimator(
                            300L,
                            initTransLationY, initAlphaDelayed, colorAnim
                        )
                    // The start delay grows with the index: option 0 starts at 0 ms, option 1 at
                    // 100 ms, option 2 at 200 ms.
                    animator.startDelay = 100L * index
                    return@mapIndexed animator
                }
            )
        }
    }

    /**
     * Moves the scroll view and the options container down by 40 px and fades both out, together
     * over 450 ms.
     */
    override fun createWrongAnimator(): Animator {
        val archiveScrollViewTranslationY =
            createTranslationYAnimator(
                sl_bell_mca,
                40f,
                0L
            )
        val optionsContainerTranslationY =
            createTranslationYAnimator(
                ly_bell_mca_answer_container,
                40f,
                0L
            )
        val archiveScrollViewFadeOut =
            createAlphaAnimator(
                sl_bell_mca,
                0f,
                0L
            )
        val optionsContainerFadeOut =
            createAlphaAnimator(
                ly_bell_mca_answer_container,
                0f,
                0L
            )
        return createSetAnimator(
            450L,
            archiveScrollViewTranslationY,
            optionsContainerTranslationY,
            archiveScrollViewFadeOut,
            optionsContainerFadeOut
        )
    }

    /**
     * The option the user checked gets its default background through error(), and every unchecked
     * option is dimmed. The list named correct holds the unchecked options.
     */
    override fun createHintAnimator(): Animator {
        mcaOptions.find {
            it.checked
        }?.error()
        return AnimatorSet().also { set ->
            val correct =
                mcaOptions.filter {
                    !it.checked
                }
            val dimAnimators = correct.map { it.dimAnimator }
            set.duration = 300L
            set.playTogether(dimAnimators)
        }
    }

    override fun runWhenReady(onEnd: () -> Unit) {
        // This throws if the user has not checked any option.
        val correctOption = mcaOptions.find { it.checked } ?: error("Illegal statement")
        // Shakes the checked option sideways with a spring whose amplitude is 3% of its width, for
        // example 30 px for a width of 1000 px, and calls onEnd when the spring settles.
        StaggeredXSpringAnimator
            .create(
                (this.activity as BaseActivity).springSystem,
                (0.03 * correctOption.container.width).toInt()
            )
            .target(correctOption.container)
            .withConfig(950, 5, 0.0)
            .withEndAction(Runnable(onEnd))
            .animateTo(0.0)
    }

    /**
     * Dims every option the user did not check. Then the option whose answer has checked set is
     * reset and turned to the correct colour; this happens right away, not as part of the
     * animation.
     */
    override fun createCompleteAnimator(): Animator {
        return AnimatorSet().also { set ->

            val wrong = mcaOptions.filterNot {
                it.checked
            }
            val hitDimAnimators = wrong.map { it.dimAnimator }

            set.duration = 300L
            set.playTogether(hitDimAnimators)

            // If no answer is marked checked, only the dimming takes place.
            val correct = mcaOptions.find {
                it.answer.checked
            }
            correct?.also {
                it.reset()
                it.showCorrect()
            }
        }
    }

    /**
     * Removes every player listener first, so playback no longer changes any option's views. Then
     * it fades out the other options and slides the option whose answer is checked up toward the
     * top of the list.
     */
    override fun createRetryAnimator(): Animator {
        playerListeners.forEach(player::removeListener)
        val correctOption = getLinkingItems().find { it.answer.checked }
            ?: error("Not found correct option")
        // The option's top in pixels is what the translation offset is computed from. For example,
        // a top of 600 px with 40dp equal to 120 px gives a translationY of 120 − 600 = −480.
        val correctOptionOriginTranslationY = correctOption.container.top

        // The title is replaced with the translation only when translation display is on and the
        // text is not null or empty.
        if (data.isDisplayTr && !data.trText.isNullOrEmpty()) {
            correctOption.titleView.text = data.trText
        }

        // TranslationY: 0 -> the offset that puts the option's top 40dp from the list top
        val correctTranslationY = 40.dp2px() - correctOptionOriginTranslationY

        return AnimatorSet().also { set ->
            val wrongList = getLinkingItems().filterNot { it == correctOption }
            val finalList = wrongList.map {
                it.getFadeOutAnimator()
            }
            set.playTogether(finalList)

            // A second playTogether call adds the slide to the same set, so it runs alongside the
            // fade-outs for 300 ms.
            set.playTogether(
                ObjectAnimator.ofInt(0, correctTranslationY).apply {
                    addUpdateListener {
                        correctOption.container.translationY = (it.animatedValue as Int).toFloat()
                    }
                }
            )
            set.duration = 300
            // The set is started here, after a layout pass, as well as being returned to the
            // caller.
            correctOption.container.post {
                set.start()
            }
        }
    }

    /**
     * Wires the submit button to onSubmit. It raises the scroll view's bottom margin to 130dp,
     * recomputes the spacer for the smaller area, and then brings the button to full opacity and
     * translationY 0 over 300 ms.
     */
    override fun createDelayedAnimator(onSubmit: () -> Unit): Animator {
        btn_submit_bell_mca.setOnClickListener {
            onSubmit()
        }
        // The layout params are changed in place and assigned back, so that a new layout is
        // requested.
        sl_bell_mca.layoutParams = (sl_bell_mca.layoutParams as ViewGroup.MarginLayoutParams).also {
            it.bottomMargin = 130.dp2px()
        }
        updateAnswerSpacer()

        return listOf(
            createAlphaAnimator(
                btn_submit_bell_mca,
                1.0f,
                0L
            ),
            createTranslationYAnimator(
                btn_submit_bell_mca,
                0.0f,
                0L
            )

        ).let { ArrayList(it) }.let {
            createSetAnimator(
                300,
                *it.toTypedArray()
            )
        }
    }

    /**
     * Removes the submit click handler and brings the bottom margin back to 58dp. It then hides
     * the button by fading it out and moving it 68dp down over 300 ms.
     */
    override fun createShowResultAnimator(): Animator {
        btn_submit_bell_mca.setOnClickListener(null)
        sl_bell_mca.layoutParams = (sl_bell_mca.layoutParams as ViewGroup.MarginLayoutParams).also {
            it.bottomMargin = 58.dp2px()
        }
        updateAnswerSpacer()
        return createSetAnimator(
            300,
            createAlphaAnimator(
                btn_submit_bell_mca,
                0.0f,
                0L
            ),
            createTranslationYAnimator(
                btn_submit_bell_mca,
                68.dp2pxF(),
                0L
            )
        )
    }

    override fun showLoading() {
        tv_instruction.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        tv_instruction.visibility = View.INVISIBLE
    }

    /**
     * Turns off clicks on every option and on the play button until resumePlayback runs.
     */
    override fun pausePlayback() {
        mcaOptions.forEach {
            it.disableClick()
        }
        iv_player.isClickable = false
    }

    override fun resumePlayback() {
        mcaOptions.forEach {
            it.enableClick()
        }
        iv_player.isClickable = true
    }

    /**
     * Listeners are removed from the shared player before the views go away, so later player
     * callbacks do not touch views that have been destroyed.
     */
    override fun onDestroyView() {
        playerListeners.forEach(player::removeListener)
        halo?.visibility = View.VISIBLE
        super.onDestroyView()
    }

    override fun getCouchPlayer() = player

    override fun getLinkingItems(): List<BellMCAOption> = mcaOptions

    /**
     * Increments first and then compares, so the first call returns true (2 > 1) and every later
     * call returns false.
     */
    override fun isFinished(): Boolean {
        return 2 > ++attemptCount
    }

    /**
     * Clears every option's checked state and views, then switches the tree back to the
     * presentation process by its id so the question runs again.
     */
    override fun finishActivity() {
        mcaOptions.forEach {
            it.reset()
        }
        processTree.switchProcess(
            arrayOf(),
            presentationprocess.id
        )
    }

    override fun enableInteraction() {
        iv_player.alpha = 0.08f
        iv_player.isClickable = false
    }

    override fun disableInteraction() {
        iv_player.alpha = 1f
        iv_player.isClickable = true
    }

    /**
     * The check runs inside the posted runnable because the view may be gone or detached by the
     * time it runs; in that case run is skipped.
     */
    override fun runOnLoaded(run: () -> Unit) {
        container.post {
            if (container != null &&
                container.isAttachedToWindow
            ) {
                run()
            }
        }
    }

    override fun logEvent(
        action: String,
        args: Map<String, String>
    ) {
        // Turns the map into key-to-value pairs for the vararg call. If ums is null, nothing is
        // logged.
        ums?.doUmsAction(
            action,
            *args.map {
                it.key to it.value
            }.toTypedArray()
        )
    }

    fun needBlurHalo(): Boolean = true

    fun needDefaultHalo(): Boolean = false

    companion object {
        /**
         * The tag is set before start so that onStart listeners can match the clip to the option
         * or question it belongs to.
         */
        fun playAudio(cCouchPlayer: CouchPlayer, audio: String) {
            cCouchPlayer.setTag(audio)
            cCouchPlayer.setSource(PathPlayableSource(
                audio
            ))
            cCouchPlayer.start()
        }

        /**
         * The delay parameter is used as the duration, and only when it is positive. The 0L that
         * callers pass leaves the default, which an enclosing set's duration then overrides.
         */
        private fun createAlphaAnimator(view: View, value: Float, delay: Long = -1L): Animator {
            return ObjectAnimator.ofFloat(view, View.ALPHA, value).also {
                if (delay > 0) {
                    it.duration = delay
                }
            }
        }

        private fun createTranslationYAnimator(view: View, value: Float, delay: Long = -1L): Animator {
            return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, value).also {
                if (delay > 0) {
                    it.duration = delay
                }
            }
        }

        /**
         * The delay parameter becomes the set's duration, which AnimatorSet applies to every
         * child.
         */
        private fun createSetAnimator(delay: Long, vararg animators: Animator): AnimatorSet {
            return AnimatorSet().also {
                it.duration = delay
                it.playTogether(
                    *animators
                )
            }
        }

        /**
         * Adds the index to the code of 'A', so 0 gives "A" and 2 gives "C".
         */
        private fun indexToLetter(index: Int): String {
            return (index + 'A'.toInt()).toChar().toString()
        }
    }

    /**
     * One answer row. It listens to the shared player and restyles itself only for callbacks whose
     * player tag equals its answer's audio.
     */
    class BellMCAOption(
        val index: Int,
        private val title: String,
        val container: View,
        val answer: BellMCAData.Answer,
        val player: CouchPlayer
    ) : PlayerListenerAdapter() {
        val titleView: TextView =
            container.findViewById(R.id.tv_mca_option)
        val selectedIcon: ImageView =
            container.findViewById(R.id.iv_mca_opinion_play_icon_selected)
        val playIcon: ImageView =
            container.findViewById(R.id.iv_mca_opinion_play_icon)
        val backgroundDrawable: GradientDrawable =
            container.background as GradientDrawable
        private val checkedColor =
            ContextCompat.getColor(container.context, R.color.bell_cc_cyan_1)
        val defaultColor =
            ContextCompat.getColor(container.context, R.color.lls_white_8)
        val correctColor =
            ContextCompat.getColor(container.context, R.color.bell_green)
        /**
         * Set to true by a click and cleared only by reset(); it decides which colour and icon the
         * row shows during playback.
         */
        var checked = false

        var onClickCallback: ((BellMCAOption) -> Unit)? = null
        var onPlayCallback: ((BellMCAOption) -> Unit)? = null

        init {
            titleView.text = title
            backgroundDrawable.setColor(Color.TRANSPARENT)
            player.addListener(this)
            // A click only ever sets checked. reset() clears it, and so does the presentation's
            // playback of the other options. Any current clip is stopped
            // before this option's audio starts.
            container.setOnClickListener {
                if (!checked) {
                    checked = true
                }

                player.stop()
                playAudio(player, answer.audio)

                onClickCallback?.invoke(this)
                BehaviorTracker.reportClick(it)
            }
        }

        /**
         * Sets a full-opacity title on the correct colour; the icons and visibility are left as
         * they are.
         */
        fun showCorrect() {
            titleView.alpha = 1f
            backgroundDrawable.setColor(correctColor)
        }

        /**
         * Brings the title back to full opacity on the default background.
         */
        fun error() {
            titleView.alpha = 1f
            backgroundDrawable.setColor(defaultColor)
        }

        /**
         * Each read sets the container to alpha 0.3 immediately and returns a new title fade to
         * 0.3, which has no effect until a caller starts it.
         */
        val dimAnimator: Animator
            get() {
                container.alpha = 0.3f
                return createAlphaAnimator(
                    titleView,
                    0.3f,
                    0L
                )
            }

        fun dimViews() {
            titleView.alpha = 0.3f
            container.alpha = 0.3f
        }

        fun getFadeOutAnimator(): Animator =
            createAlphaAnimator(
                container,
                0f,
                delay = 0L
            )

        /**
         * checked is cleared before resetViews, so the background falls back to the default colour
         * instead of the checked colour.
         */
        fun reset() {
            checked = false
            titleView.alpha = 1f
            container.alpha = 1f
            resetViews()
        }

        /**
         * While this row's clip plays, the title is hidden and an animated icon is shown: the cyan
         * background with the selected icon if checked, otherwise white with the play icon.
         */
        override fun onStart() {
            super.onStart()
            BellMcaTag.debug("BellMCAOption onStart $title")
            if (answer.audio == player.getTag()) {
                if (checked) {
                    backgroundDrawable.setColor(checkedColor)
                    selectedIcon.visibility = View.VISIBLE
                    playIcon.visibility = View.GONE
                    (selectedIcon.drawable as AnimationDrawable).start()
                } else {
                    backgroundDrawable.setColor(Color.WHITE)
                    selectedIcon.visibility = View.GONE
                    playIcon.visibility = View.VISIBLE

                    (playIcon.drawable as AnimationDrawable).start()
                }
                titleView.visibility = View.GONE

                onPlayCallback?.invoke(this)
            }
        }

        /**
         * Stops and hides both icon animations and shows the title again. The background colour
         * follows the current checked state.
         */
        private fun resetViews() {
            playIcon.visibility = View.GONE
            selectedIcon.visibility = View.GONE
            (playIcon.drawable as AnimationDrawable).stop()
            (selectedIcon.drawable as AnimationDrawable).stop()

            titleView.visibility = View.VISIBLE
            backgroundDrawable.setColor(if (checked) {
                checkedColor
            } else {
                defaultColor
            })
        }

        override fun onPause() {
            super.onPause()
            BellMcaTag.debug("BellMCAOption onPause $title")
            if (answer.audio == player.getTag()) {
                resetViews()
            }
        }

        override fun onComplete(withWifi: Boolean) {
            super.onComplete(withWifi)
            BellMcaTag.debug("BellMCAOption onPlayComplete $title")
            if (answer.audio == player.getTag()) {
                resetViews()
            }
        }

        override fun onError(exception: Throwable) {
            super.onError(exception)
            BellMcaTag.debug("BellMCAOption onPlayError $title")
            if (answer.audio == player.getTag()) {
                resetViews()
            }
        }

        /**
         * Equality and hash depend only on answer, so two rows with equal answers count as equal;
         * createRetryAnimator relies on this to pick out the other rows.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false

            other as BellMCAOption

            if (answer != other.answer) return false

            return true
        }

        override fun hashCode(): Int {
            return answer.hashCode()
        }

        /**
         * Only the container's click is toggled; the player callbacks still restyle the row.
         */
        fun disableClick() {
            container.isClickable = false
        }

        fun enableClick() {
            container.isClickable = true
        }
    }
}
