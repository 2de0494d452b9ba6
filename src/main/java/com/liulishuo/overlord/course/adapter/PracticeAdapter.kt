/*
 * Drives a RecyclerView of sentence cards followed by an optional footer row, where at most one
 * card is expanded at a time. The expanded card's record button is wired to the one shared
 * practice scorer. Tapping a card toggles expansion through expand and collapse, which keep the
 * expanded position and holder and rebind rows with notifyItemChanged; each collapse is reported
 * to shrinkListener. Binding renders each sentence with spans built from the user's stored result
 * and attaches playback of the user's recording. After scoring, callLoadPhoneTutoring finds the
 * weakest word and phone, fetches its US phonetic, and then arms a tutoring tip or shows a
 * fallback text before running its continuation.
 */
package com.liulishuo.overlord.course.adapter

import android.content.Context
import android.graphics.Rect
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.model.course.SentenceModel
import com.liulishuo.lingodarwin.center.service.MediaPlayerService
import com.liulishuo.lingodarwin.center.service.MediaSession
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.overlord.course.activity.PracticeActivity
import com.liulishuo.overlord.course.model.KnowledgePoint
import com.liulishuo.overlord.course.model.LessonPracticeModel
import com.liulishuo.overlord.course.practice.PracticeScorer
import com.liulishuo.overlord.course.practice.PracticeScorerInput
import com.liulishuo.lingodarwin.center.recorder.base.BaseRecorder
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerProcessResult
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput
import com.liulishuo.overlord.course.quiz2.SentenceHelper
import com.liulishuo.overlord.course.quiz2.UserSentenceStore
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.util.SelectedWord
import com.liulishuo.lingodarwin.center.util.TextClickBinder
import com.liulishuo.overlord.course.CourseLog
import com.liulishuo.overlord.course.CourseResources
import com.liulishuo.overlord.course.model.UserSentenceModel
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.vocabulary.api.PronounceService
import com.liulishuo.vocabulary.api.PronounceStatus
import com.liulishuo.vocabulary.api.model.PhoneInfo
import com.liulishuo.vocabulary.api.model.PhoneInfoWrapper
import com.liulishuo.lingodarwin.center.model.course.WordInfo
import com.liulishuo.overlord.course.R
import io.reactivex.functions.Consumer

/**
 * The practice list: one expandable card per sentence of the lesson, then the quiz footer. Its
 * members are the ones PracticeActivity, RecordCallback, ScoreDisplayAction and the word
 * listeners call.
 */
class PracticeAdapter(
    val activity: BaseActivity,
    private val practiceActivity: PracticeActivity,
    private val practiceScorer: PracticeScorer
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the adapter position of the card that was just collapsed, after that row's rebind
     * has been requested.
     */
    interface CardCollapseListener {
        fun onCardCollapsed(sentenceIndex: Int)
    }

    val context: Context get() = activity
    val umsAction: UmsActionHost get() = activity
    /**
     * Main-looper handler; its pending callbacks are cleared on each word lookup and again in
     * onDestroy.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Keyed by the sentence's actId, which callShowWordTutoring passes on as the key; an entry is
     * written when a word practice session reports its result.
     */
    val pronounceStatuses = HashMap<String, PronounceStatus?>()

    var scrollPending = false
    var lessonDirty = false
    var playbackProgress = 0.0
    var expandHintPending = false
    var sentenceMode = 0
    var playbackSpeed = 1f
    var keywords: List<String>? = null
    /**
     * Keyed by sentence id; binding reads it directly, and lookupUserSentence checks it before the
     * store.
     */
    var userSentenceModels: HashMap<String, UserSentenceModel>? = null
    var lessonPracticeModel: LessonPracticeModel? = null
    var lessonProvider: UserSentenceStore? = null
    var footerView: View? = null
    var mediaService: MediaPlayerService? = null
    var mediaListener: MediaPlayerService.ClickListener? = null
    var onSeekBarChangeListener: SeekBar.OnSeekBarChangeListener? = null
    var shrinkListener: CardCollapseListener? = null
    var teachingPlayer: MediaSession? = null
    private var knowledgePoint: KnowledgePoint? = null
    /**
     * -1 means no card is expanded; any other value is the single expanded adapter position.
     */
    private var expandedPosition = -1
    /**
     * Set only while the expanded position is being bound and cleared on collapse, so it is
     * non-null exactly when an expanded card has been bound.
     */
    private var expandedHolder: PracticeViewHolder? = null

    /** Plays the user's recording named by the clicked view's UserAudioTag. */
    val audioPlayer = MediaPlayer()
    /**
     * Views without a UserAudioTag are ignored. For a tagged view, the player is reset so a new
     * source can be set even while an earlier clip plays, then prepared synchronously on the
     * calling thread and started.
     */
    val userAudioClickListener = View.OnClickListener { view ->
        val tag = view.tag as? UserAudioTag ?: return@OnClickListener
        umsAction.doUmsAction("click_user_audio", "sentence_id" to tag.sentenceId)
        audioPlayer.reset()
        audioPlayer.setDataSource(tag.audioFile)
        audioPlayer.prepare()
        audioPlayer.start()
    }

    fun setUserSentenceStore(store: UserSentenceStore) {
        lessonProvider = store
    }

    fun setKnowledgePoint(point: KnowledgePoint) {
        knowledgePoint = point
        notifyDataSetChanged()
    }

    /**
     * Zero when no model is set, so the list then holds only the footer, if there is one.
     */
    fun getDataCount(): Int = lessonPracticeModel?.sentenceList?.size ?: 0

    /**
     * Precondition: the model is set and position is below getDataCount, or this throws.
     */
    fun getDataItem(position: Int): Any = lessonPracticeModel!!.sentenceList[position]

    /**
     * The footer adds one row after the sentences, and only when footerView is set.
     */
    override fun getItemCount(): Int = getDataCount() + if (footerView != null) 1 else 0

    /**
     * Example: 3 sentences plus a footer gives types 0, 0, 0 at positions 0–2 and type 1 at
     * position 3.
     */
    override fun getItemViewType(position: Int): Int = if (position < getDataCount()) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            // footerView is non-null here, because type 1 only occurs for positions past the
            // sentences, and such positions exist only when a footer is counted.
            return object : RecyclerView.ViewHolder(footerView!!) {}
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_practice_sentence, parent, false)
        return PracticeViewHolder(this, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer rows need no binding.
        if (holder !is PracticeViewHolder) return
        val sentence = getDataItem(position) as SentenceModel
        val userSentence = userSentenceModels?.get(sentence.id)
        holder.enTextView.setText(
            SentenceHelper.buildSentenceSpans(sentence, userSentence?.wordScores, keywords, userSentence),
            TextView.BufferType.SPANNABLE
        )
        holder.enTextView.tag = sentence.actId
        holder.enTextView.setOnTouchListener(WordTouchListener(this))
        // Expansion is recomputed on every bind, so a recycled holder never keeps another row's
        // open state.
        val expanded = position == expandedPosition
        holder.expandView.visibility = if (expanded) View.VISIBLE else View.GONE
        if (expanded) {
            // Rebinding the expanded position replaces the remembered holder, so the record-button
            // rect and tips always reach the live views.
            expandedHolder = holder
            bindRecorder(holder, sentence)
        }
        // With no stored result, the tag and listener are cleared so a recycled view cannot play
        // an earlier sentence's recording.
        if (userSentence != null) {
            holder.userAudioPlayer.setScore(userSentence.score)
            holder.userAudioPlayer.tag = UserAudioTag(sentence.id, sentence.actId, userSentence.userAudioFile)
            holder.userAudioPlayer.setOnClickListener(userAudioClickListener)
        } else {
            holder.userAudioPlayer.setNoAudioStatus()
            holder.userAudioPlayer.tag = null
            holder.userAudioPlayer.setOnClickListener(null)
        }
        holder.itemView.setOnClickListener {
            // adapterPosition is read at click time rather than captured at bind time, so the
            // click still targets the right row after moves. Tapping the open card closes it;
            // tapping any other card switches the expansion to it.
            if (expandedPosition == holder.adapterPosition) collapse() else expand(holder.adapterPosition)
        }
    }

    /** The expanded card records its sentence through the scorer; RecordCallback takes the result. */
    private fun bindRecorder(holder: PracticeViewHolder, sentence: SentenceModel) {
        // The scorer model path gets a ".c" suffix, as in the quiz.
        practiceScorer.setMeta(PracticeScorerInput(SentenceScorerInput(sentence.spokenText,
            String.format("%s.c", sentence.scoreModelPath), keywords), sentence))
        // The one scorer is handed to whichever card is expanded. The meta set just above decides
        // which sentence it scores, so it must be set before recording starts.
        @Suppress("UNCHECKED_CAST")
        holder.recordButton.setRecorder(practiceScorer as BaseRecorder<PracticeScorerInput, ScorerProcessResult>)
        // RecordCallback receives the holder and the stop view found inside the record button.
        holder.recordButton.setRecordListener(RecordCallback(holder, holder.recordButton.findViewById(R.id.lingo_stop)))
    }

    private fun expand(position: Int) {
        // Collapsing first rebinds the old row closed and reports it before the new row opens.
        // Example: card 2 is open and card 5 is tapped; row 2 is rebound and reported, then
        // expandedPosition becomes 5 and row 5 is rebound open.
        collapse()
        expandedPosition = position
        notifyItemChanged(position)
    }

    private fun collapse() {
        val position = expandedPosition
        // Nothing is expanded, so there is nothing to rebind and the listener is not called.
        if (position < 0) return
        expandedPosition = -1
        expandedHolder = null
        notifyItemChanged(position)
        shrinkListener?.onCardCollapsed(position)
    }

    fun forceExpandFirst() {
        // Opens the first card only when there is at least one sentence and no card is already
        // open.
        if (getDataCount() > 0 && expandedPosition < 0) expand(0)
    }

    /** Back collapses the expanded card first. */
    fun handleBackPress(): Boolean {
        // Returning false lets the caller handle back normally when no card is open.
        if (expandedPosition < 0) return false
        collapse()
        return true
    }

    fun isExpandGuideShowing(): Boolean = expandHintPending && expandedPosition < 0

    /**
     * The stored flag defaults to false until something writes it.
     */
    fun hasShownFollowTips(): Boolean =
        KeyValueStorage.getBoolean("key.course.practice.has_show_follow_tips", false)

    /** Where the expanded card's record button is, in the root's coordinates. */
    fun getRecordButtonRect(): Rect? {
        val button = expandedHolder?.recordButton ?: return null
        // Button width and height come from layout, so they are zero before the button has been
        // measured.
        val left = practiceActivity.getLeftInRoot(button)
        val top = practiceActivity.getTopInRoot(button)
        return Rect(left, top, left + button.width, top + button.height)
    }

    fun showRecordGuideOnRecorder() {
        practiceActivity.tipsFollowRecordView?.visibility = View.VISIBLE
    }

    fun maybeShowRecordTip() {
        // The record tip appears only while the follow tips flag is unset and a card is expanded.
        if (!hasShownFollowTips() && expandedHolder != null) {
            practiceActivity.tipsRecordView?.visibility = View.VISIBLE
        }
    }

    /**
     * Lookup order is the in-memory map, then the store, then a fresh model carrying only the id
     * and actId. The result is never null, and the fresh model is not added to the map.
     */
    fun lookupUserSentence(sentence: SentenceModel): UserSentenceModel =
        userSentenceModels?.get(sentence.id) ?: lessonProvider?.getUserSentence(sentence.id)
        ?: UserSentenceModel().apply {
            id = sentence.id
            actId = sentence.actId
        }

    fun updateAudioView() {
        // Rebinds only the open row, and does nothing when no card has been bound open.
        expandedHolder?.let { notifyItemChanged(expandedPosition) }
    }

    fun replayExpandedSource() {
        val position = expandedPosition
        // No-op while no card is open; otherwise it replays whatever source mediaService holds.
        if (position < 0) return
        mediaService?.play()
    }

    fun refreshColorBlind() {
        // A full rebind rebuilds every sentence's spans.
        notifyDataSetChanged()
    }

    fun onPause() {
        // Only pauses; the player is released in onDestroy.
        if (audioPlayer.isPlaying) audioPlayer.pause()
    }

    fun onResume() {}

    fun onDestroy() {
        // Pending callbacks are dropped first so none run after release, and the player cannot be
        // used after release.
        handler.removeCallbacksAndMessages(null)
        audioPlayer.release()
    }

    fun callRefreshWordTutoring() {
        scrollPending = true
    }

    /** The weakest phone of the word span, or null when the word has no phones scored. */
    fun callFindWordPhone(score: Int, wordInfo: WordInfo?): PhoneInfoWrapper? {
        // Scans every phone of every syllable and keeps the lowest pronunciation score, counting a
        // missing score as 0.0. The strict less-than keeps the earlier phone on ties: scores 80,
        // 45, 45 keep the first 45. The syllable and phone indexes are recorded with it.
        val syllables = wordInfo?.syllables ?: return null
        var lowest: PhoneInfo? = null
        syllables.forEachIndexed { letterIndex, syllable ->
            syllable.phones?.forEachIndexed { ipaIndex, phone ->
                if (lowest == null || (phone.scores?.pronunciation ?: 0.0) < (lowest!!.phone.scores?.pronunciation ?: 0.0)) lowest = PhoneInfo(phone, letterIndex, ipaIndex)
            }
        }
        // The wrapper carries the word, the caller's score, the weakest phone and a copy of the
        // syllable list.
        return lowest?.let { PhoneInfoWrapper(wordInfo.word, score, it, syllables.toList()) }
    }

    /**
     * A substring test: the phone matches when its ipa occurs anywhere in the fetched phonetic
     * string.
     */
    fun callMatchesPhones(commonPhonetic: String, phoneInfo: PhoneInfoWrapper): Boolean =
        commonPhonetic.contains(phoneInfo.phoneInfo.phone.ipa)

    fun callShowWordTutoring(tipView: TextView, actId: String, phoneInfo: PhoneInfoWrapper) {
        val vowel = phoneInfo.phoneInfo.phone.ipa
        // Enables the tip so that a tap starts word oral practice for the weakest phone.
        tipView.isEnabled = true
        tipView.setOnClickListener(PronounceClickListener(this, tipView, vowel, phoneInfo, actId))
    }

    /**
     * Shows the tutoring tip of the sentence's weakest word, then runs [next] (which shows the
     * score) once the word's phonetic is in.
     */
    fun callLoadPhoneTutoring(tipView: TextView, userSentence: UserSentenceModel, next: () -> Unit) {
        // The weakest word is chosen by overall score, with missing scores counted as 0.0; it is
        // null when there are no words.
        val word = userSentence.sentenceInfoModel?.words?.minByOrNull { it.scores?.overall ?: 0.0 }
        // The overall score is truncated to Int; for example, 67.8 becomes 67.
        val wrapper = word?.let { callFindWordPhone((it.scores?.overall ?: 0.0).toInt(), it) }
        // With no word or no scored phone there is no tip, so the score is shown right away.
        if (wrapper == null) {
            next()
            return
        }
        // The subscription belongs to the activity's disposables. Both the success consumer and
        // the error path call next, so the score is shown either way.
        practiceActivity.addDisposable(
            ServiceLocator.getService(PronounceService::class.java).getUsPhonetic(wrapper.word)
                .subscribe(PronounceResultConsumer<String>(wrapper, this, tipView, wrapper, userSentence, next)) {
                    CourseLog.logError("PracticeAdapter", it, "error when loading phone tutoring")
                    next()
                })
    }


    /**
     * Marks lowestPhoneStatus 1 and arms the tutoring tip when the phonetic contains the weak
     * phone. Otherwise it marks 2, shows fallback text and removes the click. nextAction runs last
     * in both cases.
     */
    class PronounceResultConsumer<T>(
        private val phoneInfo: PhoneInfoWrapper,
        private val adapter: PracticeAdapter,
        private val tipView: TextView,
        private val phoneWrapper: PhoneInfoWrapper,
        private val userSentence: UserSentenceModel,
        private val nextAction: () -> Unit
    ) : Consumer<String> {
        override fun accept(commonPhonetic: String) {
            val isMatched = adapter.callMatchesPhones(commonPhonetic, phoneInfo)
            if (isMatched) {
                userSentence.lowestPhoneStatus = 1
                adapter.callShowWordTutoring(tipView, userSentence.actId, phoneInfo)
            } else {
                userSentence.lowestPhoneStatus = 2
                tipView.text = adapter.activity.getString(
                    CourseResources.string.course_practice_pronounce_tips_2
                )
                tipView.setOnClickListener(null)
            }
            nextAction()
        }

    }

    // Looks up the word under the touch point once the finger is lifted.
    class WordSearchTouchListener(
        private val adapter: PracticeAdapter
    ) : View.OnTouchListener {
        /**
         * Holds the looked-up word until the dialog's close callback clears it.
         */
        private var selectedWord: SelectedWord? = null

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            // Only a finger lift triggers a lookup. Returning true for every event consumes it, so
            // the TextView's own touch handling never runs.
            if (event.action == MotionEvent.ACTION_UP) {
                val textView = view as TextView
                try {
                    // Returns the start and end offsets of the word under the point; an
                    // IllegalArgumentException from the lookup is caught below, and nothing is
                    // shown.
                    val range =
                        TextClickBinder.findWordRange(textView, event.x, event.y)
                    val word =
                        TextClickBinder.getTrimmedText(textView, range[0], range[1])
                    if (word != null) {
                        selectedWord =
                            SelectedWord(word, textView, range[0], range[1])
                        adapter.umsAction.doUmsAction(
                            "click_search_word",
                            "word" to selectedWord!!.word
                        )
                        // Pending main-thread callbacks are dropped before the dialog opens.
                        adapter.handler.removeCallbacksAndMessages(null)
                        ServiceLocator.getService(PronounceService::class.java).showWordOralDialogWithPhoneInfo(
                            adapter.activity as BaseActivity,
                            1,
                            selectedWord!!,
                            100,
                            null
                        ) {
                            selectedWord = null
                        }
                    }
                } catch (e: IllegalArgumentException) {
                    CourseLog.logError(
                        "PracticeAdapter",
                        e,
                        "error when getting selected word, text = ${textView.text}"
                    )
                }
            }
            return true
        }

    }

    class PronounceClickListener(
        private val adapter: PracticeAdapter,
        private val tipView: TextView,
        private val vowel: String,
        private val phoneInfo: PhoneInfoWrapper,
        private val phoneKey: String
    ) : View.OnClickListener {

        /**
         * Practice results are stored under phoneKey as IMPROVED or UNIMPROVED, with matching tip
         * text. The tip is then disabled so the same practice cannot be started again from it.
         */
        override fun onClick(view: View) {
            adapter.umsAction.doUmsAction("click_word_tutoring", "vowel" to vowel, "word" to
                    phoneInfo.word)
            ServiceLocator.getService(PronounceService::class.java).startWordOralPractice(
                adapter.activity as BaseActivity,
                1,
                phoneInfo.word,
                phoneInfo.score,
                phoneInfo.phoneInfo,
                101
            ) { isMatched ->
                adapter.pronounceStatuses[phoneKey] = if (isMatched) {
                    PronounceStatus.IMPROVED
                } else {
                    PronounceStatus.UNIMPROVED
                }
                tipView.text = if (isMatched) adapter.activity.getString(
                    CourseResources.string.course_practice_pronounce_tips_4
                ) else adapter.activity.getString(
                    CourseResources.string.course_practice_pronounce_tips_5
                )
                tipView.isEnabled = false
            }
            // The click is tracked right after practice starts, without waiting for its result.
            BehaviorTracker.trackClick(view)
        }

    }
}
