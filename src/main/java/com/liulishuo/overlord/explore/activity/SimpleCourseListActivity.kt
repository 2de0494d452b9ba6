/*
 * Shows a titled vertical list of recommended courses passed in through the intent, and closes at
 * once when none arrive. start() packs the title and the course list under the keys that onCreate
 * reads. onCreate then sets the analytics context and the navigation bar, attaches the adapter
 * with its item click handling, and adds an end-of-list footer.
 */
package com.liulishuo.overlord.explore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.constant.Source
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.adapter.DmpVerticalRecommendCourseAdapter
import com.liulishuo.overlord.explore.model.DMPCommercialCourse
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar
import java.io.Serializable

class SimpleCourseListActivity : BaseActivity() {

    private lateinit var courseAdapter: DmpVerticalRecommendCourseAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.lls_white))
        setContentView(R.layout.explore_activity_simple_course_list)
        // This is null when the extra is absent, and it is then passed as is to both the analytics
        // context and the bar title.
        val title = intent.getStringExtra("darwinTitle")
        initUmsContext("explore", "recommend_course", "module_name" to title)
        findViewById<NavigationBar>(R.id.navigationBar).setTitle(title)
        findViewById<NavigationBar>(R.id.navigationBar).setStartMainIconClickListener(View.OnClickListener { view ->
            finish()
            BehaviorTracker.reportClick(view)
        })
        // A missing extra, or one of another type, becomes null here, and the check below treats
        // that like an empty list.
        val courses = intent.getSerializableExtra("courses") as? ArrayList<DMPCommercialCourse>
        // Nothing to show without courses
        if (courses.isNullOrEmpty()) {
            finish()
            return
        }
        courseAdapter = DmpVerticalRecommendCourseAdapter(false, courses, this)
        findViewById<RecyclerView>(R.id.rvCourseList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvCourseList).adapter = courseAdapter
        courseAdapter.onAttachedToRecyclerView(findViewById(R.id.rvCourseList))
        // A tap routes to the course's target URL with the Explore source appended. Navigation is
        // skipped when either URL is null, but the click is still reported, with the raw
        // targetUrl.
        courseAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val course = courseAdapter.data[position] as DMPCommercialCourse?
            if (course != null) {
                val targetUrl = course.targetUrl
                if (targetUrl != null) {
                    val url = AppRouter.appendSourceQueryParams(targetUrl, Source.UmsPageSourceLesson.Explore)
                    if (url != null) {
                        AppRouter.toRouter(url, this@SimpleCourseListActivity)
                    }
                }
                doUmsAction(
                    "click_recommend_course",
                    "course_id" to course.courseId,
                    "position" to position,
                    "uri" to course.targetUrl
                )
            }
        })
        // Inflated with no parent and added as the adapter's footer, so it shows after the last
        // course.
        val footer = LayoutInflater.from(this).inflate(R.layout.dmp_course_list_end_footer, null, false)
        courseAdapter.addFooterView(footer)
    }

    companion object {
        fun start(context: Context, title: String, data: ArrayList<DMPCommercialCourse>) {
            val bundle = Bundle()
            bundle.putString("darwinTitle", title)
            // These keys must match the ones onCreate reads, or the activity will find no courses
            // and close.
            bundle.putSerializable("courses", data as Serializable)
            val intent = Intent(context, SimpleCourseListActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
