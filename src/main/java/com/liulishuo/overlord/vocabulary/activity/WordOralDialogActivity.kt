/*
 * Shows a word lookup over the current screen. It reads the word, score, keyword, phrase and phone
 * data from the launch bundle. It then loads the word's brief entry together with a pronunciation
 * A/B flag and shows an empty state, an error with retry, or a WordBriefFragment with an optional
 * phrase card that plays audio. Callers go through startWordDialog, which packs the extras, starts
 * the activity for a result and turns the returned boolean into a PronounceStatus callback.
 * readIntentExtras fills the fields, loadWord fills wordState, and inflateWordBriefFragment and
 * matchesPhonetics read both, so the activity must load the word before the fragment can be built.
 */
package com.liulishuo.overlord.vocabulary.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.liulishuo.plugin.PluginManager
import com.liulishuo.lingodarwin.center.app.DWApkConfig
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.config.DWConfig
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultHelper
import com.liulishuo.lingodarwin.center.modal.ModalObserver
import com.liulishuo.lingodarwin.center.model.course.KeywordModel
import com.liulishuo.lingodarwin.center.model.course.PhraseModel
import com.liulishuo.lingodarwin.center.model.rx.RxDataWrapper
import com.liulishuo.lingodarwin.center.model.word.WordTypeMapper
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.center.util.SelectedWord
import com.liulishuo.lingodarwin.center.util.WordSelectionHelper
import com.liulishuo.lingodarwin.center.util.dp
import com.liulishuo.lingodarwin.center.util.fromHtml
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.center.util.StatusBarHelper
import com.liulishuo.lingoplayer.LingoAudioPlayer
import com.liulishuo.lingoplayer.LingoPlayer
import com.liulishuo.lingoplayer.PlaybackEventListener
import com.liulishuo.overlord.vocabulary.R
import com.liulishuo.overlord.vocabulary.VocabularyLogger
import com.liulishuo.overlord.vocabulary.api.VocabularyService
import com.liulishuo.overlord.vocabulary.fragment.WordArgs
import com.liulishuo.overlord.vocabulary.fragment.WordBriefFragment
import com.liulishuo.overlord.vocabulary.fragment.WordOralPracticeFragment
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.vocabulary.api.PronounceStatus
import com.liulishuo.vocabulary.api.Strategy
import com.liulishuo.vocabulary.api.model.PhoneInfoWrapper
import com.liulishuo.vocabulary.api.model.WordDetailModel
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.vocabulary_activity_word_oral.*

class WordOralDialogActivity : BaseActivity() {

    // Falls back to 1 when the bundle has no source, and is passed unchanged into WordArgs.
    private var source: Int = 0
    private var keywordModel: KeywordModel? = null
    private lateinit var context: BaseActivity
    private var phrase: PhraseModel? = null
    private var player: LingoPlayer? = null
    private var slideAnimator: Animator? = null
    // Holds the navigation bar color that setupWindow saw before making the bar transparent; the
    // end of the slide-in animation puts it back.
    private var originalNavBarColor: Int? = null
    private var score: Int = 0
    private lateinit var word: String
    // Handed to WordBriefFragment only when matchesPhonetics finds that its IPA equals the word's
    // phonetic string; otherwise the fragment gets null.
    private var lowestPhoneInfo: PhoneInfoWrapper? = null

    // Holds the combined result of the zip in loadWord. The same instance is reused on every
    // retry, so a reload overwrites the model from an earlier attempt.
    class WordState {
        var wordDetailModel: WordDetailModel? = null
        var isNewStrategy: Boolean = false
    }

    private val wordState = WordState()
    // Starts as "learning", but readIntentExtras always overwrites it, with its default string
    // when the extra is absent.
    private var umsCategory: String = "learning"

    // readIntentExtras must run before the layout change below, because it sets phrase, which
    // decides where llWord lives.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vocabulary_activity_word_oral)
        this.context = this
        readIntentExtras(savedInstanceState)
        // With no phrase to show, llWord is moved out of slWrapper into flRoot at index 0,
        // anchored to the bottom with 15dp side margins, so it sits under the later children of
        // flRoot.
        if (phrase == null) {
            slWrapper.removeView(llWord)
            flRoot.addView(llWord, 0, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            ).apply {
                leftMargin = 15.dp
                rightMargin = 15.dp
                gravity = Gravity.BOTTOM
            })
        }
        initView()
    }

    // Copies the launch extras into the saved state so that a recreated activity reads the same
    // values; readIntentExtras prefers the saved bundle over the intent.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        intent.extras?.let { outState.putAll(it) }
    }

    private fun readIntentExtras(savedInstanceState: Bundle?) {
        val bundle = savedInstanceState ?: intent.extras
        source = bundle.getInt(EXTRA_KEY_SOURCE, 1)
        score = bundle.getInt(EXTRA_KEY_SCORE, 0)
        keywordModel = bundle.getSerializable(EXTRA_KEY_KEYWORD) as? KeywordModel
        phrase = bundle.getParcelable(EXTRA_KEY_PHRASE)
        word = bundle.getString(EXTRA_KEY_WORD, "")
        umsCategory = bundle.getString(EXTRA_KEY_UMS_CATEGORY, "")
        lowestPhoneInfo = bundle.getParcelable(EXTRA_KEY_LOWEST_PHONE)
        // Adds the phrase id to the common tracking params, using the default string when
        // resourceId is null.
        phrase?.run {
            addCommonParams("phrase_id" to (resourceId ?: ""))
        }
        // One player serves every phrase tap and is released in onDestroy.
        player = LingoAudioPlayer(this).apply {
            // 2: AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, the phrase's short audio
            focusGainHint = 2
        }
    }

    // Taps on flRoot or llWord close the dialog. Setting a null listener still makes the three
    // content views clickable, so taps inside them are consumed there and never reach the closing
    // listeners.
    private fun initView() {
        setupWindow()
        loadWord()
        flRoot.setOnClickListener {
            finish()
            BehaviorTracker.trackClick(it)
        }
        llWord.setOnClickListener {
            finish()
            BehaviorTracker.trackClick(it)
        }
        flWordContent.setOnClickListener(null)
        llPhrase.setOnClickListener(null)
        llNoWord.setOnClickListener(null)
    }

    // Lets the layout draw under the status and navigation bars; animateIn later adds the status
    // bar height to its padding to make room.
    private fun setupWindow() {
        val decorView = window.decorView
        decorView.setFitsSystemWindows(false)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        originalNavBarColor = window.navigationBarColor
        window.navigationBarColor = Color.TRANSPARENT
    }

    // Hides the empty and error views first so a retry starts from a clean screen. zip emits only
    // after both fetches emit. Both fetches turn their own errors into values, so a failed word
    // fetch reaches onNext as an empty RxDataWrapper, not onError.
    private fun loadWord() {
        llEmpty.visibility = View.GONE
        tvError.visibility = View.GONE
        Observable.zip(
            fetchWordDetail(),
            fetchPronounceAbTest(),
            BiFunction<RxDataWrapper<WordDetailModel>, Boolean, WordState> { wrapper, _ ->
                wordState.apply {
                    wordDetailModel = wrapper.data
                    isNewStrategy = true
                }
            }
        )
            .observeOn(SchedulerProvider.main())
            .subscribeWith(object : ModalObserver<WordState>(context) {
                override fun onNext(t: WordState) {
                    super.onNext(t)
                    // Tracking result codes: 1 means a word with briefs, 2 means empty (sent in
                    // showEmptyWord), 3 means the error path.
                    if (t.wordDetailModel == null || t.wordDetailModel?.briefs.isNullOrEmpty()) {
                        showEmptyWord()
                    } else {
                        inflateWordBriefFragment()
                        showPhrase()
                        doUmsAction("word_result_feedback", "result" to 1.toString())
                    }
                    // The last search time is written on every emission, including the empty case.
                    KeyValueStorage.putLong("key.word.last.search.time", System.currentTimeMillis())
                    // Both onNext and onError call this, so the brief_dict page context and route
                    // are recorded whatever the outcome.
                    openBriefDict()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    tvError.visibility = View.VISIBLE
                    tvError.text = DWApplicationContext.getString(R.string.vocabulary_network_error_and_reload).fromHtml()
                    // Each retry runs loadWord again and registers another disposable.
                    tvError.setOnClickListener {
                        loadWord()
                        BehaviorTracker.trackClick(it)
                    }
                    doUmsAction("word_result_feedback", "result" to 3.toString())
                    openBriefDict()
                }
            })
            .let { addDisposable(it) }
    }

    private fun openBriefDict() {
        initUmsContext(umsCategory, "brief_dict", "word" to word)
        onRoute("brief_dict", umsCategory)
    }

    // Returns true only when the A/B response has groupId 1; a null response gives false and any
    // error becomes false. A missing user id is sent as an empty string.
    private fun fetchPronounceAbTest(): Observable<Boolean> {
        val user = PluginManager.safeGet(LoginAndRegisterApi::class.java).user
        return DWApi.get().createService(VocabularyService::class.java, DWConfig.getAbUrl())
            .getCommercialAb(user.id.orEmpty(), "word_pron", DWApkConfig.getChannel(DWApplicationContext.getApp()))
            .map { it?.groupId == 1 }
            .onErrorReturn { false }
    }

    // Keeps only the first word from the briefs response; any error becomes an empty wrapper, not
    // a failure.
    private fun fetchWordDetail(): Observable<RxDataWrapper<WordDetailModel>> {
        return VocabularyService.getWordBriefs(word, WordTypeMapper.toWordType(1), true)
            .map { RxDataWrapper(it.words.firstOrNull()) }
            .onErrorReturn { RxDataWrapper() }
    }

    private fun showEmptyWord() {
        tvEmptyWord.text = word
        llEmpty.visibility = View.VISIBLE
        doUmsAction("word_result_feedback", "result" to 2.toString())
    }

    // Does nothing when there is no phrase, so llPhrase stays hidden and animateIn uses the
    // smaller bottom padding.
    private fun showPhrase() {
        phrase?.let { p ->
            tvPhrase.text = p.text
            tvTranslatedPhrase.text = p.translatedText
            phrase_detail.text = p.explainText
            llPhrase.visibility = View.VISIBLE
            // Each tap prepares and starts the audio again and adds a new listener. That listener
            // resets the animation and removes itself once the player switches to another uri,
            // ends or stops playing, so listeners do not pile up across taps. Without an audio
            // filename, only the tracking runs.
            llKeyPhrase.setOnClickListener {
                val audioUrl = p.audioFilename
                if (audioUrl != null) {
                    val uri = Uri.parse(audioUrl)
                    player?.prepare(uri, false)
                    player?.start()
                    player?.addListener(object : PlaybackEventListener() {
                        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                            val player = this@WordOralDialogActivity.player
                            // playback state 4: ended
                            if (player != null && (uri != player.uri
                                        || playbackState == 4
                                        || !player.isPlaying)
                            ) {
                                lavPhrasePlay?.cancelAnimation()
                                lavPhrasePlay?.progress = 0f
                                player.getPlayer().removeListener(this)
                            }
                        }
                    })
                    // Starts the play animation after the listener is registered; only that
                    // listener stops and rewinds it.
                    lavPhrasePlay.playAnimation()
                }
                doUmsAction("play_phrase_audio", "phrase_id" to p.resourceId)
                BehaviorTracker.trackClick(it)
            }
        }
    }

    // The top padding lines the content up below the tapped row. For example, with slWrapper
    // 1800px tall, rowBottomY 1200, a visible phrase (130dp, 260px at density 2) and a 50px status
    // bar, the padding is 1800-1200-260-50 = 290px. flRoot then slides from its full height down
    // to 0 over 500 ms.
    fun animateIn(rowBottomY: Int, callBack: () -> Unit) {
        val paddingBottom = if (llPhrase.visibility == View.VISIBLE) 130 else 15
        val statusBarHeight = StatusBarHelper.getStatusBarHeight(context)
        val verticalPadding = slWrapper.measuredHeight - rowBottomY - paddingBottom.dp - statusBarHeight
        llWord.setPadding(0, verticalPadding, 0, 15.dp + statusBarHeight)
        slideAnimator = ObjectAnimator.ofFloat(flRoot, View.TRANSLATION_Y, flRoot.height.toFloat(), 0f).apply {
            duration = 500
            addListener(object : AnimatorListenerAdapter() {
                // The navigation bar color is restored only after the slide finishes, and callBack
                // runs last.
                override fun onAnimationEnd(animation: Animator?) {
                    originalNavBarColor?.let {
                        window.navigationBarColor = it
                    }
                    callBack()
                }
            })
        }
        slideAnimator?.start()
    }

    // Does nothing when no model was loaded. The finish callback returns RESULT_OK with the
    // pronunciation boolean, which the subscriber in startWordDialog turns into IMPROVED or
    // UNIMPROVED.
    fun inflateWordBriefFragment() {
        wordState.wordDetailModel?.run {
            val phoneInfo = if (matchesPhonetics()) lowestPhoneInfo?.phoneInfo else null
            val fragment = WordBriefFragment.newInstance(
                WordArgs(
                    wordDetailModel = this,
                    keywordModel = keywordModel,
                    score = score,
                    source = source,
                    strategy = Strategy.Normal(wordState.isNewStrategy),
                    phoneInfo = phoneInfo
                ),
                onFinishCallback = { pronounce_result ->
                    val intent = Intent()
                    intent.putExtra(EXTRA_KEY_PRONOUNCE_RESULT, pronounce_result)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            )
            // replace, rather than add, means a later call swaps the fragment in flWordContent
            // instead of stacking a second one.
            supportFragmentManager.beginTransaction().replace(R.id.flWordContent, fragment).commit()
        }
    }

    // Takes the first value of the first phonetic entry of type PHONETIC_TYPE and compares it with
    // the IPA of every phone of every syllable in lowestPhoneInfo, joined in order. Each side
    // first goes through the replace calls shown. Missing phonetics give an empty left side, and a
    // null lowestPhoneInfo gives an empty right side.
    private fun matchesPhonetics(): Boolean {
        val cleanPhonetics = wordState.wordDetailModel?.phonetics?.filter { it.type == PHONETIC_TYPE }
            ?.firstOrNull()?.valueList?.firstOrNull().orEmpty()
            .replace("", "")
            .replace("", "")
            .replace("", "")
            .replace("", "")
        val formattedLowestPhoneInfo = buildString {
            lowestPhoneInfo?.syllables?.forEach { syllable ->
                syllable.phones?.forEach { phone ->
                    append(phone.ipa.replace("", "").replace("", "").replace("", ""))
                }
            }
        }
        // Exact string equality; any difference in one phone drops the phone info.
        return cleanPhonetics == formattedLowestPhoneInfo
    }

    companion object {
        private const val PHONETIC_TYPE = ""
        const val EXTRA_KEY_WORD = "extra_key_word"

        private const val EXTRA_KEY_SCORE = "extra_key_score"

        private const val EXTRA_KEY_KEYWORD = "extra_key_keyword"

        private const val EXTRA_KEY_PHRASE = "extra_key_phrase"

        private const val EXTRA_KEY_SOURCE = "extra_key_source"

        private const val EXTRA_KEY_UMS_CATEGORY = "extra_key_ums_category"

        private const val EXTRA_KEY_LOWEST_PHONE = "extra_key_lowest_phone"

        const val EXTRA_KEY_PRONOUNCE_RESULT = "extra.key.pronounce_result"

        /**
         * Uses request code 1 and no callback, so the result of the dialog is ignored.
         */
        fun launch(context: BaseActivity, source: Int, wordInfo: SelectedWord) {
            startWordDialog(context, source, wordInfo, 1)
        }

        fun launchWithCategory(context: BaseActivity, source: Int, wordInfo: SelectedWord, umsCategory: String) {
            startWordDialog(
                context,
                source,
                wordInfo,
                1,
                umsCategory = umsCategory
            )
        }

        /**
         * Applies the word highlight before launching; onDestroy of the dialog clears it.
         */
        fun startWordDialog(
            context: BaseActivity,
            source: Int,
            wordInfo: SelectedWord,
            requestCode: Int,
            lowestPhoneInfo: PhoneInfoWrapper? = null,
            callback: ((isImproved: PronounceStatus) -> Unit)? = null,
            umsCategory: String = "learning"
        ) {
            WordSelectionHelper.applyHighlight(context, wordInfo)
            val intent = Intent(context, WordOralDialogActivity::class.java)
            val bundle = Bundle().apply {
                putString(EXTRA_KEY_WORD, wordInfo.word)
                putInt(EXTRA_KEY_SCORE, wordInfo.score)
                putParcelable(EXTRA_KEY_KEYWORD, wordInfo.keywordModel)
                putParcelable(EXTRA_KEY_PHRASE, wordInfo.phraseModel)
                putInt(EXTRA_KEY_SOURCE, source)
                putParcelable(EXTRA_KEY_LOWEST_PHONE, lowestPhoneInfo)
                putString(EXTRA_KEY_UMS_CATEGORY, umsCategory)
            }
            intent.putExtras(bundle)
            // context must be a FragmentActivity for this cast. ActivityResultHelper returns an
            // RxJava 1 observable, which is converted to RxJava 2 here.
            val dispose = RxJavaInterop.toV2Observable((context as FragmentActivity).run {
                ActivityResultHelper(this).startForResult(intent, requestCode)
            }).subscribe({
                // RESULT_OK with a true extra gives IMPROVED, and RESULT_OK without it gives
                // UNIMPROVED. Any other request or result code gives INVALID, for example closing
                // by a tap outside, which finishes without setResult.
                if (it.requestCode == requestCode && it.resultCode == Activity.RESULT_OK) {
                    val isImprove = it.data?.getBooleanExtra(EXTRA_KEY_PRONOUNCE_RESULT, false) ?: false
                    callback?.invoke(if (isImprove) PronounceStatus.IMPROVED else PronounceStatus.UNIMPROVED)
                } else {
                    callback?.invoke(PronounceStatus.INVALID)
                }
            }, {
                VocabularyLogger.logError("WordOralDialogActivity", it, "error when launch word oral dialog")
            })
            // The subscription is tied to the caller's lifetime, not to the dialog.
            context.addDisposable(dispose)
        }
    }

    // Logs the close event with is_practice set to 1 when the fragment in flWordContent is a
    // WordOralPracticeFragment, and 0 otherwise.
    override fun finish() {
        super.finish()
        val isPracticing = supportFragmentManager.findFragmentById(R.id.flWordContent) is WordOralPracticeFragment
        doUmsAction(
            "close_word_oral",
            "is_practice" to (if (isPracticing) "1" else "0")
        )
    }

    // Clears the word selection, stops any running slide animation and frees the audio player.
    override fun onDestroy() {
        super.onDestroy()
        WordSelectionHelper.clearSelection()
        slideAnimator?.cancel()
        player?.release()
    }

    override fun unifiedTransition(): Boolean {
        return false
    }
}
