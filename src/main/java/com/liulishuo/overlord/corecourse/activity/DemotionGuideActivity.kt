/*
 * Shows a demotion guide from a DemotionInfo that another part of the app stores as JSON in
 * key-value storage. The stored value is cleared as soon as it is read, or when it fails to parse,
 * so each stored value is shown once. The first state offers a help button and a cancel button.
 * Help either opens a purchase page or turns the screen into a level-switch view, whose button
 * returns the DemotionInfo to the caller with RESULT_OK. Cancel, back and the purchase path post
 * DemotionDismissEvent and RefreshUnitEvent; the RESULT_OK path does not. switchKind records which
 * state the screen is in and is reported when the user cancels.
 */
package com.liulishuo.overlord.corecourse.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overlord.corecourse.CourseResources
import com.liulishuo.overlord.corecourse.event.DemotionDismissEvent
import com.liulishuo.overlord.corecourse.event.RefreshUnitEvent
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.EventBus
import com.liulishuo.overlord.corecourse.migrate.UrlHelper
import com.liulishuo.overlord.corecourse.model.CCUploadDataRes
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class DemotionGuideActivity : BaseLMFragmentActivity() {

    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView
    private lateinit var tvActionView: TextView
    private lateinit var tvCancel: TextView
    private lateinit var tvCurrentLevel: TextView
    private lateinit var levelContainer: View

    private lateinit var demotionInfo: CCUploadDataRes.DemotionInfo
    private var levelSeq: Int = 0
    private var courseId: String = ""
    /**
     * 0 while the first state shows and 1 once showHelpView has run; it is sent as "kind" with the
     * cancel event.
     */
    private var switchKind: Int = 0

    override fun getLayoutId(): Int {
        return CourseResources.LayoutRes2.activity_demotion_guide
    }

    override fun loadData2(bundle: Bundle?) {
        super.loadData2(bundle)
        courseId = intent.getStringExtra("courser_id")
        // Falls back to -1 when the caller passes no level.
        levelSeq = intent.getIntExtra("level_seq", -1)
        try {
            val data: String? = KeyValueStorage.instance.getString("key.cc.demotion.info", null)
            // A missing value becomes an empty string, so a missing or malformed entry both end up
            // in the catch branch.
            demotionInfo = JsonHelper.getObject(data ?: "", CCUploadDataRes.DemotionInfo::class.java)
        } catch (e: Exception) {
            // demotionInfo stays uninitialized here, so the method clears the entry, closes the
            // screen and returns before initUmsContext would read the lateinit field and throw.
            CoreCourseLogger.logException(this, e, "[initData]")
            KeyValueStorage.instance.putString("key.cc.demotion.info", "")
            postCloseEvents()
            finish()
            return
        }

        // Clears the stored info after a successful parse so the same demotion is not shown again.
        KeyValueStorage.instance.putString("key.cc.demotion.info", "")
        initUmsContext(
            "cc", "demotion_guide",
            "lesson_id" to demotionInfo.lessonId,
            "levelId" to demotionInfo.levelId,
            "isCourseOwned" to if (demotionInfo.isCourseOwned) "1" else "0")
    }

    override fun initView() {
        super.initView()
        findViews()
        setUpViews()
    }

    private fun setUpViews() {
        // The level row is hidden in the first state and becomes visible only in the level-switch
        // view for the same course.
        levelContainer.visibility = View.GONE
        tvTitle.text = getString(CourseResources.StringRes2.cc_level_guide_title)
        tvContent.text = getString(CourseResources.StringRes2.cc_level_guide_tips)
        tvActionView.text = getString(CourseResources.StringRes2.cc_level_guide_watch_help)

        tvCancel.setOnClickListener { view ->
            onBackPressed()
            doUmsAction("click_temporary_not", "kind" to switchKind.toString())
            BehaviorTracker.trackClick(view)
        }

        tvActionView.setOnClickListener { view ->
            doUmsAction("click_watch_help")
            // Example: if the info names course "B" while this screen was opened for "A" and "B"
            // is not owned, the purchase page opens; if "B" is owned, or the course is "A", the
            // help view is shown instead.
            if (demotionInfo.courseId != courseId && !demotionInfo.isCourseOwned) {
                CoreCourseLogger.logWarn(this, "showSalePage: %s", demotionInfo.courseId)
                val webNavigator = ServiceLocator.get(WebNavigator::class.java)
                webNavigator.share(this@DemotionGuideActivity, UrlHelper.Links.Hybrid.CoreCourseUrls.getPurchaseCourseUrl(demotionInfo.courseId), "")
                postCloseEvents()
                finish()
            } else {
                showHelpView()
            }
            BehaviorTracker.trackClick(view)
        }
    }

    private fun showHelpView() {
        doUmsAction("show_help")
        lateinit var title: String
        lateinit var courseName: String
        var levelVisibility: Int

        // For the same course the label becomes "level " plus levelOrder and the current level is
        // shown; for another course the course name is used and the level row is hidden.
        if (demotionInfo.courseId == courseId) {
            title = getString(CourseResources.StringRes2.cc_level_switch_title)
            courseName = "level " + demotionInfo.levelOrder
            levelVisibility = View.VISIBLE
        } else {
            title = getString(CourseResources.StringRes2.cc_level_switch_title_from_course, demotionInfo.courseName)
            courseName = demotionInfo.courseName
            levelVisibility = View.GONE
        }
        tvTitle.text = title
        tvContent.text = getString(CourseResources.StringRes2.cc_level_switch_tips, courseName)
        tvCurrentLevel.text = getString(CourseResources.StringRes2.cc_level_switch_current_level, levelSeq)
        levelContainer.visibility = levelVisibility
        tvActionView.text = getString(CourseResources.StringRes2.cc_level_switch_level, courseName)

        // Replaces the earlier listener, so a second tap on the same button returns the result
        // instead of showing help again.
        tvActionView.setOnClickListener { view ->
            returnDemotionInfo()
            doUmsAction("click_switch_level")
            BehaviorTracker.trackClick(view)
        }
        switchKind = 1
    }

    private fun returnDemotionInfo() {
        val intent = Intent()
        // The caller reads the DemotionInfo from "demotion_info" in its activity result; no close
        // events are posted on this path.
        intent.putExtra("demotion_info", demotionInfo)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun findViews() {
        tvTitle = findViewById(CourseResources.IdRes2.tv_content_title)
        tvContent = findViewById(CourseResources.IdRes2.tv_content_desc)
        levelContainer = findViewById(CourseResources.IdRes2.layout_level_container)
        tvActionView = findViewById(CourseResources.IdRes2.tv_action_view)
        tvCancel = findViewById(CourseResources.IdRes2.tv_temporary_not)
        tvCurrentLevel = findViewById(CourseResources.IdRes2.tv_current_level)
    }

    private fun postCloseEvents() {
        EventBus.getEventPool().post(DemotionDismissEvent())
        EventBus.getEventPool().post(RefreshUnitEvent())
    }

    /**
     * Posts the close events before the default back handling finishes the screen, so listeners
     * hear about the dismissal even when the user leaves with the back key.
     */
    override fun onBackPressed() {
        postCloseEvents()
        super.onBackPressed()
    }
}
