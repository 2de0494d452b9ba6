/*
 * Runs a timed, single-word pronunciation drill: a prompt plays, then an explanation of one target
 * sound, then the user records the word and sees a graded score. Each stage is chained from the
 * completion callback of the previous `LingoPlayer` clip: showListenPrompt leads to
 * showWordCompare, then showAnalysis, showUserRecordUi and finally showPracticeResult. One
 * `LingoPlayer` and one recorder are created in onViewCreated and shared by every stage until
 * onDestroyView releases them. A promotional banner is fetched in parallel and only consulted at
 * the very end. The final score is compared with the earlier score passed in the arguments, and
 * the result goes to the host through the listeners given to `create`.
 */
package com.liulishuo.overlord.vocabulary.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.google.android.exoplayer2.Player
import com.liulishuo.dmp.model.DmpError
import com.liulishuo.dmp.network.NetworkRequest2
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.data_event.PlayAudioMeta
import com.liulishuo.lingodarwin.center.data_event.helper.PlayAudioInfoFactory
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.center.dmp.DmpResourceModel
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.helper.SchedulerProvider
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.player.LingoPlayer
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.center.recorder.base.RecordControlView
import com.liulishuo.lingodarwin.center.recorder.base.BaseRecorder
import com.liulishuo.lingodarwin.center.recorder.base.ProcessResultListener
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerProcessResult
import com.liulishuo.lingodarwin.center.recorder.scorer.WordScorerInput
import com.liulishuo.lingodarwin.center.scorer.tools.ColorSchemeManager
import com.liulishuo.lingodarwin.center.util.FileNameEncoder
import com.liulishuo.lingodarwin.center.util.RawUtils
import com.liulishuo.lingodarwin.center.util.dp
import com.liulishuo.lingodarwin.center.util.fromHtml
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.lingodarwin.center.util.playSource
import com.liulishuo.lingodarwin.ui.util.ActivityUtil
import com.liulishuo.lingodarwin.ui.util.edit
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeInvisible
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.lingoplayer.PlaybackEventListener
import com.liulishuo.lingoplayer.util.UriUtil
import com.liulishuo.overlord.vocabulary.R
import com.liulishuo.overlord.vocabulary.VocabularyLogger
import com.liulishuo.overlord.vocabulary.api.VocabularyService
import com.liulishuo.overlord.vocabulary.recorder.WordPracticeInput
import com.liulishuo.overlord.vocabulary.recorder.WordPracticeRecorder
import com.liulishuo.overlord.vocabulary.recorder.WordPracticeScorer
import com.liulishuo.overlord.vocabulary.provider.ServiceProvider
import com.liulishuo.overlord.vocabulary.provider.WordPracticeEvent
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.liulishuo.ui.widget.RoundImageView
import com.liulishuo.ui.widget.WaveformView
import com.liulishuo.vocabulary.api.AudioUrls
import com.liulishuo.vocabulary.api.model.DMPBellBanner
import com.liulishuo.vocabulary.api.model.PhoneInfo
import com.liulishuo.vocabulary.api.model.WordDetailModel
import com.liulishuo.vocabulary.api.model.WordPhoneticsModel
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class WordOralPracticeFragment : BaseFragment() {
    /**
     * Compared against STATE_ENDED in the play-duration listener; no code shown here ever assigns
     * it, so it keeps its initial value.
     */
    private var playerState: Int = Player.STATE_IDLE

    private lateinit var args: WordOralArgs
    private lateinit var wordDetailModel: WordDetailModel
    private lateinit var usPhoneticsModel: WordPhoneticsModel
    private lateinit var phoneInfo: PhoneInfo

    /**
     * Starts as the earlier score from the arguments, which is the baseline for "improved";
     * showPracticeResult then overwrites it with the new score.
     */
    private var score = 0
    /**
     * Entry source code: 7 marks the analytics category as "dubbing", and 2 hides the phonetics
     * line in the listening stage.
     */
    private var source = 0
    private var scoreResult: ScorerProcessResult? = null
    /**
     * Only assigned in onProcessSuccess, before showPracticeResult attaches the replay click
     * listener, so replaying the user audio never reads it uninitialized.
     */
    private lateinit var userRecordFile: String
    /**
     * The host activity, cast in onAttach; used as the Android context for colors, the player and
     * the recorder.
     */
    private lateinit var context: BaseActivity

    /**
     * Player position at the moment playback became ready; subtracted from the later position to
     * get the play duration sent to analytics.
     */
    private var playStartTime: Long = 0

    private lateinit var lingoPlayer: LingoPlayer
    private lateinit var wordRecorder: WordPracticeScorer
    /**
     * Null until showUserRecordUi finds the record control; nullable so audioClickListener and
     * onDestroyView can call it safely before that stage.
     */
    private var recordControl: RecordControlView<WordPracticeInput, ScorerProcessResult>? = null

    private var waveformView: WaveformView? = null
    private var expandView: View? = null
    /**
     * Filled asynchronously by loadBanner; if it is still null when the result is shown, a plain
     * finish button appears instead.
     */
    private var banner: DMPBellBanner? = null

    private var dmpRequest: NetworkRequest2? = null

    private lateinit var from: String

    private var onScoreListener: ((ScorerProcessResult?) -> Unit)? = null
    /**
     * When null, both finish paths close the host activity instead.
     */
    private var onFinishListener: ((improved: Boolean) -> Unit)? = null

    /**
     * Shared by the original-audio and user-audio controls on the result screen; it stops any
     * recording in progress first so that playback and recording never overlap.
     */
    private val audioClickListener = View.OnClickListener {
        recordControl?.stopRecording()

        when (it.id) {
            R.id.lavOriginalPlay,
            R.id.tvOriginalAudio -> {
                val uri = Uri.parse(AudioUrls.toAudioUrl(usPhoneticsModel.file))

                lingoPlayer.prepare(uri)
                lingoPlayer.start()

                // One-shot listener: it stops this control's animation as soon as the player
                // switches to another URI, reaches the end or stops playing, and then removes
                // itself so listeners don't pile up across repeated clicks.
                lingoPlayer.addListener(object : PlaybackEventListener() {
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        if (uri != lingoPlayer.currentUri || playbackState == Player.STATE_ENDED || !lingoPlayer.isPlaying) {
                            requireView().findViewById<LottieAnimationView>(R.id.lavOriginalPlay)
                                    ?.cancelAnimation()
                            requireView().findViewById<LottieAnimationView>(R.id.lavOriginalPlay)
                                    ?.setProgress(0f)
                            lingoPlayer.player.removeListener(this)
                        }
                    }
                })

                requireView().findViewById<LottieAnimationView>(R.id.lavOriginalPlay)
                    ?.playAnimation()
            }
            R.id.lavUserPlay,
            R.id.tvUserAudio -> {
                val uri = Uri.parse(userRecordFile)

                lingoPlayer.prepare(uri)
                lingoPlayer.start()

                // Same one-shot reset as the original-audio branch, but for the user-recording
                // animation.
                lingoPlayer.addListener(object : PlaybackEventListener() {
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        if (uri != lingoPlayer.currentUri || playbackState == Player.STATE_ENDED || !lingoPlayer.isPlaying) {
                            requireView().findViewById<LottieAnimationView>(R.id.lavUserPlay)
                                    ?.cancelAnimation()
                            requireView().findViewById<LottieAnimationView>(R.id.lavUserPlay)
                                    ?.setProgress(0f)
                            lingoPlayer.player.removeListener(this)
                        }
                    }
                })

                requireView().findViewById<LottieAnimationView>(R.id.lavUserPlay)
                    ?.playAnimation()
            }
        }

        BehaviorTracker.instance
            .trackClick(it)
    }

    fun setScoreResult(scoreResult: ScorerProcessResult?) {
        this.scoreResult = scoreResult
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a BaseActivity; the rest of the fragment
        // needs that type.
        this.context = context as BaseActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.vocabulary_fragment_oral_practice, container, false)
        // When tracking is enabled the dispatcher may hand back a wrapped view; if it returns
        // null, the inflated view is used unchanged.
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.current(),
                R.id.thanos_random_page_id_fragment_sakurajiang,
                view
            ) ?: view
        } else {
            view
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the arguments can't be extracted, none of the lateinit fields are set and no stage
        // starts; later lifecycle calls that touch lingoPlayer would then throw.
        WordOralArgs.extract(arguments)?.let {
            args = it

            wordDetailModel = args.wordDetailModel
            usPhoneticsModel = args.usPhoneticsModel
            phoneInfo = args.phoneInfo

            score = args.score
            source = args.source
            from = args.from

            initUmsContext(
                if (source == 7) "dubbing" else "learning",
                "word_oral_practice",
                "word" to wordDetailModel.word,
                "from" to from
            )

            // Player and recorder are built here, not in onCreate, so they match the view
            // lifecycle and are released in onDestroyView.
            wordRecorder = WordPracticeScorer(context, AudioRecorder(context))
            lingoPlayer = LingoPlayer(context)

            // Starts the audio-driven stage chain; loadBanner runs alongside it so the banner
            // image is ideally cached before the result screen needs it.
            showListenPrompt()
            loadBanner()
        }
    }

    private fun loadBanner() {
        // The request handle is kept so onDestroy can cancel it; onSuccess only stores the first
        // parsed banner and preloads its image, and errors are only logged.
        dmpRequest = DmpClient.getRemoteResource(
            "word_oral_practice",
            10049,
            object : DmpClient.DmpCallback<String> {
                override fun onSuccess(index: Int, models: List<DmpResourceModel<String>>?) {
                    // 提前分析模型并下载图片
                    banner = DMPBellBanner.parseFirstBanner(models)?.apply {
                        ActivityUtil.preloadImage(DWApplicationContext.getApp(), imageUrl)
                    }
                }

                override fun onError(errorResult: DmpError) {
                    VocabularyLogger.logInfo("WordOralPracticeFragment", errorResult.msg)
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // runCatching also absorbs the UninitializedPropertyAccessException that occurs when
        // onViewCreated skipped initialization; any failure is only logged.
        runCatching { lingoPlayer.start() }
                .onFailure {
                    VocabularyLogger.logError("WordOralPracticeFragment", it, "error of startMayThrowError in onResume")
                }
    }

    override fun onPause() {
        super.onPause()
        lingoPlayer.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pending banner request so its callback can't fire after the fragment is
        // destroyed.
        dmpRequest?.cancel()
    }

    private fun showWordCompare() {
        doUmsAction("finish_play_word_compare")

        requireView().findViewById<ProgressBar>(R.id.pbProgress)?.makeVisible()

        // Falls back to an empty string when the phone has no IPA; buildPhoneticSpan derives the
        // same string, so the requested explanation and the highlighted text match.
        val phonetic = phoneInfo.phone.ipa?.replace("", "")?.replace("", "") ?: ""
        // The explanation request runs on the IO scheduler and its result is handled on the UI
        // thread; the disposable is registered so it ends with the fragment.
        addDisposable(
            DWApi.create(VocabularyService::class.java)
                .getPhonicsExplain(phonetic)
                .subscribeOn(SchedulerProvider.instance.io())
                .observeOn(SchedulerProvider.instance.ui())
                .subscribe({
                    requireView().findViewById<ProgressBar>(R.id.pbProgress)?.makeGone()

                    // it.file is the explanation audio path; showAnalysis skips straight to
                    // recording when it is null or empty.
                    showAnalysis(phonetic, it.file)
                }, {
                    requireView().findViewById<ProgressBar>(R.id.pbProgress)?.makeGone()

                    // On failure the advice line becomes a tap-to-retry message; tapping re-runs
                    // the whole request and clears the message.
                    requireView().findViewById<TextView>(R.id.tvPracticeAdvice)?.text =
                            DWApplicationContext.getString(R.string.vocabulary_network_error_and_reload).fromHtml()
                    requireView().findViewById<TextView>(R.id.tvPracticeAdvice)?.setOnClickListener { view ->
                        showWordCompare()

                        requireView().findViewById<TextView>(R.id.tvPracticeAdvice)?.text = null
                        requireView().findViewById<TextView>(R.id.tvPracticeNotice)?.setOnClickListener(null)
                        BehaviorTracker.instance.trackClick(view)
                    }
                })
        )
    }

    private fun showListenPrompt() {
        requireView().findViewById<TextView>(R.id.tvPracticeNotice)?.setText(R.string.word_oral_compare)
        requireView().findViewById<TextView>(R.id.tvWord)?.text =
                buildWordSpan(ContextCompat.getColor(context, R.color.ol_ft_black), false)

        // INVISIBLE rather than GONE, so the line keeps its space and the layout doesn't shift for
        // source 2.
        requireView().findViewById<TextView>(R.id.tvWordPhonics)?.visibility = if (source == 2) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.tvWordPhonics)?.text =
                buildPhoneticSpan(ContextCompat.getColor(context, R.color.ol_ft_gray_dark), false)

        requireView().findViewById<LottieAnimationView>(R.id.lavPlay)?.playAnimation()
        requireView().findViewById<TextView>(R.id.tvPracticeNotice)?.setText(R.string.word_oral_compare)

        // Plays the bundled asset, then moves to the next stage from its completion callback; the
        // next step never starts before this clip finishes.
        lingoPlayer.playSource(UriUtil.buildAssetUri("listen_careful.aac")) {
            showWordCompare()
        }
    }

    private fun showAnalysis(phonetic: String?, analyzePath: String?) {
        requireView().findViewById<TextView>(R.id.tvPracticeNotice)?.setText(R.string.word_oral_analyze)
        requireView().findViewById<LottieAnimationView>(R.id.lavPlay)?.playAnimation()

        // Without an explanation clip, the explanation and the highlighted spans are skipped and
        // recording starts at once.
        if (analyzePath.isNullOrEmpty()) {
            showUserRecordUi()
        } else {
            // Two clips play in a row: the explanation, then the reference pronunciation at 60%
            // volume. Volume goes back to full before recording, so later prompts are not played
            // quiet.
            lingoPlayer.playSource(UriUtil.buildRawUri(analyzePath), false, false) {
                doUmsAction("finish_plaly_word_analyze")

                val file = AudioUrls.toAudioUrl(usPhoneticsModel.file)
                lingoPlayer.setVolume(0.6f)
                lingoPlayer.playSource(UriUtil.buildRawUri(file)) {
                    lingoPlayer.setVolume(1f)

                    showUserRecordUi()
                }
            }

            // The whole word and phonetics are dimmed to light gray so that only the target
            // letters and IPA, drawn in other colors by the bold branch, stand out during the
            // explanation.
            val color = ContextCompat.getColor(context, R.color.ol_fill_gray_light)

            requireView().findViewById<TextView>(R.id.tvWord)?.text = buildWordSpan(color, true)
            requireView().findViewById<TextView>(R.id.tvWordPhonics)?.text = buildPhoneticSpan(color, true)

            // Shows the written pronunciation tip for this sound next to the playing explanation.
            phonetic?.let(::showPhoneticsNotice)
        }
    }

    private fun showPhoneticsNotice(phonetic: String) {
        addDisposable(
            Observable
                .fromCallable {
                    // The raw resource maps a phonetic string to its tip text; the lookup runs on
                    // the computation scheduler because it parses a resource.
                    val rawNotice = RawUtils.getObject<Map<String, String>>(R.raw.phoneme_pronunciation_notice)
                    rawNotice?.get(phonetic)
                }
                .delay(2500, TimeUnit.MILLISECONDS)
                .subscribeOn(SchedulerProvider.instance.computation())
                .observeOn(SchedulerProvider.instance.ui())
                .subscribe {
                    val str = DWApplicationContext.getString(R.string.word_phonetics_notice, phonetic, it)
                    val color = ContextCompat.getColor(context, R.color.lls_fc_dft)
                    // The whole message is first styled at 14dp in the default color, then the
                    // first occurrence of the phonetic is re-styled in the primary color with the
                    // last flag set to true.
                    val noticeText = SpannableString(str).edit(color, 14.dp, 0, str.length, false)
                    val start = str.indexOf(phonetic)
                    // Example: if the formatted string is "Tip for /æ/: ..." and the phonetic is
                    // "/æ/", start is 8 and end is 11.
                    val end = start + phonetic.length
                    noticeText.edit(ContextCompat.getColor(context, R.color.ol_fill_primary), 14.dp, start, end, true)

                    requireView().findViewById<TextView>(R.id.tvPracticeAdvice)?.text = noticeText
                }
        )
    }

    private fun showUserRecordUi() {
        doUmsAction("show_word_user_record_ui")

        requireView().findViewById<TextView>(R.id.tvWord)?.text =
                buildWordSpan(ContextCompat.getColor(context, R.color.ol_ft_black), false)
        requireView().findViewById<TextView>(R.id.tvWordPhonics)?.text =
                buildPhoneticSpan(ContextCompat.getColor(context, R.color.ol_ft_gray_dark), false)

        // Removes the phonetic tip or retry message shown in earlier stages.
        requireView().findViewById<TextView>(R.id.tvPracticeAdvice)?.makeGone()

        requireView().findViewById<TextView>(R.id.tvPracticeNotice)?.setText(R.string.word_oral_follow)
        lingoPlayer.playSource(UriUtil.buildAssetUri("please_follow.aac"))

        requireView().findViewById<LottieAnimationView>(R.id.lavPlay)?.cancelAnimation()
        requireView().findViewById<LottieAnimationView>(R.id.lavPlay)?.makeGone()

        requireView().findViewById<TextView>(R.id.tvRecordTip)?.makeVisible()
        requireView().findViewById<RecordControlView<WordPracticeInput, ScorerProcessResult>>(R.id.rcvRecordControl)?.makeVisible()

        recordControl = requireView().findViewById<View>(R.id.rcvRecordControl) as? RecordControlView<WordPracticeInput, ScorerProcessResult>
        // The control's built-in playback buttons are hidden; replay is offered by this fragment's
        // own controls on the result screen.
        recordControl?.findViewById<View>(R.id.btnSrcAudioPlayer)?.makeGone()
        recordControl?.findViewById<View>(R.id.btnUserAudioPlayer)?.makeGone()

        waveformView = recordControl?.findViewById(R.id.lingo_stop)
        expandView = recordControl?.findViewById(R.id.llExpand)

        // The encoded entity id names this recording, and the same meta object is read back when
        // the practice event is built.
        val recordId = FileNameEncoder.encode(wordDetailModel.eid)
        wordRecorder.meta = WordPracticeInput(
            WordScorerInput(usPhoneticsModel.dictText),
            recordId,
            wordDetailModel.word
        )
        // Adds a listener built from the activity, passed as both of its arguments.
        wordRecorder.addListener(WordPracticeRecorder(context, context))
        @Suppress("UNCHECKED_CAST")
        recordControl?.setRecorder(wordRecorder as BaseRecorder<WordPracticeInput, ScorerProcessResult>)
        recordControl?.setRecordListener(object : ProcessResultListener<WordPracticeInput, ScorerProcessResult>() {
            override fun onRecordStart(meta: WordPracticeInput) {
                super.onRecordStart(meta)

                doUmsAction("click_word_record")
                // Stops any prompt audio still playing so it is not captured in the recording.
                lingoPlayer.stop()
            }

            override fun onProcessSuccess(meta: WordPracticeInput, result: ScorerProcessResult) {
                super.onProcessSuccess(meta, result)

                // The result and playback path must be stored before showPracticeResult, which
                // reads both.
                setScoreResult(result)
                userRecordFile = result.playbackFilePath

                showPracticeResult()
                // Logged after showPracticeResult has assigned the new score to the field, so
                // "score" here is the new score.
                doUmsAction(
                    "finish_word_record",
                    "score" to score.toString(),
                    "is_auto_stop" to if (result.isAutoStop) "1" else "0"
                )
            }

            override fun onVolume(volume: Double) {
                waveformView?.setAmplitude(volume)
            }
        })

        // Keeps the tip text in step with the recording state and hides the expand area while
        // recording.
        requireView().findViewById<RecordControlView<WordPracticeInput, ScorerProcessResult>>(R.id.rcvRecordControl)
                ?.setUpdateUiListener(object : RecordControlView.UpdateUiListener {
                    override fun onRecordingStarted() {
                        expandView?.makeInvisible()
                        requireView().findViewById<TextView>(R.id.tvRecordTip)?.setText(R.string.word_click_stop_record)
                    }

                    override fun onRecordingStopped() {
                        expandView?.makeVisible()
                        requireView().findViewById<TextView>(R.id.tvRecordTip)?.setText(R.string.word_click_start_record)
                    }
                })

        // This listener is never removed, so every later playback, including prompts and replays,
        // is reported with the user-audio type. A duration is computed when playback goes idle or
        // ends while playWhenReady is set.
        lingoPlayer.addListener(object : PlaybackEventListener() {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                if (playWhenReady && playbackState == Player.STATE_READY) {
                    playStartTime = lingoPlayer.currentPosition
                } else if ((playWhenReady && playbackState == Player.STATE_IDLE)
                        || (playerState != Player.STATE_ENDED && playWhenReady && playbackState == Player.STATE_ENDED)) {
                    val duration = lingoPlayer.currentPosition - playStartTime
                    PlayAudioInfoFactory.createWordBookPlay(wordDetailModel.word, wordDetailModel.eid, PlayAudioMeta.AudioType.USER_AUDIO)
                            .also {
                                PlayAudioInfoFactory.recordPlayDuration(context, duration, it)
                            }
                }
            }
        })
    }

    private fun showPracticeResult() {
        doUmsAction("show_word_practice_result")

        // Recording UI is hidden, which allows only one attempt per fragment view.
        requireView().findViewById<TextView>(R.id.tvRecordTip)?.makeGone()
        requireView().findViewById<RecordControlView<WordPracticeInput, ScorerProcessResult>>(R.id.rcvRecordControl)?.makeGone()
        requireView().findViewById<TextView>(R.id.tvWordPhonics)?.makeGone()

        // Shadows the field: the local variable is the new score (0 when there is no report), and
        // this.score is still the earlier score.
        val score = scoreResult?.report?.score ?: 0
        val improved = score > this.score
        // Color mode 2 is treated as color-blind: black or yellow and blue replace the incorrect
        // and correct colors.
        val colorBlind = ColorSchemeManager.getInstance().colorMode == 2
        // Branch order matters: below 60 shows no number, below 80 shows it in yellow, and only
        // scores of 80 or more can show the improvement view. Example: earlier 70, new 85 shows
        // "70 → 85"; earlier 70, new 75 lands in the yellow branch although improved is still
        // true.
        when {
            score < 60 -> {
                requireView().findViewById<TextView>(R.id.tvUserScore)?.text = null
                requireView().findViewById<FrameLayout>(R.id.flBadScore)?.makeVisible()

                if (colorBlind) {
                    requireView().findViewById<RoundImageView>(R.id.ivBadColor)?.setBackgroundResource(R.color.ol_fill_black)
                    requireView().findViewById<TextView>(R.id.tvWord)?.text =
                            buildWordSpan(ContextCompat.getColor(context, R.color.ol_ft_yellow), false)
                } else {
                    requireView().findViewById<RoundImageView>(R.id.ivBadColor)?.setBackgroundResource(R.color.ol_fill_incorrect)
                    requireView().findViewById<TextView>(R.id.tvWord)?.text =
                            buildWordSpan(ContextCompat.getColor(context, R.color.ol_ft_incorrect), false)
                }
            }
            score < 80 -> {
                requireView().findViewById<TextView>(R.id.tvUserScore)?.text = score.toString()
                requireView().findViewById<TextView>(R.id.tvUserScore)?.setTextColor(ContextCompat.getColor(context, R.color.ol_ft_yellow))

                requireView().findViewById<TextView>(R.id.tvWord)?.text =
                        buildWordSpan(ContextCompat.getColor(context, R.color.ol_ft_black), false)
                requireView().findViewById<TextView>(R.id.tvUserScore)?.makeVisible()
            }
            improved -> {
                requireView().findViewById<TextView>(R.id.tvLowerScore)?.text =
                        this.score.toString()

                requireView().findViewById<TextView>(R.id.tvHigherScore)?.text = score.toString()
                if (colorBlind) {
                    requireView().findViewById<TextView>(R.id.tvHigherScore)?.setTextColor(ContextCompat.getColor(context, R.color.ol_ft_blue))
                    requireView().findViewById<ImageView>(R.id.ivArrow)?.setImageResource(R.drawable.vocabulary_ic_score_increase_arrow_color_blind)
                    requireView().findViewById<TextView>(R.id.tvWord)?.text =
                            buildWordSpan(ContextCompat.getColor(context, R.color.ol_ft_blue), false)
                } else {
                    requireView().findViewById<TextView>(R.id.tvHigherScore)?.setTextColor(ContextCompat.getColor(context, R.color.ol_ft_correct))
                    requireView().findViewById<ImageView>(R.id.ivArrow)?.setImageResource(R.drawable.vocabulary_ic_score_increase_arrow)
                    requireView().findViewById<TextView>(R.id.tvWord)?.text =
                            buildWordSpan(ContextCompat.getColor(context, R.color.ol_ft_correct), false)
                }

                requireView().findViewById<LinearLayout>(R.id.llScoreIncreased)?.makeVisible()
            }
            else -> {
                requireView().findViewById<TextView>(R.id.tvUserScore)?.text = score.toString()
                if (colorBlind) {
                    requireView().findViewById<TextView>(R.id.tvUserScore)?.setTextColor(ContextCompat.getColor(context, R.color.ol_ft_blue))
                    requireView().findViewById<TextView>(R.id.tvWord)?.text =
                            buildWordSpan(ContextCompat.getColor(context, R.color.ol_ft_blue), false)
                } else {
                    requireView().findViewById<TextView>(R.id.tvUserScore)?.setTextColor(ContextCompat.getColor(context, R.color.ol_ft_correct))
                    requireView().findViewById<TextView>(R.id.tvWord)?.text =
                            buildWordSpan(ContextCompat.getColor(context, R.color.ol_ft_correct), false)
                }

                requireView().findViewById<TextView>(R.id.tvUserScore)?.makeVisible()
            }
        }

        fun showBanner() {
            val banner = this.banner
            if (banner != null) {
                doUmsAction("show_business_entrance", "uri" to banner.targetUrl)

                // Host fragments that offer a complete button get the improvement flag and this
                // fragment; any other parent gets neither call.
                if (parentFragment is CompleteButtonHost) {
                    (parentFragment as? CompleteButtonHost)?.setupCompleteButton(improved, this@WordOralPracticeFragment)
                } else {
                    (parentFragment as? WordPronStrategyFragment)?.setupCompleteButton(improved, this@WordOralPracticeFragment)
                }

                requireView().findViewById<TextView>(R.id.tvFinish)?.makeGone()
                requireView().findViewById<RoundImageView>(R.id.dmpBellBanner)?.loadImgFromNetWork(banner.imageUrl)
                requireView().findViewById<RoundImageView>(R.id.dmpBellBanner)?.makeVisible()
                // A banner tap opens the target link and then ends the practice through the finish
                // listener.
                requireView().findViewById<RoundImageView>(R.id.dmpBellBanner)!!.setOnClickListener { view ->
                    doUmsAction("click_business_entrance", "uri" to banner.targetUrl)
                    AppRouter.navigate(banner.targetUrl, requireContext())

                    // Without a finish listener the host activity is closed
                    onFinishListener?.invoke(improved) ?: activity?.finish()
                    BehaviorTracker.instance.trackClick(view)
                }

                // Plays the banner's recommendation clip; this runs only after the praise or
                // encourage clip has finished.
                lingoPlayer.prepare(Uri.parse(banner.recommendVoiceUrl))
                lingoPlayer.start()
            } else {
                requireView().findViewById<RoundImageView>(R.id.dmpBellBanner)?.makeGone()
                requireView().findViewById<TextView>(R.id.tvFinish)?.makeVisible()
                requireView().findViewById<TextView>(R.id.tvFinish)?.setOnClickListener { view ->
                    doUmsAction("click_finish_tutor")

                    onFinishListener?.invoke(improved) ?: activity?.finish()
                    BehaviorTracker.instance.trackClick(view)
                }
            }
        }

        // Uses the same 80 cut-off as the score branches, so "encourage" audio goes with the
        // yellow and bad-score views and "great" with the others.
        if (score < 80) {
            requireView().findViewById<TextView>(R.id.tvPracticeNotice)?.setText(R.string.word_oral_strengthen)
            lingoPlayer.playSource(UriUtil.buildAssetUri("more_practice.aac")) {
                showBanner()
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvPracticeNotice)?.setText(R.string.word_oral_great)
            lingoPlayer.playSource(UriUtil.buildAssetUri("great.aac")) {
                showBanner()
            }
        }

        requireView().findViewById<TextView>(R.id.tvWordPhonics)?.makeGone()
        requireView().findViewById<LinearLayout>(R.id.llAudioPlay)?.makeVisible()
        requireView().findViewById<View>(R.id.vAudioPlayDivider)?.makeVisible()

        // Replay controls are attached only now; userRecordFile is assigned by this point.
        requireView().findViewById<LottieAnimationView>(R.id.lavOriginalPlay)?.setOnClickListener(audioClickListener)
        requireView().findViewById<TextView>(R.id.tvOriginalAudio)?.setOnClickListener(audioClickListener)
        requireView().findViewById<LottieAnimationView>(R.id.lavUserPlay)?.setOnClickListener(audioClickListener)
        requireView().findViewById<TextView>(R.id.tvUserAudio)?.setOnClickListener(audioClickListener)

        // Stored last among the UI steps so that improved above was computed against the earlier
        // score.
        this.score = score
        // Holds the record id, word, playback file, raw report and new score for this practice; it
        // is passed to cancelTask of the service implementation, if one is present.
        WordPracticeEvent().apply {
            recordId = (wordRecorder.meta as? WordPracticeInput)?.wordId
            word = wordDetailModel.word
            filePath = scoreResult?.playbackFilePath
            analysisJson = scoreResult?.report?.rawReport
            this.score = score
        }.also {
            ServiceProvider.getImpl()?.cancelTask(it)
        }

        // Called last, so the listener sees the UI and fields already updated for the new result.
        onScoreListener?.invoke(scoreResult)
    }

    /**
     * Draws the word at 32dp in the given color; with bold, the phone's letters are re-colored
     * black.
     */
    private fun buildWordSpan(color: Int, bold: Boolean): SpannableString {
        val word = wordDetailModel.word
        val spannableWord = SpannableString(word).edit(color, 32.dp, 0, word.length, false)

        if (bold) {
            // Case-insensitive search starting at the phone's letter index, falling back to the
            // first match. Example: word "banana", letters "an", index 3 finds 3; index 5 finds
            // nothing, so the fallback finds 1.
            val index = word.indexOf(phoneInfo.phone.letters, phoneInfo.letterIndex, true).let {
                if (it < 0) {
                    word.indexOf(phoneInfo.phone.letters, 0, true)
                } else {
                    it
                }
            }
            // No highlight if the letters don't occur in the word at all.
            if (index >= 0) {
                spannableWord.edit(ContextCompat.getColor(context, R.color.ol_ft_black), 32.dp, index, index + phoneInfo.phone.letters.length)
            }
        }

        return spannableWord
    }

    private fun buildPhoneticSpan(color: Int, bold: Boolean): SpannableString {
        // Same pattern as buildWordSpan but case-sensitive, on the formatted phonetic line at
        // 14dp, searching from ipaIndex and then from 0.
        val phonetic = DWApplicationContext.getString(R.string.word_phonetics_format, usPhoneticsModel.value)
        val spannablePhonics = SpannableString(phonetic).edit(color, 14.dp, 0, phonetic.length, false)

        if (bold) {
            val ipa = phoneInfo.phone.ipa?.replace("", "")?.replace("", "") ?: ""
            val index = phonetic.indexOf(ipa, phoneInfo.ipaIndex, false).let {
                if (it < 0) {
                    phonetic.indexOf(ipa, 0, false)
                } else {
                    it
                }
            }
            if (index >= 0) {
                spannablePhonics.edit(ContextCompat.getColor(context, R.color.lls_fc_dft), 14.dp, index, index + ipa.length)
            }
        }

        return spannablePhonics
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The recorder is detached from the control before it is cancelled and the player
        // released, since all three belong to this view's lifetime.
        recordControl?.setRecorder(null)
        lingoPlayer.release()
        wordRecorder.cancel()
    }

    companion object Factory {
        /**
         * The listeners are kept only in fields, while the word data goes through args.inject and
         * is read back by WordOralArgs.extract in onViewCreated; onScore defaults to none.
         */
        fun create(args: WordOralArgs, onFinish: ((improved: Boolean) -> Unit)?, onScore: ((ScorerProcessResult?) -> Unit)? = null): WordOralPracticeFragment {
            return WordOralPracticeFragment()
                .also {
                    args.inject(it)
                    it.onFinishListener = onFinish
                    it.onScoreListener = onScore
                }
        }
    }
}
