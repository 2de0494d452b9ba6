/*
 * Shows a bottom-anchored preview sheet for the word passed in the intent. It looks the word up
 * through the word server API, then draws the chosen definition's word, favourite state,
 * definition tabs, brief meanings and US/GB pronunciation buttons. search switches between the
 * progress, empty, error and content views, and renderDetail rebuilds the dynamic parts from
 * wordDetailModels and index each time a tab is picked. Tapping a pronunciation view plays the URL
 * stored in its tag. Player state changes call updatePlayingAudio, which finds that view by the
 * same tag to start or stop its animation, and touching a word inside a brief opens a new preview
 * for that word.
 */
package com.liulishuo.lingodarwin.word.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.android.exoplayer2.ExoPlaybackException
import com.liulishuo.brick.model.EventParams
import com.liulishuo.lingodarwin.center.player.WordPreviewPlayerListener
import com.liulishuo.lingodarwin.word.R
import com.liulishuo.lingodarwin.word.widget.TextAudioView
import com.liulishuo.lingoplayer.LingoAudioPlayer
import rx.android.schedulers.AndroidSchedulers

class WordPreviewActivity : com.liulishuo.lingodarwin.center.base.LightStatusBarActivity() {
    companion object {
        const val TAG: String = "WordPreviewActivity"

        /**
         * Puts word and source into the extras under the "word" and "source" keys that
         * bindContentView reads back. FLAG_ACTIVITY_CLEAR_TOP clears any activities above an
         * existing instance in the task.
         */
        fun launch(context: Activity, word : String, source: Int) {
            val bundle = android.os.Bundle()
            bundle.putString("word", word)
            bundle.putInt("source", source)
            val intent = android.content.Intent(context, WordPreviewActivity::class.java)
            intent.flags = android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    private var previewContentView : View? = null
    private var detailBtn : android.widget.TextView? = null
    private var word : String? = null
    /**
     * Holds the latest search result. renderDetail needs it to be non-null and needs index to lie
     * inside it.
     */
    private var wordDetailModels : List<com.liulishuo.lingodarwin.word.model.WordDetailModel>? = null
    private lateinit var lingoPlayer: LingoAudioPlayer
    private lateinit var rootView : View
    private var errorView : View? = null
    private var emptyView: View? = null
    private var progressView : View? = null
    private var phoneView : android.widget.LinearLayout? = null
    private val wordApi: com.liulishuo.lingodarwin.word.api.WordServerApi =
            com.liulishuo.lingodarwin.center.network.ApiFactory.create(com.liulishuo.lingodarwin.word.api.WordServerApi::class.java)
    /**
     * Defaults to 1 and is overwritten from the intent. It is passed on unchanged to
     * WordDetailActivity.
     */
    private var source: Int = 1
    /**
     * Picks the definition that renderDetail draws. Each search result resets it to 0, and tab
     * clicks change it.
     */
    private var index: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Anchoring the window to the bottom pairs with the bottom_in enter animation and the
        // bottom_out exit in finish.
        window?.let {
            it.setGravity(Gravity.BOTTOM)
        }
        overridePendingTransition(R.anim.bottom_in, 0)
        setContentView(R.layout.activity_word_preview)
        bindContentView()
    }

    /**
     * Every call to finish, whether from the root tap, the detail button or elsewhere, slides the
     * sheet out with bottom_out.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.bottom_out)
    }

    private fun bindContentView() {
        lingoPlayer = LingoAudioPlayer(this)
        lingoPlayer.bindLifecycle(lifecycle)
        lingoPlayer.addPlayerListener(WordPreviewPlayerListener("WordPreview"))
        lingoPlayer.setStreamType(2)
        lingoPlayer.addEventListener(object : com.liulishuo.lingoplayer.LingoPlayerEventListener() {
            // Each playback state change refreshes the playing animation of the matching
            // pronunciation view.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                updatePlayingAudio()
            }

            override fun onPlayerError(e: ExoPlaybackException?) {
                // Only source-type errors show the network toast. Every error, including a null
                // one, is logged.
                if (e != null && e.type == ExoPlaybackException.TYPE_SOURCE) {
                    com.liulishuo.lingodarwin.center.toast.Toaster.show(this@WordPreviewActivity, R.string.word_audio_network_error)
                }
                com.liulishuo.lingodarwin.word.WordLogger.log(TAG, "onPlayerError %s", e)
            }

        })

        word = intent.getStringExtra("word")
        // Falls back to 1 when the extra is absent, which matches the field default.
        source = intent.getIntExtra("source", 1)
        initUmsContext("darwin", "word_preview", EventParams("word", word))

        // A tap on the root that no child consumes dismisses the sheet.
        findViewById<View>(R.id.root_view).setOnClickListener {
            finish()
        }
        previewContentView = findViewById(R.id.preview_content_view)
        rootView = findViewById(R.id.root_view)
        errorView = findViewById(R.id.error_view)
        emptyView = findViewById(R.id.empty_view)
        progressView  = findViewById(R.id.progress_view)
        // The empty state echoes the queried word, so a failed lookup still shows what was
        // searched.
        val emptyWordView = findViewById<View>(R.id.empty_word_view) as TextView
        emptyWordView.text = word
        // The error view acts as a retry button and repeats the same lookup.
        errorView!!.setOnClickListener{
            search(word)
        }
        detailBtn = findViewById(R.id.detail_btn)
        search(word)

    }

    @SuppressLint("CheckResult")
    private fun search(word: String?) {
        // Results are observed on the main thread because every callback touches views. onStart
        // hides the empty and error views and shows progress, so a retry from the error view
        // starts from a clean state.
        addSubscription(wordApi.searchWord(word)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : com.liulishuo.lingodarwin.center.base.BaseSubscriber<List<com.liulishuo.lingodarwin.word.model.WordDetailModel>>() {
                    override fun onNext(wordDetailModels: List<com.liulishuo.lingodarwin.word.model.WordDetailModel>) {
                        super.onNext(wordDetailModels)
                        this@WordPreviewActivity.wordDetailModels = wordDetailModels
                        index = 0
                        // An empty list shows the empty view; a non-empty list renders the first
                        // definition.
                        if (wordDetailModels.isNotEmpty()) {
                            // ddm is captured once here. If the user later switches to tab 2, the
                            // detail button still opens the word of definition 0.
                            val ddm : com.liulishuo.lingodarwin.word.model.WordDetailModel = this@WordPreviewActivity.wordDetailModels!![index]
                            previewContentView!!.visibility = View.VISIBLE
                            detailBtn!!.setOnClickListener({
                                doUmsAction("detail")
                                WordDetailActivity.launch(this@WordPreviewActivity, ddm.word, 1, -1, null, source)
                                finish()
                            })
                            renderDetail()
                            doUmsAction("search_result", EventParams("is_hit", true.toString()))
                        } else {
                            emptyView!!.visibility = View.VISIBLE
                            doUmsAction("search_result", EventParams("is_hit", false.toString()))
                        }
                        // Progress is hidden here as well as in onCompleted, so the result view is
                        // uncovered as soon as data arrives.
                        progressView!!.visibility = View.GONE
                    }

                    override fun onStart() {
                        super.onStart()
                        emptyView!!.visibility = View.GONE
                        errorView!!.visibility = View.GONE
                        progressView!!.visibility = View.VISIBLE
                    }

                    override fun onCompleted() {
                        super.onCompleted()
                        progressView!!.visibility = View.GONE
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Swaps the progress view for the retry-capable error view.
                        progressView!!.visibility = View.GONE
                        errorView!!.visibility = View.VISIBLE
                    }
                }))
    }

    /**
     * Reflects the collected state and rebinds both views to a listener that captures isExist.
     * After toggling, it calls itself with !isExist, so the next tap does the opposite action
     * without waiting for toggleCollect to report back.
     */
    private fun updateFavView(word: String, isExist: Boolean) {
        val favIconView = findViewById<com.liulishuo.lingodarwin.ui.widget.WordCollectView>(R.id.fav_icon_view)
        val favTextView = findViewById<TextView>(R.id.fav_text_view)
        favIconView.setCollected(isExist)
        favTextView.text = if (isExist) "已收藏到生词本" else "收藏到生词本"
        val listener: View.OnClickListener = View.OnClickListener {
            if (isExist) {
                doUmsAction("delete")
            } else {
                doUmsAction("collect")
            }
            com.liulishuo.lingodarwin.word.util.WordCollectUtil.toggleCollect(isExist, word)
            updateFavView(word, !isExist)
        }

        favIconView.setOnClickListener(listener)
        favTextView.setOnClickListener(listener)
    }

    @SuppressLint("CheckResult")
    private fun renderDetail() {
        // Requires wordDetailModels to be non-null and index to be in range. Tab listeners only
        // set index to values in 0 until size.
        val ddm : com.liulishuo.lingodarwin.word.model.WordDetailModel = wordDetailModels!![index]
        val wordView = previewContentView!!.findViewById<TextView>(R.id.word_view)
        wordView.text = ddm.word
        // The favourite lookup result arrives on the UI scheduler. onNext force-unwraps it, so it
        // must never be null.
        com.liulishuo.lingodarwin.word.db.WordFavoriteDb.isCollected(ddm.word)
                .observeOn(com.liulishuo.lingodarwin.center.rx.SchedulerUtil.uiScheduler())
                .subscribe(object : com.liulishuo.lingodarwin.center.base.BaseSubscriber<Boolean?>() {
                    override fun onNext(isExist: Boolean?) {
                        super.onNext(isExist)
                        updateFavView(ddm.word, isExist!!)
                    }
                });

        val indexView = previewContentView!!.findViewById<android.widget.LinearLayout>(R.id.index_group_view)
        // Cleared first because renderDetail runs again on every tab click; without this, tabs
        // would be appended twice.
        indexView.removeAllViews()
        val size = wordDetailModels!!.size
        // Tabs appear only when there is more than one definition. For example, with 3 definitions
        // this builds "释义 1" to "释义 3", and the tab equal to index gets the green style.
        if (size > 1) {
            for (i in 0 until size) {
                val view = android.widget.TextView(this)
                view.text = String.format("释义 %d", i + 1)
                view.setPadding(0, com.liulishuo.lingodarwin.center.util.DimenUtil.dp2px(this, 10f),
                        com.liulishuo.lingodarwin.center.util.DimenUtil.dp2px(this, 20f),
                        com.liulishuo.lingodarwin.center.util.DimenUtil.dp2px(this, 15f))
                if (index == i) {
                    view.setTextAppearance(this, R.style.Fs_Body2_Regular_Green)
                } else {
                    view.setTextAppearance(this, R.style.fs_h4_sub)
                }
                indexView.addView(view, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT)
                view.setOnClickListener {
                    // Picking a tab re-renders everything, including the tabs themselves, so the
                    // highlight moves.
                    index = i
                    renderDetail()
                }
            }
        }
        val contentView = findViewById<android.widget.LinearLayout>(R.id.content_view)
        // Cleared for the same reason as the tab row: each render replaces the previous
        // definition's briefs.
        contentView.removeAllViews()
        for (m in ddm.briefs) {
            val model : com.liulishuo.lingodarwin.word.model.BriefModel = m
            val textView = android.widget.TextView(this)
            textView.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.sub))
            // The part of speech and ". " get the dft colour; the meaning keeps the view's sub
            // colour. For pos "n" and content "apple", the text is "n. apple" and the span covers
            // 0 to 3.
            val ssb = android.text.SpannableStringBuilder()
            var start = ssb.length
            ssb.append(model.pos)
            ssb.append(". ")
            var end = ssb.length
            ssb.append(model.content)
            val colorSpan = android.text.style.ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(this, R.color.dft))
            ssb.setSpan(colorSpan, start, end, android.text.Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            textView.setText(ssb, TextView.BufferType.SPANNABLE)
            textView.setLineSpacing(0f, 1.2f)
            val lp = android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT)
            lp.topMargin = com.liulishuo.lingodarwin.center.util.DimenUtil.dp2px(this, 5f)
            // Lets a touch on a meaning look up the tapped word and open a nested preview.
            textView.setOnTouchListener(onTouchListener)
            contentView.addView(textView, lp)
        }
        phoneView = findViewById(R.id.phone_view)
        // Uses the word from the intent, not ddm.word. A 10-letter query such as "vocabulary"
        // stacks the two pronunciation buttons vertically; shorter ones sit side by side.
        phoneView!!.orientation = if (word!!.length >= 10) android.widget.LinearLayout.VERTICAL else android.widget.LinearLayout.HORIZONTAL
        phoneView!!.removeAllViews()
        var usModel: com.liulishuo.lingodarwin.word.model.WordPhoneticsModel? = null
        var ukModel: com.liulishuo.lingodarwin.word.model.WordPhoneticsModel? = null
        val phonetics = ddm.phonetics
        // Keeps only the first "us" entry and the first "gb" entry. When phonetics is null, no
        // pronunciation buttons are added.
        phonetics?.let {
            for (i in it.indices) {
                val model = it[i]
                if ("us" == model.type) {
                    usModel = model
                    break
                }
            }

            for (i in it.indices) {
                val model = it[i]
                if ("gb" == model.type) {
                    ukModel = model
                    break
                }
            }
        }


        run {
            if (usModel != null) {
                val lp = android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT)
                lp.rightMargin = com.liulishuo.lingodarwin.center.util.DimenUtil.dp2px(this, 20f)
                lp.topMargin = com.liulishuo.lingodarwin.center.util.DimenUtil.dp2px(this, 10f)
                // The plain tag holds the audio URL; both onClickListener and updatePlayingAudio
                // rely on it. The keyed tag holds the analytics action name.
                val phoneView: View = com.liulishuo.lingodarwin.word.util.WordAudioViewFactory.create(this, usModel)
                val audioUrl: String? = com.liulishuo.vocabulary.api.AudioUrls.toAudioUrl(usModel!!.file)
                phoneView.tag = audioUrl
                phoneView.setTag(com.liulishuo.lingodarwin.word.R.id.playback_media_ums_action, "us_audio")
                phoneView.setOnClickListener(onClickListener)
                this@WordPreviewActivity.phoneView!!.addView(phoneView, lp)
            }
        }

        run {
            if (ukModel != null) {
                val lp = android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT)
                lp.rightMargin = com.liulishuo.lingodarwin.center.util.DimenUtil.dp2px(this, 20f)
                lp.topMargin = com.liulishuo.lingodarwin.center.util.DimenUtil.dp2px(this, 10f)
                // Mirrors the US block, tagging the view with the GB audio URL and the "uk_audio"
                // action.
                val phoneView: View = com.liulishuo.lingodarwin.word.util.WordAudioViewFactory.create(this, ukModel)
                val audioUrl: String? = com.liulishuo.vocabulary.api.AudioUrls.toAudioUrl(ukModel!!.file)
                phoneView.tag = audioUrl
                phoneView.setTag(com.liulishuo.lingodarwin.word.R.id.playback_media_ums_action, "uk_audio")
                phoneView.setOnClickListener(onClickListener)
                this@WordPreviewActivity.phoneView!!.addView(phoneView, lp)
            }
        }
    }

    /**
     * The word found on ACTION_DOWN is remembered until ACTION_UP. Returning true on down only
     * when a word was found claims the gesture, so the later up reaches this listener with that
     * word.
     */
    private var onTouchListener: View.OnTouchListener = object : View.OnTouchListener {
        var word: String? = null
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            var isValid = true
            if (event.action == MotionEvent.ACTION_DOWN) {
                word = com.liulishuo.lingodarwin.center.util.TextPositionUtil.getWordAt((v as TextView), event.x, event.y)
                isValid = !TextUtils.isEmpty(word)
            } else if (event.action == MotionEvent.ACTION_UP) {
                // The nested preview is launched with source -1, unlike the default of 1.
                WordPreviewActivity.Companion.launch(this@WordPreviewActivity, word!!, -1)
            }
            return isValid // 让 TextView 不消费该事件
        }
    }

    /**
     * Stops any current audio before playing, so switching between US and GB restarts cleanly. The
     * analytics action is logged even when the URL tag is empty.
     */
    private val onClickListener: View.OnClickListener = View.OnClickListener { v ->
        val tag = v.tag as String
        if (!TextUtils.isEmpty(tag)) {
            lingoPlayer.stop()
            lingoPlayer.play(Uri.parse(tag))
        }
        val actionTag = v.getTag(com.liulishuo.lingodarwin.word.R.id.playback_media_ums_action) as String
        doUmsAction(actionTag)
    }

    private fun updatePlayingAudio() {
        // This string must equal the view tag. Playback starts from Uri.parse(tag), so
        // currentUri's string form matches the stored URL.
        val tag = lingoPlayer.currentUri.toString()
        val nowPlayingView: View? = if (phoneView != null) phoneView!!.findViewWithTag(tag) else null
        // Views that are not TextAudioView, or a missing phoneView, are ignored. Only the view
        // whose tag matches the current URI is animated.
        if (lingoPlayer.isPlaying && nowPlayingView is TextAudioView) {
            nowPlayingView.startPlayingAnim()
        } else if (!lingoPlayer.isPlaying && nowPlayingView is TextAudioView) {
            nowPlayingView.stopPlayingAnim()
        }
    }

}
