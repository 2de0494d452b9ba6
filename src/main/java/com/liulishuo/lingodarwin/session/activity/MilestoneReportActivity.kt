/*
 * Shows a milestone report built from a MilestoneReportModel passed in the intent. The report is a
 * list with a header of images and texts and a footer with study time and collected activities.
 * The collected-activities part is fetched from the network on every resume and bound into the
 * footer view that initFooter stored. The continue button reports a not-passed milestone result
 * through RoadMapApi and closes the page, while back presses do nothing. Fetch errors are only
 * logged.
 */
package com.liulishuo.lingodarwin.session.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.cc.word.api.WordApi
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.rx.DWSchedulers2
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.roadmap.api.ResultType
import com.liulishuo.lingodarwin.roadmap.api.RoadMapApi
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.collection.CollectionExerciseActivity
import com.liulishuo.lingodarwin.session.collection.api.CollectionApi
import com.liulishuo.lingodarwin.session.model.ActivityCollectData
import com.liulishuo.lingodarwin.session.model.MilestoneReportModel
import com.liulishuo.lingodarwin.session.widget.ReportCollectedActivityView
import com.liulishuo.lingodarwin.session.widget.ReportStudyTimeView
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_milestone_report.*

class MilestoneReportActivity : LightStatusBarActivity() {
    companion object {

        /**
         * This is the only entry point shown. Its three extra keys match those read by model,
         * sessionKey and initData.
         */
        fun start(
            context: Context,
            milestoneReportModel: MilestoneReportModel,
            sessionKey: String?,
            sessionTimestamp: Long
        ) {
            context.startActivity(
                Intent(context, MilestoneReportActivity::class.java)
                    .putExtra("extra.milestone_report", milestoneReportModel)
                    .putExtra("session_timestamp", sessionTimestamp)
                    .putExtra("extra_session_key", sessionKey)
            )
        }
    }

    // Read in initData and 0 if absent. It is used both for the collection fetch and for launching
    // the collection exercise.
    private var sessionTimestamp = 0L

    private val adapter by lazy { MilestoneReportAdapter() }

    // The model is read from the intent once, on first access, which happens in initView.
    private val model by lazy {
        intent.getParcelableExtra<MilestoneReportModel>("extra.milestone_report")
    }

    // Falls back to an empty string when the extra is absent, so the tracking context below always
    // gets a non-null value.
    private val sessionKey by lazy { intent.getStringExtra("extra_session_key") ?: "" }

    // Set in initFooter during onCreate, before any fetch from onResume can deliver data into it.
    private lateinit var activityCollectedActivityView: ReportCollectedActivityView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_milestone_report)
        // initData runs first so sessionTimestamp is set before onResume uses it for the fetch.
        initData()
        initView()
        initUmsContext("darwin", "ma_report", "sessionKey" to sessionKey)
        ServiceLocator.getService(HomeApi::class.java).trackEvent("darwin_milestone_report")
    }

    override fun onResume() {
        super.onResume()
        // Because the fetch repeats on each resume, returning from the collection exercise
        // refreshes the footer. Results are delivered on the main thread, and the subscription is
        // tied to this activity through addToCompositeDisposable.
        DWApi.getService(CollectionApi::class.java)
            .fetchActivityCollection(sessionTimestamp, "")
            .observeOn(DWSchedulers2.main())
            .subscribe(CollectDataConsumer(), ErrorConsumer.errorHandler)
            .addToCompositeDisposable(this)
    }

    // the back key is ignored on the report page
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the word service when this page is destroyed.
        ServiceLocator.getService(WordApi::class.java).release()
    }

    private fun initView() {
        // The adapter receives the model before the header and footer are attached.
        adapter.setReportModel(model)

        recyclerView.adapter = adapter

        // The list is passed as parent only for layout params; attachToRoot is false because the
        // adapter adds the view itself.
        val headerView = LayoutInflater.from(this).inflate(
            R.layout.view_milestone_report_header,
            recyclerView,
            false
        )

        with(headerView) {
            //report background image
            val image = findViewById<ImageView>(R.id.milestoneReportImage)
            image.loadImgFromNetWork(model.backgroundImageUri)

            //report icon
            val icon = findViewById<ImageView>(R.id.milestoneReportIcon)
            icon.loadImgFromNetWork(model.icon)

            //report title
            val title = findViewById<TextView>(R.id.milestoneTitle)
            title.text = model.title

            //report subtitle
            val subtitle = findViewById<TextView>(R.id.milestoneSubtitle)
            subtitle.text = model.subTitle

            //report tip
            val tip = findViewById<TextView>(R.id.milestoneTip)
            tip.text = model.desc
        }

        adapter.setHeaderView(headerView)

        initFooter()

        continue_btn.setOnClickListener {
            // Always reports the assessment as not passed, then logs the click.
            finishAssessment(false)
            BehaviorTracker.instance.trackClick(it)
        }
    }

    private fun initData() {
        sessionTimestamp = intent.getLongExtra("session_timestamp", 0)
    }

    private fun initFooter() {
        val footerView = LayoutInflater.from(this).inflate(
            R.layout.view_milestone_report_footer,
            recyclerView,
            false
        )
        activityCollectedActivityView = footerView.findViewById(R.id.collected_activity_layout)
        val studyTimeView: ReportStudyTimeView =
            footerView.findViewById(R.id.reportStudyTimeView)
        studyTimeView.setStudyTime(model.studyTime)
        adapter.addFooterView(footerView)
    }

    private fun finishAssessment(assessmentPassed: Boolean = false) {
        // The result is reported before finish, so it is sent even as the page closes.
        ServiceLocator.getService(RoadMapApi::class.java).reportResult(assessmentPassed, ResultType.MILESTONE_ASSESSMENT)
        finish()
    }

    // Each emitted value is cast to ActivityCollectData and bound to the footer. Its click
    // callback opens the collection exercise with the same session timestamp.
    inner class CollectDataConsumer<T : Any> : Consumer<T> {
        override fun accept(t: T) {
            activityCollectedActivityView.bind(t as ActivityCollectData) {
                CollectionExerciseActivity.launch(this@MilestoneReportActivity, "", sessionTimestamp)
            }
        }
    }

    // One shared instance, errorHandler, serves as the error callback. It logs the throwable with
    // a fixed tag instead of letting the error propagate.
    class ErrorConsumer<T : Any> : Consumer<Throwable> {
        companion object {
            val errorHandler = ErrorConsumer<Any>()
        }

        override fun accept(throwable: Throwable) {
            AppLogger.error("RxExtensions", throwable, "Single2.onError")
        }
    }

}
