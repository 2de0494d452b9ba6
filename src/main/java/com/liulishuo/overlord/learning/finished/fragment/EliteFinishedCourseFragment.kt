/*
 * Shows the user's finished elite courses in a list and routes taps to the matching course screen.
 * onViewCreated wires up the RecyclerView, the adapter, the load-more view, the tap handler and
 * the loading retry, then calls fetchData. fetchData requests the course list on the io scheduler,
 * observes it on the main thread, and switches between the loading, empty, content and error
 * states. routeByLinkUrl parses a tapped item's link, opens a course pack or a web page, and
 * reports a click with the same course_type numbers the adapter uses for show events.
 */
package com.liulishuo.overlord.learning.finished.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.rx.SchedulerProvider
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.widget.LoadingView
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overlord.course.api.CourseApi
import com.liulishuo.overlord.learning.LearningLogger
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.finished.network.FinishedCourseApi
import com.liulishuo.overlord.learning.finished.adapter.EliteFinishedCourseAdapter
import com.liulishuo.overlord.learning.finished.adapter2.FinishedLoadMoreView
import com.liulishuo.overlord.learning.finished.model.FinishedEliteCourseModel
import com.liulishuo.overlord.learning.home.model.CourseLinkParser
import com.liulishuo.overlord.learning.home.model.CourseLinkType
import com.liulishuo.plugin.ServiceLocator

class EliteFinishedCourseFragment : BaseFragment(R.layout.learning_fragment_finished_course) {

    private lateinit var adapter: EliteFinishedCourseAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rvFinishedCourse).layoutManager = LinearLayoutManager(context)
        // The context becomes the analytics host only if it implements UmsActionHost; otherwise
        // the adapter gets null and reports no show events.
        adapter = EliteFinishedCourseAdapter(context as? UmsActionHost)
        requireView().findViewById<RecyclerView>(R.id.rvFinishedCourse).adapter = adapter
        adapter.setLoadMoreView(FinishedLoadMoreView())
        adapter.onAttachedToRecyclerView(requireView().findViewById(R.id.rvFinishedCourse))
        adapter.setOnItemClickListener { _, _, position ->
            val model = adapter.data[position] as FinishedEliteCourseModel
            routeByLinkUrl(model.linkUrl)
        }
        requireView().findViewById<LoadingView>(R.id.llLoading).setRetryCallback {
            fetchData()
        }
        fetchData()
    }

    private fun fetchData() {
        // Loading is shown on subscribe, before the request runs; both callbacks run on the main
        // scheduler, so they can touch views.
        addToCompositeDisposable(DWApi.getOLService(FinishedCourseApi::class.java)
                .eliteCourses
                .subscribeOn(SchedulerProvider.instance.ioScheduler())
                .observeOn(SchedulerProvider.instance.mainScheduler())
                .doOnSubscribe { requireView().findViewById<LoadingView>(R.id.llLoading).showLoading() }
                .subscribe({ resp ->
                    if (resp.courses.isEmpty()) {
                        requireView().findViewById<ConstraintLayout>(R.id.clEmptyCourse).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.clEmptyCourse).visibility = View.GONE
                        // A non-empty response adds a gray, centered, 40dp footer text that marks
                        // the end of the list.
                        val textView = TextView(context)
                        textView.text = getString(R.string.learning_footer_no_more_courses)
                        textView.setTextColor(textView.context.resources.getColor(android.R.color.darker_gray))
                        textView.height = DensityUtil.dpToPx(40)
                        textView.gravity = Gravity.CENTER
                        adapter.addFooterView(textView)
                    }
                    requireView().findViewById<LoadingView>(R.id.llLoading).showContent()
                    // Results are appended to the existing data rather than replacing it, then the
                    // whole list is redrawn.
                    adapter.data.addAll(resp.courses)
                    adapter.notifyDataSetChanged()
                }, {
                    requireView().findViewById<LoadingView>(R.id.llLoading).showError()
                }), this)

    }

    /**
     * Does nothing unless the hosting activity is a BaseActivity, which is passed to the openers.
     */
    private fun routeByLinkUrl(linkUrl: String) {
        (requireActivity() as? BaseActivity)?.also {
            when (val type = CourseLinkParser.parse(linkUrl)) {
                is CourseLinkType.DarwinTe -> {
                    // A non-numeric pack id such as abc makes toLongOrNull return null, so nothing
                    // opens and no click is reported; 42 opens pack 42.
                    val packId = type.packId.toLongOrNull()
                    if (packId != null) {
                        ServiceLocator.get(CourseApi::class.java)
                                .openCoursePack(it, packId)
                        (activity as? UmsActionHost)?.doUmsAction("click_lesson_finished", "course_type" to 2)

                    }
                }
                is CourseLinkType.DarwinFreetalk -> {
                    ServiceLocator.get(WebNavigator::class.java).openApp(it, type.url)
                    (activity as? UmsActionHost)?.doUmsAction("click_lesson_finished", "course_type" to 3)
                }
                is CourseLinkType.DarwinPTLink -> {
                    // A null url skips both opening and reporting; otherwise the presale_entrance
                    // parameter is appended with &, so the url is expected to already carry a
                    // query string.
                    if (type.url != null) {
                        ServiceLocator.get(WebNavigator::class.java).openApp(it, type.url + "&presale_entrance=14")
                        (activity as? UmsActionHost)?.doUmsAction("click_lesson_finished", "course_type" to 4, "uri" to linkUrl)
                    }
                }
                else -> {
                    // Unsupported link types are only logged as a warning, and the tap does
                    // nothing else.
                    LearningLogger.instance.w("EliteFinishedCourseFragment", "Not support linkUrl -> $linkUrl")
                }
            }
        }
    }
}
