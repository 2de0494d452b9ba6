/*
 * Shows one word's pronunciation card and drives it from its arguments to teardown. newInstance
 * stores the arguments and onCollectChanged. onViewCreated reads the word, creates the audio
 * player, fills in the word and its phonetic, wires the original-audio button, builds a scorer
 * when the US phonetic has dictionary text, and checks the word book. A scored take reaches
 * showScore through the record control's listener. showScore stores the result, arms the
 * user-audio button and, for a weak score, loads a phoneme guide off the main thread.
 * onDestroyView cancels the recorder and releases the player.
 */
package com.liulishuo.overlord.vocabulary.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.exoplayer2.Player
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.model.word.WordTypeMapper
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.player.OriginalAudioPlayerButton
import com.liulishuo.lingodarwin.center.player.ProcessedAudioPlayer
import com.liulishuo.lingodarwin.center.player.ScoreAudioPlayerButton
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.center.recorder.base.BaseRecorder
import com.liulishuo.lingodarwin.center.recorder.base.ProcessResultListener
import com.liulishuo.lingodarwin.center.recorder.base.RecordControlView
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerProcessResult
import com.liulishuo.lingodarwin.center.recorder.scorer.WordScorerInput
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.util.FileNameEncoder
import com.liulishuo.overlord.vocabulary.R
import com.liulishuo.overlord.vocabulary.api.VocabularyService
import com.liulishuo.overlord.vocabulary.recorder.WordPracticeInput
import com.liulishuo.overlord.vocabulary.recorder.WordPracticeRecorder
import com.liulishuo.overlord.vocabulary.recorder.WordPracticeScorer
import com.liulishuo.overlord.vocabulary.utils.PhoneInfoParser
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.vocabulary.api.model.WordCollectRequest
import com.liulishuo.vocabulary.api.model.WordDetailModel
import com.liulishuo.vocabulary.api.model.WordPhoneticsModel
import io.reactivex.Observable

/**
 * The pronunciation card of one word (the word dialog, the bell word card): the word and its US
 * phonetic with the original audio, a recording scored against it whose take plays back on the
 * score button, the weakest phoneme's guide with the way into its tutoring (the oral practice),
 * and the word book's collect button. The listeners beside it act on its fields.
 */
class WordOralDetailFragment : BaseFragment() {
    /**
     * Set in onAttach. The recorder, the player and the scorer are all built on it.
     */
    lateinit var baseActivity: BaseActivity
    /**
     * Assigned in onViewCreated only when the arguments parse; reading it before then throws.
     */
    lateinit var wordDetailModel: WordDetailModel
    var usPhoneticsModel: WordPhoneticsModel? = null
    /**
     * Starts as the score passed in the arguments and is replaced by the score of each scored
     * take; showScore checks it against 80.
     */
    var score = 0
    var source = 0
    var scoreResult: ScorerProcessResult? = null

    /** Handed to the tutoring it opens, which calls it when the practice finishes. */
    var onCollectChanged: ((Boolean) -> Unit)? = null
    var audioPlayer: ProcessedAudioPlayer? = null
    var contentView: View? = null

    /** The phonemes' pronunciation guides, read once. */
    var extras: Map<String, String>? = null
    var startTimeMillis = 0L
    var endTimeMillis = 0L
    var originalAudioPlaybackState = Player.STATE_IDLE

    /** The player's last state, as the audio listeners saw it. */
    var pageIndex = Player.STATE_IDLE

    /**
     * Non-null only when setupRecorder has run; onDestroyView cancels it.
     */
    private var wordRecorder: WordPracticeScorer? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BaseActivity; any other Context throws ClassCastException here.
        baseActivity = context as BaseActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.vocabulary_fragment_word_oral_detail, container, false)
            .also { contentView = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the arguments do not parse, the card stays blank: no player, recorder or collect
        // check is set up.
        val args = WordArgs.extract(arguments) ?: return
        wordDetailModel = args.wordDetailModel
        score = args.score
        source = args.source
        // Null when the word has no US phonetic. In that case the phonetic text is left empty and
        // no recorder is built.
        usPhoneticsModel = wordDetailModel.getPhoneticsByType("us")
        initUmsContext("learning", "word_oral_detail", "word" to wordDetailModel.word)
        audioPlayer = ProcessedAudioPlayer(baseActivity)

        view.findViewById<TextView>(R.id.tvWord).text = wordDetailModel.word
        view.findViewById<TextView>(R.id.tvWordPhonics).text = usPhoneticsModel?.let {
            AppContext.getString(R.string.word_phonetics_format, it.value)
        }
        val originalButton = view.findViewById<OriginalAudioPlayerButton>(R.id.btnSrcAudioPlayer)
        originalButton.setOnClickListener(OriginalAudioClickListener(this))
        // The user-audio button starts with no audio, and showScore arms it once a take is scored.
        view.findViewById<ScoreAudioPlayerButton>(R.id.btnUserAudioPlayer).setNoAudioStatus()
        // A recorder needs the phonetic's dictionary text to score against, so a missing or empty
        // dictText leaves the record control without a recorder.
        usPhoneticsModel?.takeIf { !it.dictText.isNullOrEmpty() }?.let(::setupRecorder)
        setupCollect(view.findViewById(R.id.ivCollect))
        // The card plays its word once it is laid out (after the dialog's slide-in).
        view.viewTreeObserver.addOnPreDrawListener(LayoutReadyListener(this) {
            originalButton.performClick()
        })
    }

    private fun setupRecorder(phonetics: WordPhoneticsModel) {
        val recorder = WordPracticeScorer(baseActivity, AudioRecorder(baseActivity))
        wordRecorder = recorder
        // The recorder scores against this meta: the dictionary text, the encoded eid and the
        // word.
        recorder.meta = WordPracticeInput(
            WordScorerInput(phonetics.dictText),
            FileNameEncoder.encode(wordDetailModel.eid),
            wordDetailModel.word
        )
        recorder.addListener(WordPracticeRecorder(baseActivity, this))
        val control = requireView().findViewById<RecordControlView<WordPracticeInput, ScorerProcessResult>>(R.id.rcvRecordControl)
        @Suppress("UNCHECKED_CAST")
        control.setRecorder(recorder as BaseRecorder<WordPracticeInput, ScorerProcessResult>)
        control.setRecordListener(object : ProcessResultListener<WordPracticeInput, ScorerProcessResult>() {
            override fun onRecordStart(meta: WordPracticeInput) {
                super.onRecordStart(meta)
                doUmsAction("click_word_record")
                // Any playing audio is stopped when recording starts, so the original word is not
                // playing during the take.
                audioPlayer?.stop()
            }

            override fun onProcessSuccess(meta: WordPracticeInput, result: ScorerProcessResult) {
                super.onProcessSuccess(meta, result)
                showScore(result)
            }
        })
    }

    private fun showScore(result: ScorerProcessResult) {
        // The result is stored first, so the score is kept even when the view is gone and the UI
        // update below is skipped.
        scoreResult = result
        score = result.report.score
        val view = view ?: return
        view.findViewById<ScoreAudioPlayerButton>(R.id.btnUserAudioPlayer).apply {
            tag = result.playbackFilePath
            setScore(score)
            setOnClickListener(UserAudioClickListener(this@WordOralDetailFragment))
        }
        val comment = view.findViewById<TextView>(R.id.tvComment)
        // Only a score under 80 asks for the weakest phoneme. A score of 75 parses the raw report,
        // while 80 or 92 goes straight to the praise text. A parse that finds nothing is also
        // treated as praise.
        val phoneInfo = if (score < 80) PhoneInfoParser.parsePhoneInfo(result.report.rawReport) else null
        if (phoneInfo == null) {
            comment.setText(R.string.word_oral_great)
            // Clearing the listener matters on a retake: a weak take set the tutoring click, and a
            // later good take must remove it.
            comment.setOnClickListener(null)
            return
        }
        doUmsAction("show_word_tutoring")
        comment.setText(R.string.word_oral_strengthen)
        comment.setOnClickListener(TutoringClickListener(this, phoneInfo))
        // A phone with no IPA falls back to an empty string, which is still passed to
        // PhonemeGuideSource.
        val phoneme = phoneInfo.phone.ipa.orEmpty()
        // The guide is loaded on the io scheduler and shown on the main thread. Only the pair's
        // second value is displayed, and addDisposable tracks the subscription.
        addDisposable(
            Observable.create(PhonemeGuideSource(phoneme, this, listOf(phoneme)))
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.main())
                .subscribe { view.findViewById<TextView>(R.id.tvPhonemeGuide).text = it.second }
        )
    }

    private fun setupCollect(collect: ImageView) {
        val service = DWApi.get(VocabularyService::class.java)
        addDisposable(
            service.checkWordsExist(wordDetailModel.word)
                .observeOn(SchedulerProvider.main())
                .subscribe({ answer ->
                    collect.isSelected = answer.words.any { it.word == wordDetailModel.word && it.exist }
                }, CollectCheckErrorHandler)
        )
        collect.setOnClickListener {
            // A tap asks for the opposite of the icon's current state: an unselected icon adds the
            // word, and a selected one deletes it.
            val collected = !collect.isSelected
            val request = if (collected) {
                service.addWordToWordbook(WordCollectRequest(wordDetailModel.word, WordTypeMapper.toWordType(1)))
            } else {
                service.deleteWordFromWordbook(wordDetailModel.word)
            }
            // The icon flips only after the request succeeds, so a failed add or delete leaves it
            // in its old state.
            addDisposable(
                request.observeOn(SchedulerProvider.main())
                    .subscribe({ collect.isSelected = collected }, CollectStatusErrorHandler)
            )
            // The click is reported at once, whatever the request's outcome turns out to be.
            BehaviorTracker.reportClick(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The recorder is cancelled and the player is released along with the view. Setting
        // audioPlayer to null makes later audioPlayer?.stop() calls, such as the one at record
        // start, do nothing.
        wordRecorder?.cancel()
        audioPlayer?.release()
        audioPlayer = null
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(args: WordArgs, onCollectChanged: ((Boolean) -> Unit)? = null): WordOralDetailFragment {
            return WordOralDetailFragment().also {
                args.inject(it)
                it.onCollectChanged = onCollectChanged
            }
        }
    }
}
