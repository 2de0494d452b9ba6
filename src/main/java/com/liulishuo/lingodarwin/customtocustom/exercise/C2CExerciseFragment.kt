/*
 * Runs the exercise screen where the current user and a peer answer a choice activity and exchange
 * voice recordings, mirroring the state of the shared C2CExerciseViewModel. onViewCreated wires
 * the audio list, recorder and answer callback, starts a chain of intro animations and sounds, and
 * then subscribes to the view model's LiveData. Step-state and hint observation begin only after
 * the intro chain ends. Recording callbacks push audio and timing into the view model. Report data
 * closes the screen by replacing it with C2CResultFragment, with a two-second time-up dialog first
 * when time ran out.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.content.Context
import android.graphics.RectF
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.TextAppearanceSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.appcompat.app.AlertDialog
import androidx.core.app.SharedElementCallback
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.customtocustom.R
import com.liulishuo.lingodarwin.customtocustom.exercise.model.C2CChoiceCurrentUserAnswerState
import com.liulishuo.lingodarwin.customtocustom.exercise.model.Hint.EmptyHint
import com.liulishuo.lingodarwin.customtocustom.exercise.model.Hint.SkipHint
import com.liulishuo.lingodarwin.customtocustom.exercise.model.Hint.TextHint
import com.liulishuo.lingodarwin.customtocustom.exercise.model.HintState
import com.liulishuo.lingodarwin.customtocustom.exercise.model.HintState.ShowHint
import com.liulishuo.lingodarwin.customtocustom.exercise.model.ListItem
import com.liulishuo.lingodarwin.customtocustom.exercise.model.ListItem.PathAudioItem
import com.liulishuo.lingodarwin.customtocustom.result.C2CResultFragment
import com.liulishuo.lingodarwin.customtocustom.result.model.C2CResult
import com.liulishuo.lingodarwin.customtocustom.di.C2CEntryViewModelFactory
import com.liulishuo.lingodarwin.customtocustom.widget.C2CPlayerInfoCompareView
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.entity.RecordPathProvider
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.RecordWaveformPresenter
import com.liulishuo.lingodarwin.exercise.openspeaking.entity.OpenSpeakingRecorder
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator2
import com.liulishuo.lingodarwin.ui.dialog.BaseGuideDialog
import com.liulishuo.lingodarwin.ui.util.onceLayoutThen
import com.liulishuo.lingodarwin.ui.widget.CircleCountDownView
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

import hu.akarnokd.rxjava.interop.RxJavaInterop

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class C2CExerciseFragment : BaseFragment() {
    /**
     * Lazily built player for this screen's effects, created on first use with the fragment
     * lifecycle, so it must not be touched before the fragment has a context.
     */
    private val soundEffectManager by lazy {
        SoundEffectManager().apply {
            initPlayer(requireContext(), lifecycle, false)
        }
    }
    /**
     * A second player used only for countdown ticks.
     */
    private val countdownSFXManager by lazy {
        SoundEffectManager().apply {
            initPlayer(requireContext(), lifecycle, false)
        }
    }
    /**
     * One spring system shared by both spring animators in createEnterAnimationCompletable.
     */
    private val springSystem: SpringSystem by lazy { SpringSystem.create() }
    private lateinit var viewModel: C2CExerciseViewModel
    /**
     * Set only when the host is C2CExerciseActivity; otherwise it stays null.
     */
    private var exerciseActivity: C2CExerciseActivity? = null

    /**
     * Holds whichever guide popup showRecordGuidePopup last built; other code dismisses it before
     * a new popup, when recording starts, and on time-up.
     */
    private var resultDialog: BaseGuideDialog? = null
    private var speakingEntity: OpenSpeakingRecorder? = null
    private var exitDialog: Dialog? = null

    /**
     * Captured when the instance is constructed, not when the view is created, so the elapsed
     * exercise time also counts the enter transition.
     */
    private val startTime = System.currentTimeMillis()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is C2CExerciseActivity) {
            exerciseActivity = context
        }
    }


    /**
     * Inflates without attaching to the container. When ThanosSwitch enables this fragment, the
     * view is passed with a microsecond timestamp and a page id to ThanosFragmentDispatcher, and
     * its return value is used as the root.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_c2c_exercise,
            container,
            false
        )
        return if (ThanosSwitch.isFragment(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.getMicroSecondTime(), thanos_random_page_id_fragment_sakurajiang, view)
        } else view
    }
    /**
     * observeViewModel runs last and is what assigns viewModel, so the earlier steps may only
     * capture viewModel inside callbacks that fire later. Calling it directly before that point
     * would throw for an uninitialized lateinit property.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAudioList()
        bindRecordingViews(view)
        bindSubmitAnswer()
        startEnterAnimation()
        observeViewModel()
    }

    /**
     * The intro runs as one sequential Completable: wait for the shared element transition, run
     * the player-card animation, reveal the choice view and enable smooth scrolling, wait 255 ms,
     * scroll to the bottom, play an effect, then show the bottom bar and start observing step
     * state. The subscription is disposed with the fragment's composite disposable.
     */
    private fun startEnterAnimation() {
        createSharedElementCompletable()
            .andThen(createEnterAnimationCompletable())
            .andThen(Completable.fromAction {
                requireView().findViewById<C2CChoiceActivityView>(R.id.choice_activity_view).isInvisible =
                    false
                requireView().findViewById<NestedScrollView>(R.id.scroll_view).isSmoothScrollingEnabled =
                    true
            })
            .delay(255, TimeUnit.MILLISECONDS, SchedulerProvider.getMainScheduler())
            .andThen(Completable.fromAction {
                requireView().findViewById<NestedScrollView>(R.id.scroll_view).fullScroll(View.FOCUS_DOWN)
            })
            .andThen(RxJavaInterop.toV2Completable(soundEffectManager.playAsCompletable(15)))
            .andThen(Completable.fromAction {
                // Step state is bound only here, so round sounds and hints cannot start while the
                // intro is still playing.
                showBottomLayout()
                bindStepState()
            })
            .subscribe()
            .addToCompositeDisposable(this)
    }

    private fun observeViewModel() {
        // The view model is scoped to the activity, so every fragment of that activity that asks
        // for C2CExerciseViewModel gets this same instance and state.
        viewModel = ViewModelProviders.of(
            requireActivity(),
            C2CEntryViewModelFactory
        ).get(C2CExerciseViewModel::class.java)

        viewModel.recordAudios().observe(viewLifecycleOwner, Observer { audios ->
            updateAudioList(audios)
        })
        viewModel.readCountDown().observe(viewLifecycleOwner, Observer { countDown ->
            updateReadCountDown(countDown.current, countDown.total)
        })
        viewModel.sessionInfo().observe(viewLifecycleOwner, Observer { sessionInfo ->
            (activity as? C2CExerciseActivity)?.navigationBar?.setTitle(sessionInfo.type)
            // The session title arrives as HTML and is rendered as styled text.
            requireView().findViewById<TextView>(R.id.task_title).text =
                HtmlUtils.fromHtml(sessionInfo.title)
        })
        viewModel.playerCompareInfo().observe(viewLifecycleOwner, Observer { playInfo ->
            requireView().findViewById<C2CPlayerInfoCompareView>(R.id.player_compare_view)
                .setPlayerInfo(playInfo)
        })
        viewModel.chooseActivityData().observe(viewLifecycleOwner, Observer { data ->
            requireView().findViewById<C2CChoiceActivityView>(R.id.choice_activity_view)
                .setLessonData(data)
        })
        viewModel.exerciseCountDown().observe(viewLifecycleOwner, Observer { countDown ->
            updateExerciseCountDown(countDown.current, countDown.total)
        })
        viewModel.peerUserRecording().observe(viewLifecycleOwner, Observer {
            updateGuideText(it)
        })
        viewModel.currentUserAnswerState().observe(viewLifecycleOwner, Observer { answerState ->
            requireView().findViewById<C2CChoiceActivityView>(R.id.choice_activity_view)
                .setCurrentUserAnswerState(
                    answerState,
                    soundEffectManager
                )
            // Only CORRECT and FAILED stop recording; other answer states leave a recording in
            // progress.
            if (answerState == C2CChoiceCurrentUserAnswerState.CORRECT || answerState == C2CChoiceCurrentUserAnswerState.FAILED) {
                speakingEntity?.cancelRecord()?.subscribeWithLog() // 答对 或 答错提交答案，都停止录音
            }
        })
        viewModel.peerAnswerState().observe(viewLifecycleOwner, Observer { answerState ->
            requireView().findViewById<C2CChoiceActivityView>(R.id.choice_activity_view)
                .setPeerAnswerState(
                    answerState,
                    soundEffectManager
                )
        })
        // The pair destructures into a time-up flag and the result. On time-up the dialog path
        // delays navigation by two seconds; otherwise the result fragment replaces this one at
        // once. commitAllowingStateLoss keeps the replace from throwing if the activity state has
        // already been saved.
        viewModel.reportData().observe(viewLifecycleOwner, Observer { (timeUp, c2cResult) ->
            if (timeUp) {
                showTimeUpDialog(c2cResult)
                // Drops any guide popup still pointing at the record button, so it is not left
                // over the time-up dialog.
                resultDialog?.dismiss()
            } else {
                requireActivity().supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.fragmentContainer,
                        C2CResultFragment.newInstance(
                            c2cResult
                        ),
                        "C2CResultFragment"
                    )
                    .commitAllowingStateLoss()
            }
        })
        viewModel.isInitiativeExitLiveData().observe(viewLifecycleOwner, Observer {
            // Whole seconds since construction, truncated by integer division, for example 95,400
            // ms gives 95; a null session id is reported as an empty string.
            val timeUp = (System.currentTimeMillis() - startTime) / 1000
            doUmsAction(
                "click_exit_during_exercising",
                "exercise_time_in_secs" to timeUp.toString(),
                "c2c_session_id" to (viewModel.sessionId ?: "")
            )
        })
    }

    /**
     * Switches the guide text between the peer-is-recording message and the normal record prompt.
     */
    private fun updateGuideText(isPeerRecording: Boolean) {
        if (isPeerRecording) {
            requireView().findViewById<TextView>(R.id.communicationGuideView).text =
                getString(R.string.c2c_peer_user_recording)
        } else {
            requireView().findViewById<TextView>(R.id.communicationGuideView).text =
                getString(R.string.c2c_record_guide)
        }
    }

    /**
     * Horizontal, fixed-size list of recordings.
     */
    private fun setupAudioList() {
        requireView().findViewById<RecyclerView>(R.id.audioRecyclerView).layoutManager =
            LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.HORIZONTAL,
                false
            )
        requireView().findViewById<RecyclerView>(R.id.audioRecyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.audioRecyclerView).apply {
            adapter = AudioAdapter(requireContext()).apply {
                // Item taps ask the view model to play the recording at that adapter position.
                setOnItemClickListener { _, _, position ->
                    viewModel.playUserRecordAudio(position)
                }
                // Only PathAudioItem entries can be resent; error taps on other item types do
                // nothing.
                onErrorClickListener = { position ->
                    val item = this.getItem(position)
                    if (item is PathAudioItem) {
                        viewModel.resendAudio(requireContext(), item)
                    }
                }
            }
            // A transparent 8 dp divider acts purely as spacing between items.
            addItemDecoration(
                com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration.Builder(requireContext())
                    .size(DensityUtil.dip2px(this@C2CExerciseFragment.context, 8f))
                    .colorResId(R.color.transparent)
                    .build()
            )
        }
    }

    private fun bindSubmitAnswer() {
        // The choice view reports the picked answer, and it is forwarded to the view model for
        // sending.
        requireView().findViewById<C2CChoiceActivityView>(R.id.choice_activity_view).onSubmitAnswer = {
            viewModel.sendAnswer(it)
        }
    }

    private fun bindRecordingViews(view: View) {
        // This local player shadows the field of the same name and is given only to the recorder,
        // so recorder sounds use their own player instance.
        val soundEffectManager = SoundEffectManager().apply {
            initPlayer(requireContext(), lifecycle, false)
        }

        val recordable =
            RecordButtonView(requireView().findViewById<Button>(R.id.recordButton))
        val presenter = RecordWaveformPresenter(
                recordable,
                view.findViewById(R.id.waveform_recording),
                requireView().findViewById(R.id.bottomLayout),
                requireView().findViewById(R.id.recordingLayout)
        )


        // The recorder drives the waveform presenter over the bottom and recording layouts and
        // caps a recording at 60,000 ms.
        speakingEntity = OpenSpeakingRecorder(
            context = requireContext(),
            soundEffectManager = soundEffectManager,
            waveformPresenter = presenter,
            recordPathProvider = RecordPathProvider(),
            showRecordingText = false,
            lifecycleOwner = this,
            maxTimeInMs = 60 * 1000L
        )

        // On completion the file path and duration go to the view model. The failure lambda shows
        // a toast only if the fragment still has a context. Queued peer audio is then resumed
        // through takeNextPendingAudioAndPlayIfNeed.
        speakingEntity?.setOnRecordComplete { result ->
            viewModel.sendAudio(
                requireContext(),
                result.durationInMills,
                speakingEntity?.getRecordFilePath()
            ) {
                context?.let {
                    ToastUtil.show(it, R.string.c2c_toast_failed_to_send_audio)
                }
            }
            viewModel.takeNextPendingAudioAndPlayIfNeed()
        }
        // When the recorder becomes available to record, playback stops, the start time is sent,
        // every record-hint timer and hint is reset or cancelled, queued audio is dropped and any
        // guide popup is closed.
        speakingEntity?.setOnAvailableAction {
            viewModel.stopPlayingAudio()
            viewModel.sendRecordBegin(System.currentTimeMillis())
            viewModel.resetTimerToShowPushUserRecordHint()
            viewModel.hideCancelPushUserRecordHint()
            viewModel.cancelFirstUserRecordHintTimer()
            viewModel.clearPendingAudios()
            resultDialog?.dismiss()
        }
        // The loading stream is subscribed only for its side effects, with errors logged.
        speakingEntity?.observeLoading()?.subscribeWithLog()
    }

    /**
     * Leaving the foreground cancels any recording in progress instead of keeping it running in
     * the background.
     */
    override fun onPause() {
        super.onPause()
        speakingEntity?.cancelRecord()?.subscribeWithLog()
    }

    /**
     * Cancels recording and returns false, so the press is not reported as handled here.
     */
    override fun onBackPressed(): Boolean {
        speakingEntity?.cancelRecord()?.subscribeWithLog()
        return false
    }

    /**
     * Makes the bottom bar visible before starting its slide-in animation, so the animation has
     * something to show.
     */
    private fun showBottomLayout() {
        requireView().findViewById<LinearLayout>(R.id.bottomLayout).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.bottomLayout)
            .startAnimation(
                AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.activity_bottom_in
                )
            )
    }

    /**
     * GAME_ROUND_1 swaps the bottom switcher and starts hint observation through bindHint, then
     * plays an effect. GAME_ROUND_2 only plays an effect. Every other state is ignored.
     */
    private fun bindStepState() {
        viewModel
            .stepState()
            .observe(viewLifecycleOwner, Observer
            { state ->
                when (state) {
                    C2CExerciseViewModel.StepState.GAME_ROUND_1 -> {
                        bindHint()
                        RxJavaInterop.toV2Completable(soundEffectManager.playAsCompletable(16))
                            .subscribe()
                            .addToCompositeDisposable(this)
                    }
                    C2CExerciseViewModel.StepState.GAME_ROUND_2 -> {
                        RxJavaInterop.toV2Completable(soundEffectManager.playAsCompletable(17))
                            .subscribe()
                            .addToCompositeDisposable(this)
                    }

                    else -> {
                    }
                }
            })
    }

    /**
     * The list is shown once it has items and is never hidden again here. After the data is
     * replaced, it scrolls to the first selected item; because forEachIndexed is inline, the
     * return leaves this whole method after that first match.
     */
    private fun updateAudioList(audioList: List<ListItem>) {
        if (audioList.isNotEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.audioRecyclerView).visibility =
                View.VISIBLE
        }
        (requireView().findViewById<RecyclerView>(R.id.audioRecyclerView).adapter as? AudioAdapter)?.run {
            replaceData(audioList)
            audioList.forEachIndexed { index, listItem ->
                if (listItem.isSelected) {
                    requireView().findViewById<RecyclerView>(R.id.audioRecyclerView)
                        .smoothScrollToPosition(index)
                    return
                }
            }
        }
    }

    /**
     * The same seconds value feeds the ring and the text. For example, 125 seconds formats as 2
     * and 5, for minutes and seconds.
     */
    private fun updateReadCountDown(current: Int, total: Int) {
        requireView().findViewById<CircleCountDownView>(R.id.readCountDownProgressBar).updateProgress(total, current)
        requireView().findViewById<TextView>(R.id.readCountDownTextView).text =
            getString(R.string.c2c_count_down, current / 60, current % 60)
    }

    /**
     * Moves the bottom switcher to its next child, then observes hint states for the rest of the
     * view's life.
     */
    private fun bindHint() {
        requireView().findViewById<ViewSwitcher>(R.id.bottomSwitcher).showNext()
        viewModel
            .hint()
            .observe(
                viewLifecycleOwner,
                Observer { handleHint(it) })
    }

    /**
     * At 10 seconds or less the ring and text turn red and a tick sound plays each update, with a
     * different sound at exactly 0. Above 10 they stay green and grey. For example, 11 shows green
     * and 10 plays the tick.
     */
    private fun updateExerciseCountDown(current: Int, total: Int) {
        if (current <= 10) {
            requireView().findViewById<CircleCountDownView>(R.id.exerciseCountDownProgressBar)
                .setTrackColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.wrong_red_alpha_20_percent
                    )
                )
            requireView().findViewById<CircleCountDownView>(R.id.exerciseCountDownProgressBar)
                .setProgressColor(ContextCompat.getColor(requireContext(), R.color.wrong_red))
            requireView().findViewById<TextView>(R.id.exerciseCountDownTextView)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.wrong_red))
            when {
                current == 0 -> countdownSFXManager.play(19)
                // Inside this branch current is already at most 10, so any value other than 0,
                // including a negative one, plays this sound.
                current <= 10 -> countdownSFXManager.play(18)
            }
        } else {
            requireView().findViewById<CircleCountDownView>(R.id.exerciseCountDownProgressBar)
                .setTrackColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.green_alpha_20_percent
                    )
                )
            requireView().findViewById<CircleCountDownView>(R.id.exerciseCountDownProgressBar)
                .setProgressColor(ContextCompat.getColor(requireContext(), R.color.green))
            requireView().findViewById<TextView>(R.id.exerciseCountDownTextView)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.sub))
        }
        requireView().findViewById<CircleCountDownView>(R.id.exerciseCountDownProgressBar)
            .updateProgress(total, current)
        requireView().findViewById<TextView>(R.id.exerciseCountDownTextView).text =
            getString(R.string.c2c_count_down, current / 60, current % 60)
    }

    /**
     * Waits for the record button's layout so its on-screen bounds are real, then shows a
     * non-modal guide popup highlighting that rectangle. Any earlier popup is dismissed first, so
     * only one stays referenced.
     */
    private fun showRecordGuidePopup(text: String) {
        requireView().findViewById<Button>(R.id.recordButton).onceLayoutThen {
            val loc = IntArray(2)
            requireView().findViewById<Button>(R.id.recordButton).getLocationOnScreen(loc)
            val rect = RectF(
                loc[0].toFloat(), loc[1].toFloat(),
                (loc[0] + requireView().findViewById<Button>(R.id.recordButton).width).toFloat(),
                (loc[1] + requireView().findViewById<Button>(R.id.recordButton).height).toFloat()
            )
            resultDialog?.dismiss()
            val textView = LayoutInflater.from(context)
                .inflate(R.layout.view_guide_pop_message_inner_view, null) as TextView
            val spannedText =
                SpannableString(text).apply {
                    // The whole text gets the white body style; the bubble is limited to 240 dp
                    // wide.
                    setSpan(
                        TextAppearanceSpan(
                            requireContext(),
                            R.style.Fs_Body2_Regular_White
                        ),
                        0,
                        text.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            textView.text = spannedText
            textView.maxWidth = DensityUtil.dip2px(requireContext(), 240f)
            resultDialog = BaseGuideDialog.Builder(requireActivity())
                .withPopPaintColor(ContextCompat.getColor(requireContext(), R.color.dft))
                .withHighlightRect(rect)
                .withCustomView(textView)
                .withModal(false)
                .withPopMargin(48)
                .build()
            resultDialog?.show()
        }
    }

    /**
     * EmptyHint and SkipHint slide the hint bar in for ShowHint and out for any other state.
     * TextHint is handled only for ShowHint, as a popup over the record button, and hiding it is
     * left to the other dismiss calls.
     */
    private fun handleHint(hintState: HintState) {
        when {
            hintState.hint is EmptyHint -> {
                if (hintState is ShowHint) {
                    requireView().findViewById<TextView>(R.id.hintView).text =
                        getString(R.string.c2c_push_user_record_hint)
                    animateHintIn(requireView().findViewById<TextView>(R.id.hintView))
                } else {
                    animateHintOut(requireView().findViewById<TextView>(R.id.hintView))
                }
            }
            hintState.hint is SkipHint -> {
                if (hintState is ShowHint) {
                    requireView().findViewById<TextView>(R.id.hintView).text =
                        HtmlCompat.fromHtml(
                            getString(R.string.c2c_push_user_wait_peer_user_record_hint),
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        ).linkifyUrls()
                    // LinkMovementMethod is what lets the clickable spans receive taps; the
                    // transparent highlight color hides the tap highlight.
                    requireView().findViewById<TextView>(R.id.hintView).movementMethod =
                        LinkMovementMethod.getInstance()
                    requireView().findViewById<TextView>(R.id.hintView).highlightColor =
                        ContextCompat.getColor(requireContext(), R.color.transparent)
                    animateHintIn(requireView().findViewById<TextView>(R.id.hintView))
                } else {
                    animateHintOut(requireView().findViewById<TextView>(R.id.hintView))
                }
            }
            hintState.hint is TextHint && hintState is ShowHint -> {
                // No record popup is shown once reporting has started.
                if (viewModel.isReporting) {
                    return
                }
                showRecordGuidePopup(
                    when {
                        // Auto-play with blank text also starts the first-record hint timer and
                        // uses the generic string. Auto-play with text formats that text in.
                        // Everything else gets the second-role hint.
                        hintState.hint.isAutoPlay && hintState.hint.text.isNullOrBlank() -> {
                            viewModel.startTimerToShowFirstUserRecordHintIfNeed()
                            getString(R.string.c2c_record_first_hint)
                        }
                        hintState.hint.isAutoPlay -> {
                            getString(
                                R.string.c2c_record_first_hint_with_text,
                                hintState.hint.text
                            )
                        }
                        else -> {
                            getString(R.string.c2c_record_first_role_2_hint)
                        }
                    }.run {
                        // The chosen string is parsed as HTML and flattened to plain text, because
                        // the popup applies its own single text style.
                        HtmlCompat.fromHtml(
                            this,
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        ).toString()
                    }
                )
            }
        }
    }

    /**
     * The view is made invisible first so it keeps its place in layout and gets a height. After
     * layout it starts one height above its resting place and slides down over 300 ms.
     * setListener(null) clears the hide listener that animateHintOut leaves on the view's
     * animator, which would otherwise hide the bar when this slide ends.
     */
    private fun animateHintIn(view: View) {
        view.isInvisible = true
        view.onceLayoutThen {
            view.isVisible = true
            view.translationY = (-view.height).toFloat()
            view.animate()
                .translationY(0f)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setListener(null)
                .setDuration(300)
                .start()
        }
    }

    /**
     * Slides the view up by its own height over 300 ms and hides it whether the slide ends or is
     * cancelled, so the bar is never left half visible.
     */
    private fun animateHintOut(view: View) {
        view.animate()
            .translationY((-view.height).toFloat())
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator?) {
                    view.isInvisible = true
                }

                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    view.isInvisible = true
                }
            }).start()
    }

    /**
     * Completes when the fragment's enter shared element transition reports its end; the callback
     * is registered only at subscription time.
     */
    private fun createSharedElementCompletable(): Completable {
        return Completable.create {
            setEnterSharedElementCallback(object : SharedElementCallback() {
                override fun onSharedElementEnd(
                    sharedElementNames: MutableList<String>?,
                    sharedElements: MutableList<View>?,
                    sharedElementSnapshots: MutableList<View>?
                ) {
                    super.onSharedElementEnd(
                        sharedElementNames,
                        sharedElements,
                        sharedElementSnapshots
                    )
                    it.onComplete()
                }
            })
        }
    }

    /**
     * After 500 ms the player card springs up from a 50 dp offset while a second spring animates
     * to 1.0, and completes when that spring ends. Next, one effect plays alongside a 2-second
     * timer, so that stage lasts at least 2 seconds. A second effect then plays while the card
     * flips to its next face, and after 1 more second it flips again. The card is disabled for the
     * whole sequence.
     */
    private fun createEnterAnimationCompletable(): Completable {
        return Completable
            .timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .andThen(
                Completable.create { emitter ->
                    SpringAnimator2
                        .create(springSystem)
                        .setOffsetY(DensityUtil.dip2px(requireContext(), 50f).toFloat())
                        .setTargets(requireView().findViewById<C2CPlayerInfoCompareView>(R.id.player_compare_view))
                        .setSpringConfig(950, 68, 0.0)
                        .animateIn()

                    SpringAnimator
                        .create(springSystem)
                        .setCurrentValue(0f)
                        .setTargets(requireView().findViewById<C2CPlayerInfoCompareView>(R.id.player_compare_view))
                        .setEndAction {
                            emitter.onComplete()
                        }
                        .animateTo(1.0)
                }
            )
            .andThen(
                Completable.mergeArray(
                    RxJavaInterop.toV2Completable(soundEffectManager.playAsCompletable(13)),
                    Completable.timer(
                        2000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()
                    )
                )
            )
            .observeOn(SchedulerProvider.getMainScheduler())
            .andThen(
                Completable.mergeArray(
                    RxJavaInterop.toV2Completable(soundEffectManager.playAsCompletable(14)),
                    Completable.fromAction {
                        requireView().findViewById<C2CPlayerInfoCompareView>(R.id.player_compare_view).showNext()
                    }
                )
            )
            .observeOn(SchedulerProvider.getMainScheduler())
            .delay(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .andThen(
                Completable.fromAction {
                    requireView().findViewById<C2CPlayerInfoCompareView>(R.id.player_compare_view).showNext()
                }
            )
            .doOnSubscribe {
                requireView().findViewById<C2CPlayerInfoCompareView>(R.id.player_compare_view).isEnabled =
                    false
            }
            .doOnComplete {
                requireView().findViewById<C2CPlayerInfoCompareView>(R.id.player_compare_view).isEnabled =
                    true
            }
    }

    /**
     * The dialog cannot be dismissed by the user and is shown on subscribe. After two seconds it
     * is dismissed and the result fragment replaces this one. If the subscription is disposed
     * first, doOnDispose still closes the dialog.
     */
    private fun showTimeUpDialog(result: C2CResult) {
        val dialog = AlertDialog.Builder(requireActivity())
            .setView(
                LayoutInflater.from(requireContext()).inflate(
                    R.layout.view_c2c_time_up,
                    null
                )
            )
            .setCancelable(false)
            .create()

        Completable
            .fromAction {
                dialog.show()
            }
            .delay(2, TimeUnit.SECONDS, SchedulerProvider.getMainScheduler())
            .doOnDispose {
                dialog.dismiss()
            }
            .subscribe {
                dialog.dismiss()
                requireActivity().supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.fragmentContainer,
                        C2CResultFragment.newInstance(
                            result
                        ),
                        "C2CResultFragment"
                    )
                    .commitAllowingStateLoss()
            }
            .addToCompositeDisposable(this)
    }

    /**
     * Copies the text and swaps each URLSpan for a yellow ClickableSpan over the same range and
     * flags, so tapping a link opens the exit confirmation instead of a URL.
     */
    private fun Spanned.linkifyUrls(): Spanned {
        val span = SpannableStringBuilder(this)
        span
            .getSpans(0, this.length, URLSpan::class.java)
            .forEach {
                val start = span.getSpanStart(it)
                val end = span.getSpanEnd(it)
                val flag = span.getSpanFlags(it)

                span.removeSpan(it)

                span.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            showExitConfirm()
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = ContextCompat.getColor(requireContext(), R.color.yellow);
                        }
                    },
                    start,
                    end,
                    flag
                )
            }
        return span
    }

    /**
     * The positive button only closes the dialog and stays in the exercise; the negative button
     * finishes the host activity.
     */
    private fun showExitConfirm() {
        exitDialog = AlertDialog
            .Builder(requireActivity())
            .setMessage(R.string.c2c_exit_tip_during_communication)
            .setPositiveButton(R.string.c2c_exit_tip_matching_positive) { dialog, _ ->
                dialog.dismiss()
            }
            .setNegativeButton(R.string.exit) { _, _ ->
                activity?.finish()
            }
            .show()
    }

    /**
     * Closes both dialogs and releases the recorder before the fragment detaches from its host.
     */
    override fun onDetach() {
        resultDialog?.dismiss()
        exitDialog?.dismiss()
        speakingEntity?.release()
        super.onDetach()
    }

    override fun onDestroy() {
        // Stops peer or own audio playback held by the activity-scoped view model, which outlives
        // this fragment.
        viewModel.stopPlayingAudio()
        super.onDestroy()
    }

    companion object {
        fun newInstance(): C2CExerciseFragment {
            return C2CExerciseFragment()
        }
    }
}
