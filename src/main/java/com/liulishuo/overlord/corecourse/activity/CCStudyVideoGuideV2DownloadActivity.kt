/*
 * A full-screen step that waits for a presenter-driven download before opening
 * CCStudyVideoGuideV2Activity. startActivity packs the goal and course model into the intent, and
 * loadData2 reads them back and creates the presenter. The start button calls startDownload. The
 * presenter reports through the view methods: showLoading, then setProgress, then either
 * openNextPage or showDownloadError. Lifecycle pause and resume are forwarded to the presenter so
 * it can pause and resume the download. The system back key is ignored, so the close icon is the
 * only manual exit.
 */
package com.liulishuo.overlord.corecourse.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.magicprogresswidget.MagicProgressBar
import com.liulishuo.overlord.corecourse.R
import com.liulishuo.overlord.corecourse.api.CCCourseModel
import com.liulishuo.overlord.corecourse.contract.CCStudyVideoGuideContract
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity
import com.liulishuo.overlord.corecourse.migrate.MineGoalResponse
import com.liulishuo.overlord.corecourse.presenter.CCStudyVideoGuidePresenter

class CCStudyVideoGuideV2DownloadActivity : BaseLMFragmentActivity(), CCStudyVideoGuideContract.CCStudyVideoGuideView {

    private lateinit var progressBar: MagicProgressBar
    /**
     * This field is lateinit and is only set in loadData2, so pause, resume or a click before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: CCStudyVideoGuideContract.CCStudyVideoGuidePresenterContract
    private lateinit var closeIv: ImageView
    private lateinit var startBtn: TextView
    private var goal: MineGoalResponse? = null
    private var courseModel: CCCourseModel? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_study_video_guide_v2_download
    }

    companion object {
        fun startActivity(context: Context, mineGoalResponse: MineGoalResponse, ccCourseModel: CCCourseModel) {
            val intent = Intent(context, CCStudyVideoGuideV2DownloadActivity::class.java)
            // These extra keys must match the ones read in loadData2.
            intent.putExtra("goal", mineGoalResponse)
            intent.putExtra("course_model", ccCourseModel)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        super.initView()
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        initUmsContext("cc", "study_video_guide_enter_v2")

        bindViews()
        closeIv.setOnClickListener {
            // The UMS action name is sent exactly as written, including its inner space.
            doUmsAction("click_ close")
            // This calls super directly because this class's own onBackPressed does nothing.
            super.onBackPressed()
        }

        startBtn.setOnClickListener {
            doUmsAction("click_start")
            mPresenter.startDownload()
        }
    }

    /**
     * An empty body makes the system back key a no-op on this screen.
     */
    override fun onBackPressed() {
    }

    override fun loadData2(bundle: Bundle?) {
        super.loadData2(bundle)
        // Both extras must be present, because casting a missing extra to a non-null type throws.
        goal = intent.getSerializableExtra("goal") as MineGoalResponse
        courseModel = intent.getSerializableExtra("course_model") as CCCourseModel
        mPresenter = CCStudyVideoGuidePresenter(this)
    }

    fun bindViews() {
        startBtn = findViewById(R.id.start_tv)
        progressBar = findViewById(R.id.download_progress_bar)
        closeIv = findViewById(R.id.close_iv)
    }

    override fun onLifecyclePause() {
        super.onLifecyclePause()
        mPresenter.pauseDownload()
    }

    override fun onLifecycleResume() {
        super.onLifecycleResume()
        mPresenter.resumeDownload()
    }

    /**
     * Disables both buttons during the download so it cannot be restarted and the screen cannot be
     * closed. showDownloadError enables them again.
     */
    override fun showLoading() {
        startBtn.isEnabled = false
        startBtn.setText(R.string.empty_loading)
        closeIv.isEnabled = false
    }

    override fun setProgress(percent: Float) {
        // Passes the presenter's value straight to the bar, with no scaling.
        progressBar.percent = percent
    }

    override fun openNextPage() {
        // goal!! relies on loadData2 having set it. finish removes this screen so back from the
        // next page does not return here.
        CCStudyVideoGuideV2Activity.startActivity(this, goal!!, courseModel)
        finish()
    }

    override fun showDownloadError() {
        ToastUtil.show(this, R.string.download_faield)
        closeIv.isEnabled = true
        startBtn.isEnabled = true
        startBtn.setText(R.string.start)
    }

    /**
     * Supplies this activity as its own UmsActionHost.
     */
    override fun getComponent(): UmsActionHost? {
        return this
    }
}
