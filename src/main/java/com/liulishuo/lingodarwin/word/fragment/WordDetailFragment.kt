/*
 * Shows one word's dictionary entry, fetched over the network, and lets the user move through a
 * list of words, collect the word, and play its audio. The creation steps run in a fixed order:
 * onCreate reads the arguments, then onActivityCreated sets up the views, creates the player and
 * starts the lookup. The lookup callbacks switch between the progress, empty and error views, or
 * build the list (a header with short definitions and pronunciations, then part-of-speech
 * sections). Every audio click goes through one listener that reads the URL from the clicked
 * view's tag and plays it on a single shared player. onDestroy cancels the pending lookup and
 * releases that player.
 */
package com.liulishuo.lingodarwin.word.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.cc.word.api.WordApi
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.rx.Schedulers2
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.player.PlaybackReporter
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.TextClickBinder
import com.liulishuo.lingodarwin.ui.widget.WordCollectView
import com.liulishuo.lingodarwin.word.R
import com.liulishuo.lingodarwin.word.WordLogger
import com.liulishuo.lingodarwin.word.activity.WordDetailActivity
import com.liulishuo.lingodarwin.word.api.WordApi2
import com.liulishuo.lingodarwin.word.adapter.DividerEntity
import com.liulishuo.lingodarwin.word.adapter.ExampleEntity
import com.liulishuo.lingodarwin.word.adapter.KnowledgePointEntity
import com.liulishuo.lingodarwin.word.adapter.SectionEntity
import com.liulishuo.lingodarwin.word.adapter.WordDetailAdapter
import com.liulishuo.lingodarwin.word.filter.PronunciationViews
import com.liulishuo.lingodarwin.word.model.PosEntry
import com.liulishuo.lingodarwin.word.model.PartOfSpeech
import com.liulishuo.vocabulary.api.model.WordDetailModel
import com.liulishuo.vocabulary.api.model.WordEntry
import com.liulishuo.lingodarwin.word.widget.TextAudioView
import com.liulishuo.overlord.vocabulary.widget.WordDetailFooter
import com.liulishuo.lingoplayer.LingoAudioPlayer
import com.liulishuo.lingoplayer.PlaybackEventListener
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.liulishuo.ui.widget.NavigationBar
import retrofit2.HttpException
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class WordDetailFragment : BaseFragment() {
    companion object {
        /**
         * Stores the three values in the arguments bundle under the keys that parseArguments reads
         * back; a wordIndex of -1 hides the previous/next arrows.
         */
        fun newInstance(word: String, wordList: List<String>, wordIndex: Int): WordDetailFragment {
            return WordDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("word", word)
                    // The cast requires the list passed in to be an ArrayList at runtime, or this
                    // throws ClassCastException.
                    putStringArrayList("wordLists", wordList as ArrayList<String>)
                    putInt("wordIndex", wordIndex)
                }
            }
        }
    }

    /**
     * These defaults stay in place when the arguments are missing; a wordIndex of -1 means the
     * word is not shown as part of a list.
     */
    private var word: String = ""
    private var wordList: List<String> = ArrayList()
    private var wordIndex: Int = -1
    /**
     * Set only when the host activity is a WordDetailActivity; while it is null, the back and
     * arrow clicks do nothing and no end text is added.
     */
    private var wordDetailActivity: WordDetailActivity? = null
    /**
     * These lateinit views are assigned in initView, and the lookup callbacks touch them, so
     * initView must run before fetchWordDetail.
     */
    private lateinit var progressView: View
    private lateinit var errorView: View
    private lateinit var mEmptyView: View
    private val wordService = DWApi.getService(WordApi2::class.java)
    /**
     * Kept so onDestroy can cancel the lookup still in flight; each retry overwrites it with the
     * newest call.
     */
    private var dataSubscription: Subscription? = null

    internal lateinit var lingoPlayer: LingoAudioPlayer
    /**
     * Holds the audio view clicked last; refreshAudioState looks inside it for the view tagged
     * with the URI that is playing.
     */
    private var previewView: View? = null

    /**
     * Shared by the pronunciation views and the list's audio items. The view's tag must hold the
     * audio URL; the current sound is stopped before the new one starts, so only one plays at a
     * time.
     */
    private val onClickListener = View.OnClickListener { view ->
        val url = view.tag as String
        if (!TextUtils.isEmpty(url)) {
            lingoPlayer.stop()
            previewView = view
            lingoPlayer.play(Uri.parse(url))
        }
        // The second tag holds the action name, such as the "us_audio" or "uk_audio" set in
        // addPronunciationView; it is logged even when the URL is empty.
        doUmsAction(view.getTag(R.id.playback_media_ums_action).toString())
        BehaviorTracker.trackViewClick(view)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is WordDetailActivity) {
            wordDetailActivity = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Parsing here makes sure word is set before onActivityCreated uses it in the UMS context
        // and the lookup.
        parseArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_word_detail, container, false)
        // When ThanosSwitch reports this fragment, the inflated view goes through the dispatcher,
        // whose return value becomes the fragment's view; otherwise the inflated view is returned
        // unchanged.
        return when (ThanosSwitch.isFragment(this)) {
            true -> ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.getMicroSecondTime(),
                thanos_random_page_id_fragment_sakurajiang,
                view
            )
            else -> view
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initUmsContext(
            "darwin",
            "word_detail",
            Pair("word", word)
        )
        // initView must come first because it assigns the progress, empty and error views that the
        // fetch callbacks use; the player must exist before any audio view can be clicked.
        initView()
        initPlayer()
        fetchWordDetail(word)
    }

    private fun parseArguments() {
        arguments?.run {
            // A missing value falls back to an empty word, an empty list or -1.
            word = this.getString("word") ?: ""
            wordList = this.getStringArrayList("wordLists") ?: ArrayList()
            wordIndex = this.getInt("wordIndex", -1)
        }
    }

    private fun initView() {
        setupNavigationBar()
        setupWordNavigation()
        errorView = requireView().findViewById(R.id.error_view)
        mEmptyView = requireView().findViewById(R.id.empty_view)
        val emptyWordView = requireView().findViewById<TextView>(R.id.empty_word_view)
        emptyWordView.text = word
        progressView = requireView().findViewById(R.id.progress_view)
        // Tapping the error view retries the same lookup; onStart hides the error view again.
        errorView.setOnClickListener {
            fetchWordDetail(word)
            BehaviorTracker.trackViewClick(it)
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Only the layout manager is set here; the adapter is attached once data arrives.
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun setupNavigationBar() {
        val navigationBar = requireView().findViewById<NavigationBar>(R.id.navigation_bar)
        navigationBar.setDividerColor(ContextCompat.getColor(
            requireContext(),
            R.color.gray_middle
        ))
        navigationBar.setStartMainIconClickListener {
            wordDetailActivity?.onBackPressed()
            BehaviorTracker.trackViewClick(it)
        }
        val detailActivity = wordDetailActivity
        // The "back and study" end text appears only for a host opened from a session, and it
        // finishes the activity instead of going back.
        if (detailActivity != null && detailActivity.isFromSession) {
            navigationBar.setEndText(getString(R.string.back_and_study))
            navigationBar.setEndTextClickListener {
                doUmsAction("did_tapped_back_to_session")
                requireActivity().finish()
                BehaviorTracker.trackViewClick(it)
            }
        }
    }

    private fun setupWordNavigation() {
        val leftIndicator = requireView().findViewById<FrameLayout>(R.id.arrow_left_view)
        val rightIndicator = requireView().findViewById<FrameLayout>(R.id.arrow_right_view)
        // With wordIndex 2 in a list of 10, the title reads "3/10". Index 0 disables the left
        // arrow and index 9 disables the right one, so the neighbour indexes used below stay in
        // range.
        if (wordIndex >= 0) {
            val navigationBar = requireView().findViewById<NavigationBar>(R.id.navigation_bar)
            val desc = String.format("%d/%d", wordIndex + 1, wordList.size)
            navigationBar.setTitle(desc)
            leftIndicator.visibility = View.VISIBLE
            rightIndicator.visibility = View.VISIBLE
            leftIndicator.isEnabled = wordIndex > 0
            rightIndicator.isEnabled = wordIndex < wordList.size - 1
            leftIndicator.setOnClickListener {
                wordDetailActivity?.run {
                    // Swaps this fragment for a new instance built for the neighbouring word, with
                    // the same list; commitAllowingStateLoss avoids the exception a plain commit
                    // throws after the state has been saved.
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.fragment_container,
                            newInstance(wordList[wordIndex - 1], wordList, wordIndex - 1)
                        )
                        .commitAllowingStateLoss()
                }
                doUmsAction("pre")
                BehaviorTracker.trackViewClick(it)
            }
            rightIndicator.setOnClickListener {
                wordDetailActivity?.run {
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.fragment_container,
                            newInstance(wordList[wordIndex + 1], wordList, wordIndex + 1)
                        )
                        .commitAllowingStateLoss()
                }
                doUmsAction("next")
                BehaviorTracker.trackViewClick(it)
            }
        } else {
            val navigationBar = requireView().findViewById<NavigationBar>(R.id.navigation_bar)
            navigationBar.setTitle("")
            leftIndicator.visibility = View.GONE
            rightIndicator.visibility = View.GONE
        }
        // Asks whether the word is already collected and passes the answer, on the main thread, to
        // updateFavorite.
        ServiceLocator.get(WordApi::class.java).run {
            this.queryWordExist(word)
                .observeOn(Schedulers2.main())
                .subscribe(object : BaseSubscriber<Boolean>() {
                    override fun onNext(t: Boolean) {
                        super.onNext(t)
                        updateFavorite(word, t)
                    }
                })
        }
    }

    private fun updateFavorite(word: String, collected: Boolean) {
        val iconView = requireView().findViewById<WordCollectView>(R.id.fav_icon_view)
        val textView = requireView().findViewById<TextView>(R.id.fav_text_view)
        val containerView = requireView().findViewById<LinearLayout>(
            R.id.fav_group
        )
        // Entries that contain a space hide the whole favourite group.
        containerView.visibility =
            if (word.contains(" ")) View.GONE else View.VISIBLE
        iconView.setCollected(collected)
        textView.text = if (collected) "已收藏到生词本" else "收藏到生词本"

        // The listener captures the collected value from the time it was bound. After a tap,
        // updateFavorite runs again with the flipped value and binds new listeners, so the next
        // tap toggles back. The UI changes at once, without waiting for updateWordCollection to
        // finish.
        val listener = View.OnClickListener {
            iconView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
            doUmsAction(if (collected) "delete" else "collect")
            ServiceLocator.get(WordApi::class.java)
                .updateWordCollection(!collected, word, 2)
            updateFavorite(word, !collected)
            BehaviorTracker.trackViewClick(it)
        }
        iconView.setOnClickListener(listener)
        textView.setOnClickListener(listener)
    }

    private fun setupWordDetailList(recyclerView: RecyclerView, entry: PosEntry) {
        // Audio taps inside the list go to the same listener as the pronunciation views, so they
        // share the player and the stop-then-play behaviour.
        val adapter = WordDetailAdapter(object : WordDetailAdapter.OnAudioClickListener {
            override fun onAudioClick(view: TextAudioView, url: String) {
                onClickListener.onClick(view)
            }
        })
        adapter.addData(buildListItems(entry))
        // Expands the item at index headerLayoutCount so the first section's knowledge points
        // show; the index is read before the preview header is added below.
        adapter.expand(adapter.headerLayoutCount)
        adapter.addFooterView(
            WordDetailFooter(WordDetailModel().apply { details = WordDetailModel.DetailPayload() })
                .createView(activity as BaseActivity)
        )
        // This local view is the list header, separate from the previewView field that holds the
        // last clicked audio view.
        val previewView =
            LayoutInflater.from(requireContext()).inflate(
                R.layout.word_detail_preview_layout, recyclerView,
                false
            )
        bindPreview(previewView, entry)
        adapter.addHeaderView(previewView)
        recyclerView.adapter = adapter
    }

    /**
     * Flattens the entry into one section per word entry. Each section's children are its numbered
     * knowledge points, each followed by its examples, then a divider. Two points, where only the
     * first has two examples, give: point 1, example, example, point 2, divider. A null entry
     * gives an empty list.
     */
    private fun buildListItems(entry: PosEntry?): List<MultiItemEntity> {
        val result = mutableListOf<MultiItemEntity>()
        entry?.wordEntry?.forEach {
            val list = mutableListOf<MultiItemEntity>()
            result.add(SectionEntity(getPosText(it), list, false))
            it.knowledgePoint?.forEachIndexed { index, item ->
                val itemDes = "${
                item.cambridgeVocab?.definition ?: ""
                } ${item.cambridgeVocab?.definitionCn ?: ""}"
                val englishText = item.cambridgeVocab?.displayText ?: ""
                // Numbering starts at 1 and restarts for each word entry.
                list.add(KnowledgePointEntity(index + 1, itemDes, englishText))
                item.displayExample?.forEach { example ->
                    list.add(
                        ExampleEntity(
                            example.originalText,
                            example.translation,
                            example.audioCdn
                        )
                    )
                }
            }
            list.add(DividerEntity())
        }
        return result
    }

    /**
     * Joins the known part-of-speech names with ", " and skips codes the lookup does not know; if
     * the two codes both resolve, to A and B, the result is "A, B". With no codes, the label comes
     * from the kind of the first knowledge point instead.
     */
    private fun getPosText(entry: WordEntry): String {
        val posList = entry.pos
        return if (!posList.isNullOrEmpty()) {
            val stringBuilder = SpannableStringBuilder()
            posList.forEach {
                val text = PartOfSpeech.instance.lookupPos(it)
                // A separator is added only when something is already there and the new name is
                // known, so there is never a leading or doubled comma.
                if (!stringBuilder.isBlank() && text != null) {
                    stringBuilder.append(", ")
                }
                if (text != null) {
                    stringBuilder.append(SpannableStringBuilder(text))
                }
            }
            stringBuilder.toString()
        } else {
            // Returns "" from the whole function when there are no knowledge points.
            val firstPoint = entry.knowledgePoint?.firstOrNull() ?: return ""
            // vocab kinds 2 to 5 are all shown as a phrase
            when (firstPoint.cambridgeVocab?.kind) {
                2 -> activity?.getString(R.string.phrase) ?: ""
                4 -> activity?.getString(R.string.phrase) ?: ""
                3 -> activity?.getString(R.string.phrase) ?: ""
                5 -> activity?.getString(R.string.phrase) ?: ""
                else -> {
                    // Also used when the kind is null; without an attached activity, every branch
                    // gives "".
                    activity?.getString(R.string.other) ?: ""
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindPreview(view: View, entry: PosEntry?) {
        val wordView = view.findViewById<TextView>(R.id.word_view)
        wordView.text = entry?.word
        val contentView =
            view.findViewById<LinearLayout>(R.id.content_view)
        contentView.removeAllViews()
        if (entry == null) {
            return
        }
        val wordBrief = entry.wordBrief
        if (!wordBrief.isNullOrEmpty()) {
            // Each brief line reads as the English part-of-speech names, a space, and then the
            // Chinese definition. If the names come out as A and B, the line starts with "A, B "
            // and the colour span covers those 5 characters. With no names, start and end are both
            // 0, so nothing is coloured.
            for (index in 0 until wordBrief.size) {
                val brief = wordBrief.getOrNull(index)
                val textView = TextView(context)
                textView.setTextAppearance(context, R.style.Fs_Body2_Regular_Sub)
                val spannableStringBuilder = SpannableStringBuilder()
                val start = spannableStringBuilder.length
                val posStringBuilder = StringBuilder()
                brief?.posList?.forEach {
                    val text = PartOfSpeech.instance.lookupPosEn(it)
                    // As in getPosText, a part of speech with no name is skipped.
                    if (posStringBuilder.isNotEmpty() && text != null) {
                        posStringBuilder.append(", ")
                    }
                    if (text != null) {
                        posStringBuilder.append(text)
                    }
                }
                if (!posStringBuilder.isBlank()) {
                    spannableStringBuilder.append(posStringBuilder)
                    spannableStringBuilder.append(" ")
                }
                val end = spannableStringBuilder.length
                val desc = brief?.definitionCn
                spannableStringBuilder.append(desc ?: "")
                // Only the part-of-speech prefix gets the tip colour, because start and end were
                // measured before the definition was appended.
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.tip)),
                    start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                textView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)
                textView.setLineSpacing(0f, 1.2f)
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Each brief line sits 5dp below the one above it.
                layoutParams.topMargin = DensityUtil.dip2px(activity, 5f)

                // Makes each word in the brief line tappable; a tap starts a word search with the
                // word book as the source, at the tapped word's bounds.
                TextClickBinder.setupWordClick(textView) { wordBoundsView, word, startOffset, endOffset ->
                    val wordApi = ServiceLocator.get(WordApi::class.java)
                    val context = requireContext()
                    wordApi.searchWord(
                        context, wordBoundsView, word, startOffset,
                        endOffset, WordApi.ScreenWordSource.WORD_BOOK, null, null, null
                    )
                }
                contentView.addView(textView, layoutParams)
            }
        }
        val phoneticsLayout =
            view.findViewById<FlexboxLayout>(R.id.phone_view)
        // Cleared first so that binding again does not add duplicate pronunciation views.
        phoneticsLayout.removeAllViews()
        // The US view is added before the UK view, and each is added only when its audio URL is
        // non-empty.
        entry.pronunciationInfo?.run {
            if (!this.usMp3Cdn.isNullOrEmpty()) {
                val usPhonetics = PronunciationViews.createUsView(
                    context,
                    this
                )
                addPronunciationView(
                    usPhonetics,
                    this.usMp3Cdn,
                    phoneticsLayout,
                    true
                )
            }
            if (!this.ukMp3Cdn.isNullOrEmpty()) {
                val ukPhonetics = PronunciationViews.createUkView(
                    context,
                    this
                )
                addPronunciationView(
                    ukPhonetics,
                    this.ukMp3Cdn,
                    phoneticsLayout,
                    false
                )
            }
        }
    }

    private fun addPronunciationView(
        view: View,
        url: String?,
        group: ViewGroup,
        isUs: Boolean
    ) {
        // Each pronunciation view gets a 20dp right margin and a 10dp top margin.
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.rightMargin = DensityUtil.dip2px(activity, 20f)
        layoutParams.topMargin = DensityUtil.dip2px(activity, 10f)
        // onClickListener reads these tags back: the URL to play and the action name to log.
        view.tag = url
        if (isUs) {
            view.setTag(R.id.playback_media_ums_action, "us_audio")
        } else {
            view.setTag(R.id.playback_media_ums_action, "uk_audio")
        }
        view.setOnClickListener(onClickListener)
        group.addView(view, layoutParams)
    }

    /**
     * onStart shows only the progress view. A result with word entries builds the list, while an
     * empty result shows the empty view. A 404 also shows the empty view; any other error shows
     * the error view, which retries when tapped. Every path hides the progress view.
     */
    private fun fetchWordDetail(word: String) {
        dataSubscription = wordService.lookupCambridge(word)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseSubscriber<PosEntry>() {
                override fun onNext(t: PosEntry) {
                    super.onNext(t)
                    // A null or empty wordEntry counts as no result, so the empty view is shown
                    // instead of a list.
                    if (!t.wordEntry.isNullOrEmpty()) {
                        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
                        setupWordDetailList(recyclerView, t)
                    } else {
                        mEmptyView.visibility = View.VISIBLE
                    }
                    progressView.visibility = View.GONE
                }

                override fun onStart() {
                    super.onStart()
                    mEmptyView.visibility = View.GONE
                    errorView.visibility = View.GONE
                    progressView.visibility = View.VISIBLE
                }

                override fun onCompleted() {
                    super.onCompleted()
                    progressView.visibility = View.GONE
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    progressView.visibility = View.GONE
                    // A 404 is treated as "word not found" rather than as a failed request.
                    if (e is HttpException && e.code() == 404) {
                        mEmptyView.visibility = View.VISIBLE
                    } else {
                        errorView.visibility = View.VISIBLE
                    }
                }
            })
    }

    /**
     * Finds the view whose tag equals the current URI string and starts or resets its animation to
     * match the player. It returns early when nothing is loaded, and does nothing when the match
     * is missing or is not a TextAudioView.
     */
    private fun refreshAudioState() {
        val playUri = lingoPlayer.uri ?: return
        val key = playUri.toString()
        // findViewWithTag also checks previewView itself, so the clicked view matches when its own
        // tag equals the URI string.
        val child = previewView?.findViewWithTag<View>(key)
        when {
            lingoPlayer.isPlaying && child is TextAudioView -> {
                child.play()
            }
            !lingoPlayer.isPlaying && child is TextAudioView -> {
                child.reset()
            }
        }
    }

    private fun initPlayer() {
        lingoPlayer = LingoAudioPlayer(requireContext())
        // PlaybackReporter is set as the player's listener, and the listener added below keeps the
        // audio views in sync with the player's state.
        lingoPlayer.setListener(PlaybackReporter("WordDetail"))
        // Ties the player to this fragment's lifecycle.
        lingoPlayer.bindLifecycle(lifecycle)
        lingoPlayer.setFocusGainHint(2)
        lingoPlayer.addListener(object : PlaybackEventListener() {

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                refreshAudioState()
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                // Only source errors show the network toast; every error is logged.
                if (error != null && error.type == ExoPlaybackException.TYPE_SOURCE) {
                    ToastUtil.showResText(requireContext(), R.string.word_audio_network_error)
                }
                WordLogger.d("WordBriefFragment", "onPlayerError %s", error)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        dataSubscription?.unsubscribe()
        // The guard is needed because onDestroy can run before onActivityCreated has created the
        // player.
        if (this::lingoPlayer.isInitialized) {
            lingoPlayer.release()
        }
    }
}
