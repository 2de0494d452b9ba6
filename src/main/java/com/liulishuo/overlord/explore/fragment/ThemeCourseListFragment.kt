/*
 * Shows a fixed list of theme courses that is handed in through the fragment arguments.
 * newInstance packs the box, resource and strategy ids and the serializable course list into a
 * Bundle, and onViewCreated reads them back before it builds the RecyclerView, its adapter and an
 * end-of-list footer. A tap on a row logs a "click_topic_course" action carrying the course id and
 * the three ids. It then opens the course through the CourseApi from ServiceLocator, but only when
 * courseId is non-empty and courseType is "course". The fields must be read from the arguments
 * before the adapter is created, because the adapter is built from courses.
 */
package com.liulishuo.overlord.explore.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.constant.Source
import com.liulishuo.overlord.course.api.CourseApi
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.adapter.ThemeCourseDetailAdapter
import com.liulishuo.overlord.explore.model.DmpCourseModel
import com.liulishuo.plugin.ServiceLocator
import kotlinx.android.synthetic.main.fragment_theme_course_list.*

class ThemeCourseListFragment : BaseFragment(R.layout.fragment_theme_course_list) {

    // This empty default is kept only when the fragment has no arguments; otherwise the list from
    // the Bundle replaces it.
    private var courses: ArrayList<DmpCourseModel> = arrayListOf()

    private lateinit var courseAdapter: ThemeCourseDetailAdapter

    private var boxId: Int = 0

    private var resourceId: Int = 0

    private var strategyId: Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The keys must match the ones written in newInstance; a missing int key falls back to 0.
        arguments?.apply {
            boxId = getInt("boxId", 0)
            resourceId = getInt("resourceId", 0)
            strategyId = getInt("strategyId", 0)
            @Suppress("UNCHECKED_CAST")
            courses = getSerializable("courses") as ArrayList<DmpCourseModel>
        }
        rvThemeCourse.layoutManager = LinearLayoutManager(context)
        // The adapter is given the list read from the arguments, so items are never loaded here.
        courseAdapter = ThemeCourseDetailAdapter(courses)
        rvThemeCourse.adapter = courseAdapter
        courseAdapter.addFooterView(LayoutInflater.from(context).inflate(R.layout.dmp_course_list_end_footer, null, false))
        courseAdapter.onAttachedToRecyclerView(rvThemeCourse)
        // The position indexes the adapter data directly, and a null entry skips both the log and
        // the navigation.
        courseAdapter.setOnItemClickListener { _, _, position ->
            val course = courseAdapter.data[position] as DmpCourseModel?
            course?.apply {
                (activity as? BaseActivity)?.doUmsAction("click_topic_course", "course_id" to courseId, "boxId" to boxId
                        , "resourceId" to resourceId, "strategyId" to strategyId)
                val baseActivity = activity as BaseActivity
                if (courseId.isNotEmpty()) {
                    // Only the "course" type navigates; any other type is logged but opens
                    // nothing.
                    when (courseType) {
                        "course" -> {
                            ServiceLocator.get<CourseApi>(CourseApi::class.java).openCourse(baseActivity, requireNotNull(courseId), "",
                                    Source.UmsPageSourceLesson.Explore.sourceValue)
                        }
                    }
                }
            }
        }
    }


    companion object {
        /**
         * Builds the only argument set that onViewCreated reads.
         */
        fun newInstance(boxId: Int, resourceId: Int, strategyId: Int, courses: ArrayList<DmpCourseModel>): Fragment {
            val fragment = ThemeCourseListFragment()
            val arguments = Bundle()
            arguments.putInt("boxId", boxId)
            arguments.putInt("resourceId", resourceId)
            arguments.putInt("strategyId", strategyId)
            arguments.putSerializable("courses", courses)
            fragment.arguments = arguments
            return fragment
        }
    }
}
