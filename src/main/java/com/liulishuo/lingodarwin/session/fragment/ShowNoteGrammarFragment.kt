/*
 * Shows a list of grammar notes, an optional ask entry and, when a cached translation exists, a
 * translation header whose second text can be unlocked. newInstance packs every input into the
 * arguments Bundle, and onCreate, onViewCreated and the lazy explanationType read it back before
 * setupRecyclerView builds the NoteAdapter. loadTranslations then chains SessionCache2 queries:
 * the translation first, then any earlier consumption record, then the coin record. From these it
 * either reveals the text at once or offers a free option or a paid coin option. The click
 * handlers write the cache updates and a consumption record. setOnConsumeDone must run before the
 * view is created, because its callback is handed to the adapter only once.
 */
package com.liulishuo.lingodarwin.session.fragment

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.center.ex.toAnimatorCompletable
import com.liulishuo.lingodarwin.center.ex.toBitmapByDrawCanvas
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.dispatch.BaseExerciseActivity
import com.liulishuo.lingodarwin.exercise.base.ActivityEventFactory
import com.liulishuo.lingodarwin.exercise.base.ExerciseStats
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.activity.SessionActivity
import com.liulishuo.lingodarwin.session.cache.SessionCache2
import com.liulishuo.lingodarwin.session.cache.entity.Coin2
import com.liulishuo.lingodarwin.session.cache.entity.Translation
import com.liulishuo.lingodarwin.session.cache.entity.TranslationCoinConsumption
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.BitmapSaver
import com.liulishuo.lingodarwin.ui.util.setLeftDrawableRes
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import io.reactivex.Single
import rx.Completable

/**
 * Every cache call reads translationParameter and isMemoryCache, which are filled in
 * onViewCreated, so the click handlers and query helpers only work after the view exists.
 */
class ShowNoteGrammarFragment : BaseFragment() {

    companion object {
        /**
         * The Bundle keys written here must match the reads in onCreate, onViewCreated,
         * setupRecyclerView, goAsk and the explanationType delegate. A null activityId or
         * translationQueryParameter is stored as null, which later disables the ask screenshot or
         * every translation query.
         */
        fun newInstance(
                activityId: String?,
                noteList: List<Item>,
                hasSelectQa: Boolean,
                translationQueryParameter: TranslationQueryParameter?,
                isMemoryCache: Boolean,
                explanationType: Int
        ): ShowNoteGrammarFragment {
            val bundle = Bundle()
            // putParcelableArrayList takes an ArrayList, so the list is copied into one, and Item
            // must be Parcelable for this to compile.
            bundle.putParcelableArrayList("key_grammar_notes", ArrayList(noteList))
            bundle.putString("key_activity_id", activityId)
            bundle.putBoolean("key_has_selected_qa", hasSelectQa)
            bundle.putParcelable("key_translation_parameter", translationQueryParameter)
            bundle.putBoolean("key_is_memory_cache", isMemoryCache)
            bundle.putInt("extra_explanation_type", explanationType)
            val fragment = ShowNoteGrammarFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Identifies one translation entry in SessionCache2. Only queryTranslation uses isVideo, and
     * sessionId is used only in the click_translation analytics action.
     */
    data class TranslationQueryParameter(val performanceId: Long,
                                         val sessionSearchKey: String,
                                         val resourceId: String,
                                         val activityId: String,
                                         val isVideo: Boolean,
                                         val sessionId: String) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order is long, three strings, int flag, string, and createFromParcel reads in
         * the same order; changing one without the other mixes up the fields.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(performanceId)
            dest.writeString(sessionSearchKey)
            dest.writeString(resourceId)
            dest.writeString(activityId)
            // The boolean is written as 1 or 0, and createFromParcel treats any nonzero value as
            // true.
            dest.writeInt(if (isVideo) 1 else 0)
            dest.writeString(sessionId)
        }

        class ParameterCreator : Parcelable.Creator<TranslationQueryParameter> {
            override fun createFromParcel(source: Parcel): TranslationQueryParameter {
                // The !! assertions hold only for parcels written by writeToParcel, which writes
                // the non-null String properties.
                return TranslationQueryParameter(
                        source.readLong(),
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readInt() != 0,
                        source.readString()!!)
            }

            override fun newArray(size: Int): Array<TranslationQueryParameter?>
                    = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TranslationQueryParameter> = ParameterCreator()
        }
    }

    /**
     * Assigned in onCreateView and read by setupRecyclerView; using it before inflation throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View

    private var hasSelectedQa: Boolean = false
    /**
     * Passed by value into NoteAdapter in setupRecyclerView, so a callback set after that point
     * never reaches the adapter.
     */
    private var onConsumeDone: (() -> Unit)? = null
    private var isMemoryCache = false
    private var translationParameter: TranslationQueryParameter? = null
    /**
     * Read on first access in setupRecyclerView. requireArguments throws if the fragment has no
     * arguments, and a missing key yields 0.
     */
    private val explanationType by lazy { requireArguments().getInt("extra_explanation_type") }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here so it is ready when setupRecyclerView passes it to the adapter.
        hasSelectedQa = arguments?.getBoolean("key_has_selected_qa") ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        rootView = inflater
                .inflate(R.layout.fragment_show_note_grammar, container, false)
        // When the switch is on, the fragment returns the view given back by notifyViewCreated,
        // while rootView is still used for the findViewById lookups.
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.currentTime(), thanos_random_page_id_fragment_sakurajiang, rootView)
        } else {
            rootView
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both must be set before setupRecyclerView, because loadTranslations and the query
        // helpers read them.
        isMemoryCache = arguments?.getBoolean("key_is_memory_cache") ?: false
        translationParameter = arguments?.getParcelable("key_translation_parameter")
        SessionLogger.logDebug("ShowNoteGrammarFragment", "translationQueryParameter : $translationParameter")
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter is built and attached only while an activity is present; otherwise the
        // RecyclerView keeps no adapter.
        activity?.let { it ->
            val dataList = NoteAdapter(hasSelectedQa, it, onConsumeDone, goAsk)
            val grammarNotes = arguments?.getParcelableArrayList<Item>("key_grammar_notes")
            // The Line item is added before the notes only when there is at least one note, so an
            // empty or missing list gives no separator.
            if (grammarNotes != null && grammarNotes.isNotEmpty()) {
                dataList.add(Item.Line())
                dataList.addItems(grammarNotes)
            }
            // no ask item for explanation type 15
            if (explanationType != 15) {
                // Add last item ask
                dataList.add(Item.Ask())
            }
            // load translations; the runnable runs when the translation cannot be loaded
            loadTranslations(dataList, recyclerView, Runnable {
                // When notes exist, the fallback does no refresh; it only forces one for a list
                // holding just the ask item, or nothing.
                if (grammarNotes.isNullOrEmpty()) {
                    dataList.notifyDataSetChanged()
                }
            })
            // The adapter is attached after the translation subscription starts; the header is
            // added later from the subscription callback.
            recyclerView.adapter = dataList
        }
    }

    private fun loadTranslations(dataList: NoteAdapter, recyclerView: RecyclerView,
                                 task: Runnable) {
        // Without a context nothing is queried, and the fallback task does not run either.
        val ctx = context ?: return
        var translationView: View? = null
        // The chain works like this. On success, the header is inflated and the consumption record
        // is queried. A stored consumption means the text was already unlocked, so the zh text
        // shows directly. Otherwise the coin record decides: 0 free times gives the coin option,
        // any other count the free option, and a failed coin query the free option with a null
        // coin. If the translation itself fails, task runs instead.
        val disposable = queryTranslation()
                .observeOn(SchedulerProvider.main())
                .subscribe({ translation ->
                    translationView = LayoutInflater.from(ctx)
                            .inflate(R.layout.show_note_translation_layout, recyclerView, false)
                    translationView?.findViewById<TextView>(R.id.text_tv)?.apply {
                        text = translation.text
                    }
                    // The header is shown right away with only the main text; the zh text and
                    // buttons appear after the later queries.
                    dataList.addHeaderView(translationView)
                    dataList.notifyDataSetChanged()
                    val requestConsumptionDisposable = queryTranslationCoinConsumption()
                            .observeOn(SchedulerProvider.main())
                            .subscribe({ consumption ->
                                SessionLogger.logDebug(
                                        "ShowNoteGrammarFragment",
                                        "consumption is :$consumption"
                                )
                                // display zh text
                                translationView?.let {
                                    it.findViewById<TextView>(R.id.zh_text_tv)?.apply {
                                        visibility = View.VISIBLE
                                        text = translation.zhText
                                    }
                                }
                            }, {
                                SessionLogger.logWarn(
                                        "ShowNoteGrammarFragment",
                                        "consumption is null " +
                                                " because:$it"
                                )
                                // With a coin whose coinFlag is 2 the free option shows 2. With
                                // coinFlag 0 the coin option is bound.
                                val disposable = queryCoin()
                                        .observeOn(SchedulerProvider.main())
                                        .subscribe({ coin ->
                                            if (getFreeTimes(coin) == 0) {
                                                bindCoinOption(translationView, coin, translation)
                                            } else {
                                                bindFreeOption(translationView, coin, translation)
                                            }
                                        }, {
                                            SessionLogger.logWarn(
                                                    "ShowNoteGrammarFragment",
                                                    "coin is null " +
                                                            " because:$it"
                                            )
                                            bindFreeOption(translationView, null, translation)
                                        })
                                disposable.addToCompositeDisposable(this)
                            })
                    requestConsumptionDisposable.addToCompositeDisposable(this)
                }, { task.run() })
        disposable.addToCompositeDisposable(this)
    }

    // free look translation
    private fun bindFreeOption(translationView: View?, coin: Coin2?, translation: Translation) {
        translationView?.apply {
            val freeTitle = findViewById<TextView>(R.id.free_title_tv)
            freeTitle?.apply {
                visibility = View.VISIBLE
                val freeTimes: Int = getFreeTimes(coin)
                if (freeTimes >= 0) {
                    text = this@ShowNoteGrammarFragment.context?.getString(R.string.translation_free_title, freeTimes)
                } else {
                    // negative free times: title without a count
                    text = this@ShowNoteGrammarFragment.context?.getString(
                            R.string.translation_free_times_title
                    )
                }
            }
        }
        translationView?.apply {
            val freeBtn = findViewById<TextView>(R.id.free_btn)
            freeBtn?.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    showFreeTranslationView(translationView, coin, translation)
                    BehaviorTracker.trackClick(it)
                }
            }
        }
    }

    // bind coin option
    private fun bindCoinOption(translationView: View?, coin: Coin2, translation: Translation) {
        val coinCount: Int = getCoinBalance(coin)
        translationView?.apply {
            val coinCountTv = findViewById<TextView>(R.id.coin_count_tv)
            coinCountTv?.apply {
                visibility = View.VISIBLE
                text = this@ShowNoteGrammarFragment.context?.getString(R.string.coin_count, coinCount)
            }
        }
        translationView?.apply {
            val coinBtn = findViewById<TextView>(R.id.coin_btn)
            coinBtn?.apply {
                visibility = View.VISIBLE
                text = this@ShowNoteGrammarFragment.context?.getString(R.string.translation_coin, coin.coinType)
                if (coinCount >= coin.coinType) {
                    setOnClickListener {
                        coinLookTranslation(translationView, coin, translation)
                        BehaviorTracker.trackClick(it)
                    }
                } else {
                    setBackgroundResource(R.drawable.bg_gray_corner_17_5_dp)
                    setLeftDrawableRes(R.drawable.darwin_ic_coin_m_disable)

                }
            }
        }
    }

    /**
     * For example, coinCount 20, coinSource 5 and totalCoinCount 3 give a balance of 20 - 5 + 3 =
     * 18.
     */
    private fun getCoinBalance(coin: Coin2) = coin.coinCount - coin.coinSource + ExerciseStats
            .totalCoinCount()

    private fun getFreeTimes(coin: Coin2?): Int {
        // A missing coin record is treated as 3 free views, which is why a failed coin query still
        // offers the free option.
        return coin?.coinFlag ?: 3
    }


    /**
     * Reveals the zh text and hides the free title and button before anything is written, so the
     * UI does not wait for the cache.
     */
    private fun showFreeTranslationView(translationView: View?, coin: Coin2?,
                                        translation: Translation) {
        translationView?.apply {
            val zhText = findViewById<TextView>(R.id.zh_text_tv)
            zhText?.apply {
                text = translation.zhText
                visibility = View.VISIBLE
            }
        }
        translationView?.apply {
            val freeTitle = findViewById<TextView>(R.id.free_title_tv)
            freeTitle?.apply {
                visibility = View.GONE
            }
        }
        translationView?.apply {
            val freeBtn = findViewById<TextView>(R.id.free_btn)
            freeBtn?.apply {
                visibility = View.GONE
            }
        }
        SessionLogger.logDebug("ShowNoteGrammarFragment", "free look translation")
        (activity as? UmsActionHost)?.doUmsAction(
                "click_translation",
                "darwin_session_id" to (translationParameter?.sessionId ?: ""),
                "darwin_activity_id" to (translationParameter?.activityId ?: ""),
                "coin_amount" to "0"
        )

        // With coinFlag 2, markEntry stores 1 remaining. The cache write runs fire-and-forget,
        // while updateConsumption(0) is called right away, so the next load takes the
        // consumption-success branch. A null coin writes nothing.
        coin?.let { it ->
            SessionLogger.logDebug("ShowNoteGrammarFragment", "consume free times start")
            SessionCache2.getCache(isMemoryCache)
                    .markEntry(it.performanceId, it.sessionSearchKey, it.coinFlag - 1)
                    .doOnComplete { SessionLogger.logDebug("ShowNoteGrammarFragment", "consume free times success") }
                    .doOnError { SessionLogger.logWarn("ShowNoteGrammarFragment", "consume free times failed:$it") }
                    .subscribe()
            updateConsumption(0)
        }
    }

    /**
     * With a coin, the cache is charged, consumption is recorded, and after the animation the
     * balance text drops and the zh text appears; the coin count and button stay visible. Without
     * a coin, the coin controls are hidden and the zh text is shown immediately.
     */
    private fun coinLookTranslation(view: View?, coin: Coin2?, translation: Translation) {
        val showTranslationViewAction = {
            view?.findViewById<View>(R.id.coin_count_tv)?.visibility = View.GONE
            view?.findViewById<View>(R.id.coin_btn)?.visibility = View.GONE
        }
        val showZhTextViewAction = {
            view?.findViewById<TextView>(R.id.zh_text_tv)?.apply {
                text = translation.zhText
                visibility = View.VISIBLE
            }
        }
        // Updates the balance text and returns an already completed Completable, so andThen
        // finishes right after the text changes.
        val coinLoseAnimation = { coinCount: Int ->
            view?.findViewById<TextView>(R.id.coin_count_tv)?.apply {
                text = context.getString(R.string.coin_count, coinCount)
            }
            Completable.complete()
        }
        (activity as? UmsActionHost)?.doUmsAction(
                "click_translation",
                "darwin_session_id" to (translationParameter?.sessionId ?: ""),
                "darwin_activity_id" to (translationParameter?.activityId ?: ""),
                "coin_amount" to "${coin?.coinType ?: ""}"
        )
        // consume coins
        coin?.let { coin2 ->
            SessionLogger.logDebug("ShowNoteGrammarFragment", "consume free times start")
            // For example, coinSource 5 and coinType 2 pass 7 to removeEntry.
            val consumeCoinCount = coin2.coinSource + coin2.coinType
            SessionCache2.getCache(isMemoryCache)
                    .removeEntry(coin2.performanceId, coin2.sessionSearchKey, consumeCoinCount)
                    .doOnComplete {
                        SessionLogger.logDebug("ShowNoteGrammarFragment", "consume coin success")
                        // The coin event is sent only after the cache removal completes; a failed
                        // removal only logs a warning.
                        sendConsumeCoinEvent(coin2.coinType)
                    }
                    .doOnError { SessionLogger.logWarn("ShowNoteGrammarFragment", "consume coin failed:$it") }
                    .subscribe()
            // Recorded immediately with coinType, without waiting for removeEntry to finish.
            updateConsumption(coin2.coinType)
            val totalDisposable = animateCoinLose(view, coin2)
                    .andThen(coinLoseAnimation(getCoinBalance(coin2) - coin2.coinType))
            // The zh text appears only when the animation and the text update complete.
            totalDisposable.subscribeWithLog { showZhTextViewAction() }
        } ?: run {
            showTranslationViewAction()
            showZhTextViewAction()
        }
    }

    /**
     * The replica text becomes the negative cost, such as -2, and fades while rising 35dp over 600
     * ms. translationY is reset to 0 first, so a repeat starts from the same place. A missing view
     * or replica yields a completed Completable so the chain still proceeds.
     */
    private fun animateCoinLose(view: View?, coin: Coin2): Completable {
        val tvConsumeCoin = view?.findViewById<TextView>(R.id.coin_consume_count_replica)
        tvConsumeCoin?.let {
            it.text = (-(coin.coinType)).toString()
            return it.toAnimatorCompletable { tv ->
                tv.visibility = View.VISIBLE
                tv.translationY = 0F
                tv.animate()
                        .alpha(0F)
                        .translationY(DensityUtil.dpToPxFloat(context, -35F))
                        .setDuration(600)
            }
        } ?: return Completable.complete()
    }

    /**
     * Saves the record that queryTranslationCoinConsumption later reads, keyed by the same
     * parameter fields; 0 marks a free view. Without a translationParameter nothing is saved.
     */
    private fun updateConsumption(consumeCount: Int) {
        SessionLogger.logDebug("ShowNoteGrammarFragment", "updateConsumption start ")
        translationParameter?.let {
            val consumption = TranslationCoinConsumption(
                    performanceId = it.performanceId,
                    sessionSearchKey = it.sessionSearchKey,
                    resourceId = it.resourceId,
                    activityID = it.activityId,
                    coinCount = consumeCount)
            SessionLogger.logDebug("ShowNoteGrammarFragment", "updateConsumption")
            SessionCache2.getCache(isMemoryCache)
                    .saveEntity(consumption)
                    .doOnError { SessionLogger.logWarn("ShowNoteGrammarFragment", "updateConsumption failed:$it") }
                    .subscribe()
        }
    }

    /**
     * With no translationParameter, fromCallable returning null is delivered by RxJava 2 as a
     * NullPointerException error, so loadTranslations runs its fallback task.
     */
    private fun queryTranslation(): Single<Translation> {
        return translationParameter?.let {
            SessionCache2.getCache(isMemoryCache)
                    .getEntityList(it.performanceId, it.sessionSearchKey, it.resourceId,
                            it.isVideo)
        } ?: Single.fromCallable { null }
    }

    /**
     * As in queryTranslation, a missing parameter turns into an error, which makes
     * loadTranslations bind the free option with a null coin.
     */
    private fun queryCoin(): Single<Coin2> {
        return translationParameter?.let {
            SessionCache2.getCache(isMemoryCache)
                    .getSentence(it.performanceId, it.sessionSearchKey)
        } ?: Single.fromCallable { null }
    }

    /**
     * A missing parameter or a failed lookup both go to the error branch, which then queries the
     * coin record.
     */
    private fun queryTranslationCoinConsumption(): Single<TranslationCoinConsumption> {
        return translationParameter?.let {
            SessionCache2.getCache(isMemoryCache)
                    .getEntity(it.performanceId, it.sessionSearchKey,
                            it.resourceId, it.activityId)
        } ?: Single.fromCallable { null }
    }


    /**
     * The event carries the negated count, so coinType 2 becomes -2, with source translation. It
     * is delivered only when the host is a SessionActivity with a non-null eventHandler.
     */
    private fun sendConsumeCoinEvent(consumeCoinCount: Int) {
        SessionLogger.logDebug("ShowNoteGrammarFragment", "notify consume coin,consumeCoinCount:$consumeCoinCount")
        translationParameter?.let {
            val event = ActivityEventFactory.coinEvent(it.activityId, -consumeCoinCount,
                    "translation")
            (activity as? SessionActivity)?.eventHandler?.onEvent(event, null)
        }
    }

    /**
     * Must be called before the view is created, since setupRecyclerView hands the current value
     * to NoteAdapter.
     */
    fun setOnConsumeDone(onConsumeDone: (() -> Unit)?) {
        this.onConsumeDone = onConsumeDone
    }

    /**
     * Passed to NoteAdapter and does nothing unless the activity id argument is present. The ask
     * action casts requireContext rather than the activity.
     */
    private val goAsk: (View) -> Unit = { _ ->
        // 截屏使用
        arguments?.getString("key_activity_id")?.let {
            val umsActionDelegate = requireContext() as? UmsActionHost
            umsActionDelegate?.doUmsAction("click_ask", "activity_id" to it)
            // 截图
            activity?.window?.decorView?.toBitmapByDrawCanvas()?.let { bitmap ->
                val file = AppConstants.getScreenShotDir(requireContext())
                val path = BitmapSaver.save(bitmap, file)
                if (path != null) {
                    (activity as? BaseExerciseActivity)?.startTipAskActivity(path)
                }
            }
        }
    }
}
