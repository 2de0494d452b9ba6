package com.liulishuo.lingodarwin.session.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.roadmap.api.ResultType
import com.liulishuo.lingodarwin.roadmap.api.RoadMapApi
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.SessionTypeMapper
import com.liulishuo.lingodarwin.session.api.NCCSessionResultContent
import com.liulishuo.lingodarwin.session.contract.SessionResultContract
import com.liulishuo.lingodarwin.session.model.MilestoneReportModel
import com.liulishuo.lingodarwin.session.presenter.MilestoneResultPresenter
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.plugin.ServiceLocator

/**
 * The result of a milestone session (explanation type 13): uploads the session's performance and
 * opens the milestone report that [MilestoneResultPresenter] fetches (MilestoneReportActivity);
 * with nothing to upload, continue ends the assessment.
 */
class MilestoneResultActivity : LightStatusBarActivity(), SessionResultContract.SessionResultView<MilestoneReportModel> {

    private lateinit var presenter: MilestoneResultPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_milestone_result)
        initUmsContext("darwin", "milestone_result")
        // launch hands no session kind or type: the defaults SessionResultActivity falls back to
        presenter = MilestoneResultPresenter(this, this, this, SessionTypeMapper.mapSessionType(256, 1))
        presenter.loadAndUploadPerformance()
        findViewById<View>(R.id.milestone_result_continue).setOnClickListener { hideLoading() }
    }

    override fun showLoading() {
        findViewById<LoadingLayout>(R.id.milestone_result_loading).showLoading()
    }

    override fun showRetry(retry: () -> Unit) {
        findViewById<LoadingLayout>(R.id.milestone_result_loading).showLoadError()
        findViewById<LoadingLayout>(R.id.milestone_result_loading).setRetryCallback(retry)
    }

    /** The report has come (MilestoneResultPresenter.buildSaveCompletable): the loading goes. */
    override fun showError() = findViewById<LoadingLayout>(R.id.milestone_result_loading).showSuccess()

    override fun runWhenReady(runnable: () -> Unit) = showRetry(runnable)

    override fun showResultDetail(content: NCCSessionResultContent, extra: MilestoneReportModel) {
        findViewById<TextView>(R.id.milestone_result_title).text = extra.title
        findViewById<TextView>(R.id.milestone_result_correct_rate).text =
                getString(R.string.ncc_session_result_correct_rate, (content.accuracy * 100).toInt())
        findViewById<TextView>(R.id.milestone_result_desc).text = extra.desc
        // the report itself is the milestone report screen; its continue ends the assessment
        MilestoneReportActivity.start(this, extra, presenter.ccEvents?.key, presenter.ccEvents?.sessionTimestampUsec ?: 0L)
        finish()
    }

    override fun clearResult() {
    }

    /** Nothing to upload, or the learner leaves: the road map hears the assessment's end. */
    override fun hideLoading() {
        ServiceLocator.get(RoadMapApi::class.java).reportResult(false, ResultType.MILESTONE_ASSESSMENT)
        finish()
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, MilestoneResultActivity::class.java))
        }
    }
}
