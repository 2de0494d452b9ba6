/*
 * Shows a finished session's report from the extras that launch packs into the intent. onCreate
 * reads them through lazy properties and builds the Adapter's rows from the SessionReportModel. It
 * also inflates a header and a footer around those rows, postpones the enter transition until the
 * header's layout listener runs, and broadcasts the finish action. onResume fetches the collected
 * activities again on every resume. Inside Adapter, the knowledge and vocabulary rows expand in
 * place by inserting child rows, and one FaultTipAdapter per activity backs the fault row's tip
 * list.
 */
package com.liulishuo.lingodarwin.session.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RawRes
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.lingodarwin.api.BannerListModel
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.rx.DWSchedulers2
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.api.NCCSessionResultContent
import com.liulishuo.lingodarwin.session.collection.api.CollectionApi
import com.liulishuo.lingodarwin.session.contract.AccuracyConfig
import com.liulishuo.lingodarwin.session.model.BellTrial
import com.liulishuo.lingodarwin.session.model.CorrectFaultResult
import com.liulishuo.lingodarwin.session.model.KnowledgePoint
import com.liulishuo.lingodarwin.session.model.OralTip
import com.liulishuo.lingodarwin.session.model.SessionReportModel
import com.liulishuo.lingodarwin.session.model.Vocabulary
import com.liulishuo.lingodarwin.session.util.joinBriefsToString
import com.liulishuo.lingodarwin.session.widget.ReportCollectedActivityView
import com.liulishuo.lingodarwin.session.widget.ReportStudyTimeView
import com.liulishuo.lingodarwin.session.widget.ReportWordView
import com.liulishuo.lingodarwin.session.widget.SessionReportSummaryItemContainer
import kotlinx.android.synthetic.main.activity_session_report.*

/**
 * The session report, opened from SessionResultActivity's continue: the result's header (correct
 * rate, coins, exp), the report's lists through [Adapter], the study time and the collected
 * activities. Once created it sends the finish broadcast, so the result screen under the
 * shared-element transition finishes.
 */
class SessionReportActivity : LightStatusBarActivity() {

    /** The report's look for the result's accuracy band: the lottie that the header plays. */
    class ReportTheme(@RawRes val lottieAsset: Int)

    // Read on first access from the launch intent, here first through initUmsContext in onCreate;
    // a missing extra becomes an empty id.
    val sessionId by lazy { intent.getStringExtra(EXTRA_SESSION_ID) ?: "" }
    // Defaults to 1 when the extra is absent; only the value 16 changes the header, by hiding the
    // exp text.
    val sessionType by lazy { intent.getIntExtra(EXTRA_COURSE_TYPE, 1) }
    // Defaults to 0 when absent; it is passed with sessionId to the collection fetch in each
    // onResume.
    val sessionTimestampUsec by lazy { intent.getLongExtra(EXTRA_SESSION_TIMESTAMP_USEC, 0L) }
    // The !! throws if the activity is started without this extra; launch always puts it because
    // its parameter is non-null.
    private val accuracyConfig by lazy { intent.getParcelableExtra<AccuracyConfig>(EXTRA_ACCURACY_CONFIG)!! }
    // Built lazily from the config's lottieBackgroundId, so the intent is read only when the theme
    // is first asked for.
    val reportTheme by lazy { ReportTheme(accuracyConfig.lottieBackgroundId) }
    // One instance per activity, so the tips handed over by the fault row's more click live on
    // when RecyclerView rebinds that row.
    val faultTipAdapter = FaultTipAdapter()
    // Assigned from the footer in onCreate, which runs before onResume starts the collection
    // fetch.
    lateinit var activityCollectView: ReportCollectedActivityView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before recyclerView, the synthetic view reference, is used below.
        setContentView(R.layout.activity_session_report)
        // the shared summary lands once the header is laid out (GlobalLayoutListener)
        supportPostponeEnterTransition()
        initUmsContext("darwin", "session_report", Pair("darwin_session_id", sessionId))
        // The report extra is required; without it the !! throws before any view is built.
        val model = intent.getParcelableExtra<SessionReportModel>(EXTRA_REPORT)!!
        // The safe cast yields null when the extra is missing or of another type, and orEmpty then
        // adds no banner rows.
        val banner = intent.getSerializableExtra(EXTRA_BANNER) as? BannerListModel
        // The Adapter builds its whole row list in its init block, so the model must be complete
        // here.
        val adapter = Adapter(this, model, banner?.banner.orEmpty())
        recyclerView.adapter = adapter

        // Inflating against recyclerView with attach false gives the header the list's layout
        // params without adding it to the list.
        val header = LayoutInflater.from(this).inflate(R.layout.view_session_report_header, recyclerView, false)
        header.findViewById<ImageView>(R.id.session_report_summary_image).setImageResource(accuracyConfig.summaryImageId)
        header.findViewById<TextView>(R.id.session_report_summary_text).text = accuracyConfig.summaryText
        // For example, an accuracyValue of 85 is formatted into the shared correct-rate string.
        header.findViewById<TextView>(R.id.session_report_correct_rate_text).text =
            getString(R.string.ncc_session_result_correct_rate, accuracyConfig.accuracyValue)
        header.findViewById<TextView>(R.id.session_report_coin_text).text =
            getString(R.string.session_report_coin, intent.getIntExtra(EXTRA_TOTAL_COIN, 0))
        header.findViewById<TextView>(R.id.session_report_exp_text).apply {
            text = getString(R.string.session_report_exp, accuracyConfig.expValue)
            // Applies the same rule as shouldHideExp: course type 16 hides the exp text, and every
            // other type shows it.
            visibility = if (shouldHideExp(sessionType)) View.GONE else View.VISIBLE
        }
        // The listener is given the header, this activity and the model.
        header.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(header, this, model))
        // Registered after all header texts are set, so the first bind shows the filled header.
        adapter.setHeaderView(header)

        // The footer reuses the milestone report footer layout, which holds both the
        // collected-activity view and the study-time view.
        val footer = LayoutInflater.from(this).inflate(R.layout.view_milestone_report_footer, recyclerView, false)
        activityCollectView = footer.findViewById(R.id.collected_activity_layout)
        footer.findViewById<ReportStudyTimeView>(R.id.reportStudyTimeView).setStudyTime(model.studyTime)
        adapter.addFooterView(footer)

        // Sent last, once the report's views exist; receivers must listen on the same
        // getFinishAction string.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(getFinishAction(this)))
    }

    // Each resume starts a new fetch. The subscription is added to the activity's composite
    // disposable, and results are handled on the main scheduler.
    override fun onResume() {
        super.onResume()
        // fetched on each resume, so coming back from the collection exercise shows what is left
        DWApi.getService(CollectionApi::class.java)
            .fetchActivityCollection(sessionTimestampUsec, sessionId)
            .observeOn(DWSchedulers2.main())
            .subscribe(ActivityCollectConsumer(this), MilestoneReportActivity.ErrorConsumer.errorHandler)
            .addToCompositeDisposable(this)
    }

    /** Course type 16 shows no exp (as on the result page). */
    fun shouldHideExp(sessionType: Int): Boolean = sessionType == 16

    /** The fault tips, handed over by the fault row's "more" (FaultMoreClickListener). */
    class FaultTipAdapter : BaseQuickAdapter<CorrectFaultResult.ResultTip, BaseViewHolder>(R.layout.view_session_report_fault_tip, null) {

        /**
         * setNewData replaces the whole tip list rather than appending to it.
         */
        fun updateTips(tips: List<CorrectFaultResult.ResultTip>) = setNewData(tips)

        /**
         * Only note items of TYPE_TEXT are shown, one per line. For example, [text "a", another
         * type, text "b"] renders as "a\nb".
         */
        override fun convert(helper: BaseViewHolder, item: CorrectFaultResult.ResultTip) {
            helper.setText(R.id.faultTipTitle, item.title)
            helper.setText(R.id.faultTipContent, item.noteItem
                .filter { it.type == CorrectFaultResult.NoteItem.TYPE_TEXT }.joinToString("\n") { it.content })
        }
    }

    /**
     * The report's rows: the knowledge points (a summary, "more" lists each with its examples), the
     * bell trial, the vocabularies (their words, "more" lists each), expressions and oral tips,
     * phrases, the faults (their "more" shows the tips) and the banners.
     */
    class Adapter(
        val activity: SessionReportActivity,
        private val model: SessionReportModel,
        banners: List<BannerListModel.Banner>
    ) : BaseMultiItemQuickAdapter<Adapter.Item, BaseViewHolder>(null) {

        /**
         * value is null for summary rows such as KNOWLEDGE, VOCABULARY, ORAL_TIPS, SURVIVAL_TIPS
         * and FAULT, which read the model directly.
         */
        class Item(private val type: Int, val value: Any? = null) : MultiItemEntity {
            override fun getItemType() = type
        }

        /**
         * Registers one layout per row type, with both tip types sharing a layout. It then adds
         * each section in a fixed order, and only when that section has data. For example, 2
         * knowledge points, a bell with no conversion, 3 vocabularies, no expressions, orals or
         * phrases, 1 fault tip and 2 banners give [KNOWLEDGE, VOCABULARY, FAULT, BANNER, BANNER].
         */
        init {
            addItemType(KNOWLEDGE, R.layout.view_session_report_knowledge)
            addItemType(KNOWLEDGE_POINT, R.layout.view_session_report_knowledge_point)
            addItemType(BELL_TRIAL, R.layout.view_session_report_bell_trial)
            addItemType(VOCABULARY, R.layout.view_session_report_vocabulary)
            addItemType(WORD, R.layout.view_session_report_word)
            addItemType(ORAL_TIPS, R.layout.view_session_report_tips)
            addItemType(SURVIVAL_TIPS, R.layout.view_session_report_tips)
            addItemType(FAULT, R.layout.view_session_report_fault)
            addItemType(BANNER, R.layout.view_session_report_banner)
            val items = mutableListOf<Item>()
            if (model.knowledgePoints.isNotEmpty()) items += Item(KNOWLEDGE)
            // A bell trial row appears only when it has a conversion, and the bell itself is
            // stored as the row's value.
            model.bell?.conversion?.let { items += Item(BELL_TRIAL, model.bell) }
            if (!model.vocabularies.isNullOrEmpty()) items += Item(VOCABULARY)
            if (!model.expressions.isNullOrEmpty() || !model.orals.isNullOrEmpty()) items += Item(ORAL_TIPS)
            if (!model.phrases.isNullOrEmpty()) items += Item(SURVIVAL_TIPS)
            // Unlike the other sections, the fault tips are read without a null check.
            if (model.result.fault.tips.isNotEmpty()) items += Item(FAULT)
            banners.forEach { items += Item(BANNER, it) }
            setNewData(items)
        }

        /**
         * Forwards to the activity's doUmsAction.
         */
        fun umsAction(action: String, params: Map<String, Any?>?) = activity.doUmsAction(action, params)

        /** Lists each knowledge point with its examples under the knowledge row. */
        fun expandKnowledge() = expand(KNOWLEDGE, model.knowledgePoints.map { Item(KNOWLEDGE_POINT, it) })

        /** Lists each word under the vocabulary row. */
        fun expandVocabulary() = expand(VOCABULARY, model.vocabularies.orEmpty().map { Item(WORD, it) })

        /**
         * Inserts the rows right after the first row of the given type. With data [KNOWLEDGE,
         * VOCABULARY, FAULT], expanding 3 words inserts at index 2. If no row of that type exists,
         * indexOfFirst returns -1 and the rows go to index 0.
         */
        private fun expand(type: Int, rows: List<Item>) {
            addData(data.indexOfFirst { it.itemType == type } + 1, rows)
        }

        /**
         * Each row type reads its own data: summary rows read the model, and child rows cast
         * item.value to the type their constructor stored.
         */
        override fun convert(helper: BaseViewHolder, item: Item) {
            when (item.itemType) {
                KNOWLEDGE -> {
                    val container = helper.getView<SessionReportSummaryItemContainer>(R.id.knowledge_summary_item_container)
                    container.setData(model.knowledgePoints)
                    // Whether the row is collapsed is derived from the data, not stored. Once any
                    // KNOWLEDGE_POINT row exists, a rebind hides both the summary and more.
                    val collapsed = data.none { it.itemType == KNOWLEDGE_POINT }
                    container.visibility = if (collapsed) View.VISIBLE else View.GONE
                    // The more button is visible exactly when the summary container is, so an
                    // expanded row offers no more.
                    helper.getView<View>(R.id.knowledgeMore).visibility = container.visibility
                    // The listener gets the container, this adapter and the holder.
                    helper.getView<View>(R.id.knowledgeMore).setOnClickListener(KnowledgeMoreClickListener(container, this, helper))
                    val tipIcon = helper.getView<ImageView>(R.id.knowledgeTipIcon)
                    tipIcon.setOnClickListener(TipClickListener(activity.getString(R.string.session_report_knowledge_tip), tipIcon, activity, model))
                }
                KNOWLEDGE_POINT -> {
                    val point = item.value as KnowledgePoint
                    // Titles go through HTML parsing, and the examples are joined with <br>, so
                    // each example shows on its own line.
                    helper.setText(R.id.knowledgeLabel, HtmlUtils.fromHtml(point.title))
                    helper.setText(R.id.knowledgeExamples, HtmlUtils.fromHtml(point.examples.joinToString("<br>") { it.example }))
                }
                BELL_TRIAL -> {
                    val bell = item.value as BellTrial
                    helper.setText(R.id.bellTitle, bell.title)
                    // Safe calls remain even though init adds this row only when conversion is
                    // non-null.
                    helper.setText(R.id.bellTip, bell.conversion?.tip)
                    helper.setText(R.id.trialButton, bell.conversion?.label)
                    // A null kpName or lessonID is passed as an empty string.
                    helper.getView<View>(R.id.trialButton).setOnClickListener(
                        TrialButtonClickListener(bell.kpName ?: "", bell.conversion?.lessonID ?: "", this, helper))
                }
                VOCABULARY -> {
                    val summary = helper.getView<TextView>(R.id.vocabularySummary)
                    // Joined with the default ", " separator; for example, "apple" and "pear" show
                    // as "apple, pear".
                    summary.text = model.vocabularies.orEmpty().joinToString { it.word }
                    // As with knowledge, any WORD row in data means the vocabulary row is already
                    // expanded.
                    val collapsed = data.none { it.itemType == WORD }
                    summary.visibility = if (collapsed) View.VISIBLE else View.GONE
                    helper.getView<View>(R.id.vocabularyMore).visibility = summary.visibility
                    helper.getView<View>(R.id.vocabularyMore).setOnClickListener(VocabularyMoreClickListener(summary, this, helper))
                }
                WORD -> {
                    // The last flag is true for the word equal to the model's last vocabulary,
                    // compared with ==, which calls equals.
                    val word = item.value as Vocabulary
                    (helper.itemView as ReportWordView).bind(word.word, word.joinBriefsToString(), word == model.vocabularies?.lastOrNull())
                }
                // A fresh binder is made on each bind; binders hold no state beyond the outer
                // adapter's model.
                ORAL_TIPS -> OralTipsBinder().bind(helper)
                SURVIVAL_TIPS -> SurvivalTipsBinder().bind(helper)
                FAULT -> {
                    // The count shown is fault.number, not the size of the tip list.
                    helper.setText(R.id.faultCount, activity.getString(R.string.session_report_fault, model.result.fault.number))
                    // The shared activity adapter is attached on each bind.
                    helper.getView<RecyclerView>(R.id.faultRecyclerView).adapter = activity.faultTipAdapter
                    // The listener gets the more button, the divider, the tips title and the
                    // activity.
                    helper.getView<View>(R.id.faultMore).setOnClickListener(FaultMoreClickListener(
                        helper.getView(R.id.faultMore), helper.getView(R.id.faultDivider), helper.getView(R.id.faultTipsTitle), activity, model))
                }
                BANNER -> {
                    val banner = item.value as BannerListModel.Banner
                    val image = helper.itemView as ImageView
                    // The banner image is loaded from its coverUrl; the click listener gets the
                    // banner, the activity and the image.
                    image.loadImgFromNetWork(banner.coverUrl)
                    image.setOnClickListener(BannerClickListener(banner, activity, image))
                }
            }
        }

        /** The expressions and oral tips row: an English line over its Chinese one for each. */
        inner class OralTipsBinder {
            /**
             * Expressions become OralTips with null en or zh turned into empty strings, and the
             * orals are appended after them. For example, 2 expressions and 1 oral give 3 tips,
             * expressions first.
             */
            fun bind(helper: BaseViewHolder) {
                helper.setText(R.id.tipsTitle, R.string.session_report_expressions)
                val tips = model.expressions.orEmpty().map { OralTip(it.en.orEmpty(), it.zh.orEmpty()) } + model.orals.orEmpty()
                helper.getView<RecyclerView>(R.id.tipsRecyclerView).adapter = OralTipAdapter(R.layout.view_session_report_simple, tips, this)
            }
        }

        /** The phrases row: an English line over its Chinese one for each. */
        inner class SurvivalTipsBinder {
            /**
             * Shares the tips layout with the oral row; only the title and the list's adapter
             * differ.
             */
            fun bind(helper: BaseViewHolder) {
                helper.setText(R.id.tipsTitle, R.string.session_report_phrases)
                helper.getView<RecyclerView>(R.id.tipsRecyclerView).adapter =
                    SurvivalTipAdapter(R.layout.view_session_report_simple, model.phrases.orEmpty(), this)
            }
        }

        /**
         * These ids key both addItemType and Item, so each must stay distinct.
         */
        companion object {
            const val KNOWLEDGE = 1
            const val KNOWLEDGE_POINT = 2
            const val BELL_TRIAL = 3
            const val VOCABULARY = 4
            const val WORD = 5
            const val ORAL_TIPS = 6
            const val SURVIVAL_TIPS = 7
            const val FAULT = 8
            const val BANNER = 9
        }
    }

    // These keys are shared by launch, which writes the extras, and the lazy properties and
    // onCreate, which read them.
    companion object {
        private const val EXTRA_SESSION_ID = "session_id"
        private const val EXTRA_RESULT = "session_result"
        private const val EXTRA_REPORT = "session_report"
        private const val EXTRA_ACCURACY_CONFIG = "accuracy_config"
        private const val EXTRA_TOTAL_COIN = "total_coin"
        private const val EXTRA_SESSION_FROM = "extra_session_from"
        private const val EXTRA_SESSION_TIMESTAMP_USEC = "session_timestamp_usec"
        private const val EXTRA_BANNER = "banner"
        private const val EXTRA_COURSE_TYPE = "extra_course_type"

        /**
         * The action is scoped to the app's package: for "com.example" it is
         * "com.example.session_report.finish".
         */
        fun getFinishAction(context: Context): String = context.packageName + ".session_report.finish"

        /** bundle is the shared-element transition's options (null up to API 21). */
        fun launch(context: Context, sessionId: String, result: NCCSessionResultContent,
                   report: SessionReportModel, accuracyConfig: AccuracyConfig, totalCoin: Int,
                   bundle: Bundle?, sessionFrom: Int, sessionTimestampUsec: Long,
                   banner: BannerListModel?, courseType: Int) {
            // The cast selects putExtra's Parcelable overload; it throws at run time if the result
            // is not Parcelable.
            val intent = Intent(context, SessionReportActivity::class.java)
                .putExtra(EXTRA_SESSION_ID, sessionId)
                .putExtra(EXTRA_RESULT, result as android.os.Parcelable)
                .putExtra(EXTRA_REPORT, report)
                .putExtra(EXTRA_ACCURACY_CONFIG, accuracyConfig)
                .putExtra(EXTRA_TOTAL_COIN, totalCoin)
                .putExtra(EXTRA_SESSION_FROM, sessionFrom)
                .putExtra(EXTRA_SESSION_TIMESTAMP_USEC, sessionTimestampUsec)
                .putExtra(EXTRA_BANNER, banner)
                .putExtra(EXTRA_COURSE_TYPE, courseType)
            // bundle is passed as the start options; with null, the activity opens without shared
            // elements.
            context.startActivity(intent, bundle)
        }
    }
}
