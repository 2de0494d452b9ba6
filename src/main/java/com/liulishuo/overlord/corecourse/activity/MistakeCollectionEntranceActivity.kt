/*
 * Shows how many mistakes are left in one unit part, along with its practice range, and starts
 * mistake practice from there. loadData2 reads the launch extras and creates the presenter.
 * initView binds the views, draws them and asks the presenter to load content. Tapping start asks
 * the presenter for the lesson content and passes it to the shared LessonDownloadManager, whose
 * listener opens the practice screen when the lesson is ready. The result returns under
 * REQUEST_CODE; its passed count and passed IDs update this screen's state. The IDs are then sent
 * with the next launch, so items already passed are not practised again.
 */
package com.liulishuo.overlord.corecourse.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.overlord.corecourse.CourseResources
import com.liulishuo.overlord.corecourse.contract.CourseContract
import com.liulishuo.overlord.corecourse.mgr.LessonDataMgr
import com.liulishuo.overlord.corecourse.mgr.LessonDownloadManager
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.model.CCLessonContent
import com.liulishuo.overlord.corecourse.presenter.MistakeCollectionEntrancePresenter
import com.liulishuo.overlord.corecourse.vpmodel.MistakeCollectionEntranceActivityModel
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class MistakeCollectionEntranceActivity : BaseLMFragmentActivity(), CourseContract.MistakeCollectionEntranceView {
    companion object {
        /**
         * Used both to start the practice lesson and to recognise its result in
         * deliverActivityResult.
         */
        val REQUEST_CODE = 1001
    }

    //<editor-fold desc="业务数据">
    private var mistakeCount: Int = 0
    /**
     * Zero-based; refreshUi adds 1 before showing it, and does the same for unitIndex.
     */
    private var levelIndex: Int = 0
    private var unitIndex: Int = 0
    private var partInUnit: Int = 0
    //</editor-fold>

    //<editor-fold desc="其他数据">
    private lateinit var presenter: CourseContract.MistakeCollectionEntrancePresenterContract
    private lateinit var levelId: String
    private lateinit var unitId: String
    private lateinit var variationId: String
    /**
     * Grows with each successful practice result and is handed to every later launch, so the
     * practice lesson can drop these items.
     */
    private val passedActivityIds = ArrayList<String>()
    //</editor-fold>

    //<editor-fold desc="View初始化">
    private lateinit var tvMistakeCount: TextView
    private lateinit var viewStart: View
    private lateinit var tvPracticeRange: TextView
    private lateinit var imgBack: View
    private lateinit var uploadFailedTv: TextView
    //</editor-fold>

    override fun getComponent(): UmsActionHost {
        // The cast succeeds only if the base class implements UmsActionHost; otherwise it throws
        // ClassCastException.
        return self() as UmsActionHost
    }

    fun self(): MistakeCollectionEntranceActivity {
        return this
    }

    //<editor-fold desc="生命周期方法">
    override fun loadData2(savedInstanceState: Bundle?) {
        super.loadData2(savedInstanceState)

        // A missing count or index defaults to 0. A missing ID below fails on !! and stops the
        // screen from loading.
        mistakeCount = intent.getIntExtra("mistake_count", 0)
        levelIndex = intent.getIntExtra("level_index", 0)
        unitIndex = intent.getIntExtra("unit_index", 0)
        partInUnit = intent.getIntExtra("part_in_unit", 0)
        levelId = intent.getStringExtra("level_id")!!
        unitId = intent.getStringExtra("unit_id")!!
        variationId = intent.getStringExtra("variation_id")!!

        // Tags this screen's UMS context with the variation ID, so later doUmsAction calls such as
        // click_start_train carry it.
        initUmsContext("cc", "mistake_collection_entrance", Pair("variation_id", variationId))

        presenter = MistakeCollectionEntrancePresenter(this, MistakeCollectionEntranceActivityModel())
        // The download manager is a singleton. This screen forwards its create, pause, resume and
        // destroy events to it.
        LessonDownloadManager.getInstance().onCreate()
        CoreCourseLogger.logInfo(this, "safeOnCreate mistakeCount:%s, variationId:%s", mistakeCount, variationId)
    }

    override fun onLifecyclePause() {
        super.onLifecyclePause()
        LessonDownloadManager.getInstance().onPause()
    }

    override fun onLifecycleResume() {
        super.onLifecycleResume()
        LessonDownloadManager.getInstance().onResume()
    }

    override fun getLayoutId(): Int {
        return CourseResources.layout.activity_mistake_collection_entrance
    }

    override fun initView() {
        super.initView()
        bindViews()
        refreshUi()
        // Runs after the views are bound because the presenter may call setContentLoading,
        // which touches uploadFailedTv.
        presenter.retryContentLoad()
    }

    private fun bindViews() {
        tvMistakeCount = findViewById(CourseResources.id.tv_mistake_count)
        viewStart = findViewById(CourseResources.id.tv_start)
        tvPracticeRange = findViewById(CourseResources.id.tv_train_range)
        imgBack = findViewById(CourseResources.id.img_back)
        uploadFailedTv = findViewById(CourseResources.id.upload_failed_tv)
    }

    override fun setContentLoading(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden text takes no layout space.
        this.uploadFailedTv.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun refreshUi() {
        tvMistakeCount.text = mistakeCount.toString()
        // For example, levelIndex 0, unitIndex 2 and partInUnit 3 are formatted as 1, 3, 3.
        // partInUnit is used as it stands.
        tvPracticeRange.text = getString(CourseResources.string.cc_practice_range_detail, levelIndex + 1, unitIndex + 1, partInUnit)

        // A count of 0 or less, including one reached by subtracting passed items, shows the grey
        // style and clears the listener, so start does nothing.
        if (mistakeCount > 0) {
            viewStart.setBackgroundResource(CourseResources.drawable.cc_bg_lls_green_7dp_radius)
            // refreshUi runs again after each result; setting the listener replaces the earlier
            // one instead of adding a second.
            viewStart.setOnClickListener {
                launchPractice()
                doUmsAction("click_start_train")
                BehaviorTracker.trackClick(it)
            }
        } else {
            viewStart.setBackgroundResource(CourseResources.drawable.bg_lls_gray_3_7dp_radius)
            viewStart.setOnClickListener(null)
        }

        imgBack.setOnClickListener {
            onBackPressed()
            BehaviorTracker.trackClick(it)
        }
    }
    //</editor-fold>

    private fun launchPractice() {
        val lessonSingle = presenter.fetchLessonContent(variationId)
        // The listener is registered before startDownload, so it is in place when the lesson
        // becomes ready.
        LessonDownloadManager.getInstance().setListener(object : LessonDownloadManager.ContentListener {
            override fun onLessonReady(lessonContent: CCLessonContent) {
                // Passes the current mistakeCount and all IDs passed so far, so the next round
                // skips them.
                LessonDataMgr.getInstance().startMistakeActivity(this@MistakeCollectionEntranceActivity, levelId, unitId, variationId, lessonContent, mistakeCount, REQUEST_CODE, passedActivityIds)
            }
        })
        LessonDownloadManager.getInstance().startDownload(this, lessonSingle)
    }

    override fun deliverActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for this screen's request that carries data updates the count.
        // Every other result goes to the base class.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // A missing passed_activity_count defaults to 0 and leaves the count unchanged.
            val delta = data.getIntExtra("passed_activity_count", 0)
            val passedActivities = data.getStringArrayListExtra("passed_activity_id")
            passedActivities?.let { passedActivityIds.addAll(it) }
            // For example, 5 mistakes with 2 passed leaves 3 on screen.
            subtractPassedCount(delta)
        } else {
            super.deliverActivityResult(requestCode, resultCode, data)
        }
        // Runs after every result, whichever branch handled it.
        presenter.retryContentLoad()
    }

    private fun subtractPassedCount(passedCount: Int) {
        mistakeCount -= passedCount
        refreshUi()
    }

    override fun onDestroy() {
        super.onDestroy()
        LessonDownloadManager.getInstance().onDestroy()
        // Detached after the download manager is told, so the presenter stops calling back into
        // this destroyed view.
        presenter.detach()
    }
}
