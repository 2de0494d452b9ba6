/*
 * Shows a brief card for a word picked out of text. It reads its parcelled arguments, loads a
 * brief, then fills in the word, phonetics, brief definition, collect button and oral-practice
 * button. Word-book and bell sources load a multi-entry brief by word; other sources either use a
 * supplied annotation or look up the word's sense within its sentence. The loading, error and
 * content views share one inflated layout, and load failures go through LoadErrorSubscriber and
 * ErrorViewRunnable to a retry. The collect icon and label are kept in fields so a result from the
 * word details screen can update them.
 */
package com.liulishuo.lingodarwin.word.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.cc.word.api.WordApi
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.player.PlaybackReporter
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.toPxInt
import com.liulishuo.lingodarwin.ui.dialog.BaseGuideDialog
import com.liulishuo.lingodarwin.word.R
import com.liulishuo.lingodarwin.word.WordLogger
import com.liulishuo.lingodarwin.word.WordPrefs
import com.liulishuo.lingodarwin.word.api.WordApi2
import com.liulishuo.lingodarwin.word.filter.PronunciationViews
import com.liulishuo.vocabulary.api.model.CambridgeVocab
import com.liulishuo.lingodarwin.word.model.PartOfSpeech
import com.liulishuo.lingodarwin.word.model.PosEntry
import com.liulishuo.vocabulary.api.model.PronunciationInfo
import com.liulishuo.lingodarwin.word.widget.TextAudioView
import com.liulishuo.lingoplayer.LingoAudioPlayer
import com.liulishuo.lingoplayer.LingoPlayer
import com.liulishuo.lingoplayer.PlaybackEventListener
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.liulishuo.vocabulary.api.PronounceService
import rx.Completable
import rx.Single
import java.text.BreakIterator
import java.util.concurrent.TimeUnit

internal class WordBriefFragment : BaseFragment() {
    /**
     * Stored by updateFavorite so onActivityResult can update the collect state; it stays null
     * until content has been shown.
     */
    private var favoriteIcon: ImageView? = null
    private var favoriteText: TextView? = null
    /**
     * Copied from the arguments and passed on to the collection update and to the word details
     * screen.
     */
    internal var wordSourceType = 0
    /**
     * Assigned in onViewCreated. ErrorViewRunnable, RetryClickListener and loadContent read these,
     * so no load may start before the view exists.
     */
    internal lateinit var errorView: TextView
    internal lateinit var loadingView: View
    private lateinit var initLayout: View
    internal lateinit var innerContentView: View
    /**
     * Kept whole because setupPhonetics reads the auto-play flags from it long after parsing.
     */
    private lateinit var args: InstanceArg
    /**
     * Decides in loadContent which lookup builds the brief.
     */
    private var source: WordApi.ScreenWordSource? = null
    private var sessionId: String? = null
    /**
     * When non-null, it replaces the looked-up brief text and hides the complete-definition link.
     */
    private var annotation: String? = null
    /**
     * Set from outside; it is invoked after word details opens and is handed to the oral record
     * fragment.
     */
    var closeCallback: (() -> Unit)? = null
    /**
     * The selected text and the word's position in it; findSentence uses the indices to pick the
     * sentence that contains the word.
     */
    private var originText: String = ""
    internal var word: String = ""
    private var wordStartIndex = -1
    private var wordEndIndex = -1
    private val highlightInfo = arrayListOf<HighlightInfo>()
    /**
     * An extra gate for the oral-test button, on top of the view model's showFavorite.
     */
    private var showOral = true
    /**
     * When false, the UK pronunciation is not added even if it has a URL.
     */
    private var showUk = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to savedInstanceState only when arguments is null, and throws when both are
        // missing.
        val bundle = arguments ?: savedInstanceState
        ?: throw IllegalStateException("Not found extras bundle")
        parseArguments(bundle)
        // Parsing must come first so the analytics context carries the word and the session id.
        initUmsContext("darwin", "screen_word_capturing_bubble", Pair("word", word), Pair("sessionID", sessionId))
    }

    private fun parseArguments(bundle: Bundle) {
        args = bundle.getParcelable<InstanceArg>("args") as InstanceArg
        val wordInfo = args.wordInfo
        originText = wordInfo.originText
        word = wordInfo.word
        wordStartIndex = wordInfo.wordStartIndex
        wordEndIndex = wordInfo.wordEndIndex
        // Appends to the list rather than replacing it.
        highlightInfo.addAll(wordInfo.highlightInfo)
        source = args.source
        annotation = args.annotation
        sessionId = args.sessionId
        showOral = args.showOral
        showUk = args.showUk
        wordSourceType = args.wordSourceType
    }

    /**
     * Holds everything the fragment needs, parcelled by hand. writeToParcel and createFromParcel
     * must keep the same field order: wordInfo, source name, annotation, session id, then
     * showOral, showUk, wordSourceType, autoPlayUs and autoPlayUk as ints, with booleans written
     * as 1 or 0. Adding a field means adding it at the same position in both.
     */
    internal data class InstanceArg(
            val wordInfo: WordInfo,
            val source: WordApi.ScreenWordSource,
            val annotation: String? = null,
            val sessionId: String? = null,
            val showOral: Boolean = true,
            val showUk: Boolean = true,
            val wordSourceType: Int = 0,
            val autoPlayUs: Boolean = false,
            val autoPlayUk: Boolean = false
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // wordInfo writes itself first, so WordInfo.CREATOR must read it first as well.
            wordInfo.writeToParcel(dest, 0)
            // The enum travels by name, so valueOf throws if the name is not a current constant.
            dest.writeString(source.name)
            dest.writeString(annotation)
            dest.writeString(sessionId)
            dest.writeInt(if (showOral) {
                1
            } else {
                0
            })
            dest.writeInt(if (showUk) {
                1
            } else {
                0
            })
            dest.writeInt(wordSourceType)

            dest.writeInt(if (autoPlayUs) {
                1
            } else {
                0
            })
            dest.writeInt(if (autoPlayUk) {
                1
            } else {
                0
            })
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<InstanceArg> = object : Parcelable.Creator<InstanceArg> {
                override fun createFromParcel(source: Parcel): InstanceArg {
                    // Reads in write order, and any non-zero int counts as true. Kotlin evaluates
                    // arguments left to right, which keeps the readString and readInt calls in
                    // sequence.
                    return InstanceArg(WordInfo.CREATOR.createFromParcel(source),
                            WordApi.ScreenWordSource.valueOf(source.readString()!!),
                            source.readString(), source.readString(),
                            source.readInt() != 0, source.readInt() != 0, source.readInt(),
                            source.readInt() != 0, source.readInt() != 0)
                }

                override fun newArray(size: Int): Array<InstanceArg?> = arrayOfNulls(size)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.view_screen_word_capture, container, false)
        // When ThanosSwitch enables tracking for this fragment, the dispatcher's returned view is
        // used in place of the inflated one.
        return if (ThanosSwitch.isFragment(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(this,
                    ThanosConfig.getMicroSecondTime(),
                    thanos_random_page_id_fragment_sakurajiang, view)
        } else {
            view
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The root is kept as innerContentView, and the init, loading, error and content views are
        // all looked up inside it.
        innerContentView = view
        view.setOnClickListener(TrackClickListener)
        initLayout = innerContentView.findViewById(R.id.init_layout)
        loadingView = innerContentView.findViewById(R.id.loading_view)
        errorView = innerContentView.findViewById(R.id.error_view)

        // loadContent uses loadingView, errorView and initLayout, so it runs only after they are
        // assigned.
        loadContent()
    }

    private fun findSentence(originText: String, word: String, wordStartIndex: Int, wordEndIndex: Int): Pair<String, Int>? {
        var sentence: String? = null
        var offsetAt = -1
        val iterator = BreakIterator.getSentenceInstance()
        iterator.setText(originText)
        var start = iterator.first()
        var end = iterator.next()
        while (end != BreakIterator.DONE) {
            sentence = originText.substring(start, end)
            // The word only has to appear somewhere in originText; the index range decides which
            // sentence matches.
            if (start <= wordStartIndex && wordEndIndex <= end && originText.contains(word)) {
                offsetAt = wordStartIndex - start
                break
            }

            start = end
            end = iterator.next()
        }

        // After a loop with no match, sentence still holds the last sentence, so offsetAt is the
        // real test. Empty text returns null because the first next() is DONE.
        if (offsetAt == -1 || sentence == null) {
            return null
        }

        return Pair(sentence, offsetAt)
    }

    private fun loadContent() {
        // WORD_BOOK and BELL sources get the multi-entry brief looked up by word; every other
        // source uses createKnowledgeSingle.
        val loadSingle = if (source == WordApi.ScreenWordSource.WORD_BOOK ||
                source == WordApi.ScreenWordSource.BELL) {
            createPosEntrySingle()
        } else {
            createKnowledgeSingle()
        }

        // Failures go to LoadErrorSubscriber, whose retry the retry click later calls.
        // doOnSubscribe shows the loading view on each subscription.
        loadSingle.toObservable().observeOn(Schedulers2.mainScheduler()).retryByTrigger(LoadErrorSubscriber(this))
                .doOnSubscribe { loadingView.visibility = View.VISIBLE }
                .subscribe({
                    // Runs on the main scheduler because of observeOn, and the content itself
                    // appears 200 ms later in showContentDelayed.
                    showContentDelayed(requireContext(), innerContentView, initLayout, it)
                }, ErrorLogAction)
                .addTo(this)
    }

    /**
     * With an annotation, no request is made: the annotation itself becomes the brief, with no
     * pronunciation info. Otherwise the sentence around the word and the word's offset in it are
     * sent to lookupWordSense, and when findSentence finds nothing, null and -1 are sent instead.
     */
    private fun createKnowledgeSingle(): Single<WordBriefViewModel> = annotation?.let {
        Single.just(WordBriefViewModel(word, null, SpannableStringBuilder(it), false))
    } ?: run {
        val sentence = findSentence(originText, word, wordStartIndex, wordEndIndex)
        DWApi.getService(WordApi2::class.java)
                .lookupWordSense(sentence?.first,
                        sentence?.second ?: -1)
                .map { buildCambridgeViewModel(it.cambridgeVocab) }
    }

    /**
     * toSingle makes the load fail if the lookup emits no item or more than one.
     */
    private fun createPosEntrySingle() = DWApi.getService(WordApi2::class.java)
            .lookupCambridgeBrief(word)
            .map { buildPosEntryViewModel(it) }
            .toSingle()

    /**
     * Stores the views for onActivityResult even when they are hidden. When they are shown, the
     * current collected state is queried, and the icon's click handler is attached only when
     * CollectStateSubscriber receives that answer.
     */
    private fun updateFavorite(icon: ImageView, text: TextView, word: String, showFavorite: Boolean) {
        favoriteIcon = icon
        favoriteText = text
        if (!showFavorite) {
            icon.visibility = View.GONE
            text.visibility = View.GONE
        } else {
            icon.visibility = View.VISIBLE
            text.visibility = View.VISIBLE
            ServiceLocator.getService(WordApi::class.java).queryWordExist(word)
                    .observeOn(Schedulers2.mainScheduler())
                    .subscribe(CollectStateSubscriber(this, icon, text, word))
        }
    }

    private fun showContentDelayed(context: Context, innerContentView: View, initLayout: View, viewModel: WordBriefViewModel) {
        // Waits 200 ms on the content view, then fills every part and swaps the init layout for
        // the content layout. The oral button needs both the view model's showFavorite and the
        // showOral argument.
        innerContentView.postDelayed({
            initLayout.visibility = View.GONE
            val contentLayout = innerContentView.findViewById<View>(R.id.content_layout)

            innerContentView.findViewById<TextView>(R.id.word).text = viewModel.keyword
            setupPhonetics(context, innerContentView.findViewById(R.id.phonetics_layout), viewModel.pronunciationInfo)
            setBriefTextView(innerContentView.findViewById(R.id.brief_view), viewModel.wordBrief)
            bindDefinitionClick(innerContentView.findViewById(R.id.complete_definition), viewModel.keyword)
            updateFavorite(innerContentView.findViewById(R.id.icon_favorite),
                    innerContentView.findViewById(R.id.tv_favorite),
                    viewModel.keyword, viewModel.showFavorite)
            bindOralTestButton(context,
                    innerContentView.findViewById(R.id.icon_oral_test),
                    innerContentView.findViewById(R.id.tv_oral_test),
                    viewModel.keyword, viewModel.showFavorite && showOral)

            // Shown only after every part is bound within the same runnable, so the layout appears
            // already filled.
            contentLayout.visibility = View.VISIBLE
        }, 200)

    }

    private fun bindDefinitionClick(completeDefinition: View,
                                    keyword: String) {
        completeDefinition.setOnClickListener(WordDetailsClickListener(this, keyword))

        // Visible by default, and hidden whenever an annotation was supplied.
        completeDefinition.visibility = View.VISIBLE
        annotation?.let {
            completeDefinition.visibility = View.GONE
        }
    }

    private fun bindOralTestButton(context: Context,
                                   iconOralTest: View,
                                   tvOralTest: View,
                                   keyword: String,
                                   showFavorite: Boolean) {
        if (!showFavorite) {
            iconOralTest.visibility = View.GONE
            tvOralTest.visibility = View.GONE
        } else {
            // Asks PronounceService whether this word has oral practice. Only a true answer shows
            // the button, sends the show event and binds its click; otherwise the views stay as
            // laid out. The subscription is handed to addDisposable.
            val disposable = ServiceLocator.getService(PronounceService::class.java)
                    .checkOralTest(keyword)
                    .observeOn(SchedulerProvider.instance.mainScheduler())
                    .subscribe { hasOral ->
                        if (hasOral) {
                            doUmsAction("show_word_tutoring_btn")
                            iconOralTest.visibility = View.VISIBLE
                            tvOralTest.visibility = View.VISIBLE

                            // The guide appears only while WordPrefs reports it has not been
                            // shown. The pref is marked inside the delayed block, so it is set
                            // only if that block runs.
                            if (!WordPrefs.isOralGuideShown()) {
                                // Waits 500 ms so the icon has a measured size and a screen
                                // position to highlight.
                                iconOralTest.postDelayed({
                                    WordPrefs.markOralGuideShown()
                                    // Highlights a strip 8.toPxInt() tall, ending 8.toPxInt()
                                    // above the icon's bottom edge. Example: with the icon at y
                                    // 1000 px, a height of 100 px and 8.toPxInt() equal to 24, the
                                    // bottom is 1076 and the top is 1052.
                                    val highlightRect = RectF()
                                    val location = IntArray(2)
                                    iconOralTest.getLocationOnScreen(location)
                                    highlightRect.left = location[0].toFloat()
                                    highlightRect.bottom = location[1].toFloat() + iconOralTest.measuredHeight - 8.toPxInt()
                                    highlightRect.right = highlightRect.left + iconOralTest.measuredWidth
                                    highlightRect.top = highlightRect.bottom - 8.toPxInt()

                                    val dialog = BaseGuideDialog.Builder(context)
                                            .withCustomView(View.inflate(context, R.layout.view_oral_tips, null))
                                            .withPopPaintColor(ContextCompat.getColor(context, R.color.ol_fill_black_90_percent))
                                            .withHighlightRect(highlightRect)
                                            .build()
                                    dialog.show()

                                    // Dismisses the guide after 2000 ms on the main scheduler, and
                                    // the timer's subscription is registered with the dialog
                                    // through addSubscription.
                                    val subscription = Completable.timer(2000, TimeUnit.MILLISECONDS, Schedulers2.mainScheduler())
                                            .subscribe(DismissAction(dialog))
                                    dialog.addSubscription(subscription)
                                }, 500)
                            }

                            iconOralTest.setOnClickListener { view ->
                                doUmsAction("click_word_tutoring_btn")
                                // Replaces the R.id.content container with the oral record
                                // fragment and passes it closeCallback and this fragment. The
                                // back-stack entry lets back return to this card.
                                // commitAllowingStateLoss lets the commit run even after state has
                                // been saved.
                                fragmentManager?.beginTransaction()
                                        ?.replace(R.id.content, ServiceLocator.getService(PronounceService::class.java)
                                                .createWordOralRecordFragment(keyword, "darwin", closeCallback, this), "oralTest")
                                        ?.addToBackStack(null)
                                        ?.commitAllowingStateLoss()
                                BehaviorTracker.reportClick(view)
                            }
                        }
                    }

            addDisposable(disposable)
        }
    }

    private fun setBriefTextView(textView: TextView, briefText: SpannableStringBuilder) {
        textView.text = briefText
    }

    private fun setupPhonetics(context: Context, phoneticsLayout: FlexboxLayout, pronunciationInfo: PronunciationInfo?) {
        // The audio player binds to the host's lifecycle, so a context that is not a
        // LifecycleOwner gets no pronunciation views, only a log line.
        if (context !is LifecycleOwner) {
            WordLogger.d("WordBriefFragment", "LingoAudioPlayer 初始化失败，请检测传入的 context 是否为 Lifecycle 类型")
        } else {
            val lifecycle = context.lifecycle
            // One player and one listener serve both the US and UK views, and because the listener
            // stops the player before playing, starting one clip stops the other.
            val audioPlayer = createAudioPlayer(context, lifecycle, phoneticsLayout)
            val clickListener = AudioPlayClickListener(audioPlayer, context)

            if (pronunciationInfo == null) {
                phoneticsLayout.visibility = View.GONE
            } else {
                // A US view is added only for a non-empty URL, and auto-play works by calling the
                // listener as if the view were tapped.
                pronunciationInfo.usMp3Cdn?.takeIf { it.isNotEmpty() }?.let { usCdn ->
                    val usView = PronunciationViews.createUsView(context, pronunciationInfo)
                    addAudioView(context, usView, phoneticsLayout, usCdn, true, clickListener)
                    if (args.autoPlayUs) {
                        clickListener.onClick(usView)
                    }
                }

                // UK also needs showUk. newInstance rejects setting both auto-play flags, so at
                // most one clip starts here.
                pronunciationInfo.ukMp3Cdn?.takeIf { it.isNotEmpty() }?.run {
                    if (showUk) {
                        val ukView = PronunciationViews.createUkView(context, pronunciationInfo)
                        addAudioView(context, ukView, phoneticsLayout, this, false, clickListener)
                        if (args.autoPlayUk) {
                            clickListener.onClick(ukView)
                        }
                    }
                }
            }
        }
    }

    private fun addAudioView(context: Context,
                             view: View,
                             layout: ViewGroup,
                             url: String,
                             isUs: Boolean,
                             clickListener: View.OnClickListener
    ) {
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (view is TextAudioView) {
            view.setTextAppearance(R.style.Fs_Body2_Regular_White_80)
            view.setTextColor(ContextCompat.getColor(context, R.color.lls_fc_sub))
        }
        // The URL tag tells AudioPlayClickListener what to play and lets updatePlaybackIconView
        // find the view to animate.
        view.tag = url
        if (isUs) {
            // Only the US view gets a 20 dp right margin, which separates it from the UK view
            // added after it.
            layoutParams.rightMargin = DensityUtil.dip2px(context, 20f)
            view.setTag(R.id.playback_media_ums_action, "us")
        } else {
            view.setTag(R.id.playback_media_ums_action, "gb")
        }
        view.setOnClickListener(clickListener)
        layout.addView(view, layoutParams)
    }

    private fun createAudioPlayer(context: Context, lifecycle: Lifecycle, view: View): LingoAudioPlayer {
        val player = LingoAudioPlayer(context)
        player.bindToLifecycle(lifecycle)
        player.setListener(PlaybackReporter("WordPreview"))
        // Requests transient audio focus, the hint Android defines for short playback.
        player.setFocusGainHint(AUDIOFOCUS_GAIN_TRANSIENT)
        player.addListener(object : PlaybackEventListener() {
            override fun onPlayerStateChanged(isPlaying: Boolean, state: Int) {
                // Each state change refreshes the icon of the view whose tag matches the current
                // URI.
                updatePlaybackIconView(player, view)
            }

            override fun onPlayerError(exception: ExoPlaybackException) {
                // Only source errors, such as a failed load of the clip, show a toast; every error
                // is logged.
                if (exception?.type == ExoPlaybackException.TYPE_SOURCE) {
                    ToastUtil.showResText(context, R.string.word_audio_network_error)
                }
                WordLogger.d("WordBriefFragment", "onPlayerError %s", exception)
            }
        })
        return player
    }

    /**
     * Finds the view whose tag equals the player's URI string, which is the URL addAudioView set.
     * It animates that view while playing and resets it otherwise, and leaves views that are not
     * TextAudioView untouched.
     */
    private fun updatePlaybackIconView(player: LingoPlayer, view: View) {
        val iconView = view.findViewWithTag<View>(player.uri.toString())
        if (player.isPlaying && iconView is TextAudioView) {
            iconView.play()
        } else if (!player.isPlaying && iconView is TextAudioView) {
            iconView.reset()
        }
    }

    /**
     * Fallback for an HTTP 404: shows only the word and the placeholder, and hides the brief,
     * phonetics, collect, oral-test and definition views and the init layout.
     */
    internal fun showWordLayoutView(view: View, word: String) {
        view.findViewById<TextView>(R.id.word).text = word
        view.findViewById<View>(R.id.content_layout).visibility = View.VISIBLE
        view.findViewById<View>(R.id.brief_view).visibility = View.GONE
        view.findViewById<View>(R.id.phonetics_layout).visibility = View.GONE
        view.findViewById<View>(R.id.icon_oral_test).visibility = View.GONE
        view.findViewById<View>(R.id.tv_oral_test).visibility = View.GONE
        view.findViewById<View>(R.id.icon_favorite).visibility = View.GONE
        view.findViewById<View>(R.id.tv_favorite).visibility = View.GONE
        view.findViewById<View>(R.id.init_layout).visibility = View.GONE
        view.findViewById<View>(R.id.complete_definition).visibility = View.GONE
        view.findViewById<TextView>(R.id.placeholder).visibility = View.VISIBLE
    }

    private fun buildCambridgeViewModel(cambridgeVocab: CambridgeVocab?): WordBriefViewModel {
        // Only the first part-of-speech id is used, and 0 stands in when the list is missing or
        // empty.
        val posId = (cambridgeVocab?.pos)?.takeUnless { it.isEmpty() }?.get(0) ?: 0
        val definition = cambridgeVocab?.definitionCn ?: ""

        val posName = PartOfSpeech.instance.lookupPosEn(posId)
        // Builds "posName definition" and styles the name. Example: if lookupPosEn gives "verb"
        // and the definition is "run", the brief is "verb run" with characters 0..4 styled. A null
        // name leaves the definition alone, with no span.
        val briefDetail = StringBuilder().also {
            if (posName != null) {
                it.append(posName).append(" ")
            }
            it.append(definition)
        }
        val spannable = SpannableStringBuilder(briefDetail.toString())
        if (posName != null) {
            spannable.setSpan(TextAppearanceSpan(context, R.style.Fs_Body2_Medium_Dft),
                    0, posName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        // The looked-up keyword wins over the selected word when it is present.
        return WordBriefViewModel(cambridgeVocab?.keyword ?: word,
                cambridgeVocab?.pronunciationInfo, spannable)
    }

    private fun buildPosEntryViewModel(entry: PosEntry): WordBriefViewModel {
        // An annotation replaces the entries. Otherwise each entry becomes one line: its named
        // parts of speech joined by ", " with a trailing space and styled, then its definitionCn.
        val briefInfo = if (annotation != null) {
            SpannableStringBuilder(annotation)
        } else {
            val briefInfo = SpannableStringBuilder()
            entry.wordBrief?.apply {
                // offset tracks briefInfo's length so each span starts at the current line's
                // part-of-speech text. Example: an entry naming noun and verb with "run", then one
                // naming adjective with "quick", gives "noun, verb run\nadjective quick" with
                // spans 0..11 and 15..25.
                var offset = 0
                forEachIndexed { i, posEntryInfo ->
                    // A part of speech with no name is skipped.
                    val pos = StringBuilder().also {
                        posEntryInfo.posList?.mapNotNull { posId -> PartOfSpeech.instance.lookupPosEn(posId) }
                            ?.takeIf { names -> names.isNotEmpty() }?.joinTo(it, ", ", postfix = " ")
                    }

                    // When no part of speech has a name, pos is empty and a zero-length span is
                    // still set.
                    briefInfo.append(pos).setSpan(TextAppearanceSpan(context, R.style.Fs_Body2_Medium_Dft),
                            offset, offset + pos.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    offset += pos.length
                    briefInfo.append(posEntryInfo.definitionCn)
                    offset += posEntryInfo.definitionCn.length
                    // No newline follows the last entry, so the text ends on its last definition.
                    if (i < this.size - 1) {
                        briefInfo.append("\n")
                        offset++
                    }
                }
            }
            briefInfo
        }
        return WordBriefViewModel(entry.word ?: word,
                entry.pronunciationInfo, briefInfo)
    }

    /**
     * Handles the word details result that WordDetailsClickListener starts with request code 1. It
     * reads result_collect_word and updates the icon and label only when they differ. If the
     * favorite views were never bound, the result is ignored, and a null Intent with RESULT_OK
     * throws from checkNotNull.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val collected = checkNotNull(data).getBooleanExtra("result_collect_word", false)
            val icon: ImageView = favoriteIcon ?: return
            val text: TextView = favoriteText ?: return

            if (collected != icon.isSelected) {
                text.setText(if (collected) R.string.collected else R.string.collect)
                icon.isSelected = collected
            }
        }
    }

    companion object {
        fun newInstance(args: InstanceArg): WordBriefFragment {
            // Setting both auto-play flags is rejected here, so setupPhonetics starts at most one
            // clip.
            if (args.autoPlayUk && args.autoPlayUs) {
                throw java.lang.IllegalArgumentException("Not support us and uk both auto play")
            }
            return WordBriefFragment().apply {
                // Stored under "args", the key parseArguments reads.
                arguments = Bundle().apply {
                    putParcelable("args", args)
                }
            }
        }
    }
}
