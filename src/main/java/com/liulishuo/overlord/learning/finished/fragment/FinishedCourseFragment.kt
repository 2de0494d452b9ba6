/*
 * Shows the user's finished courses as a paged list that loads more on scroll, opens a course on
 * tap and deletes one on long press. onViewCreated builds the list and adapter, then requests the
 * first page. Each later page is requested by the adapter's load-more callback, and _currentPage
 * carries the next page number between requests. Fetching and deleting both change
 * courseAdapter.data on the main thread and switch the shared loading and empty-state views. Every
 * subscription is added to the fragment's composite disposable.
 */
package com.liulishuo.overlord.learning.finished.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.constant.Source
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import androidx.appcompat.app.AlertDialog
import com.liulishuo.overlord.course.api.CourseApi
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.overlord.learning.LearningResource
import com.liulishuo.overlord.learning.finished.adapter.OralFinishedCourseAdapter
import com.liulishuo.overlord.learning.finished.model.FinishedCourseModel
import com.liulishuo.overlord.learning.finished.network.FinishedCourseApi
import com.liulishuo.overlord.learning.finished.adapter2.FinishedLoadMoreView
import com.liulishuo.plugin.ServiceLocator
import kotlinx.android.synthetic.main.learning_fragment_finished_course.*

class FinishedCourseFragment : BaseFragment(LearningResource.LayoutRes2.learning_fragment_finished_course) {

    // Next page to request. It starts at 1 and is set only after a successful fetch, so only page
    // 1 shows the full-screen loading and error states.
    private var _currentPage: Int = 1
    // Assigned in initView, which must run before any fetchData callback uses it.
    private lateinit var courseAdapter: OralFinishedCourseAdapter

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // initView must come first because fetchData's callbacks read courseAdapter and llLoading.
        initView()
        fetchData()
    }

    private fun initView() {
        rvFinishedCourse.layoutManager = LinearLayoutManager(context)

        courseAdapter = OralFinishedCourseAdapter(
            LearningResource.LayoutRes2.learning_item_finished_course_detail,
            mutableListOf()
        )

        courseAdapter.also { adapter ->
            adapter.setLoadMoreView(FinishedLoadMoreView())
            adapter.onAttachedToRecyclerView(rvFinishedCourse)
            // Load-more reuses fetchData with whatever _currentPage holds, so a failed page is
            // retried with the same page number.
            adapter.setOnLoadMoreListener(
                { fetchData() },
                rvFinishedCourse
            )
            adapter.setOnItemClickListener { _, _, position ->
                val course = (courseAdapter.data[position] as FinishedCourseModel)
                val activity = context

                // Tracking and navigation happen only when the host context is a BaseActivity; in
                // any other context the tap does nothing.
                if (activity != null && activity is BaseActivity) {
                    activity.doUmsAction(
                        "click_lesson_finished",
                        "course_type" to 1,
                        "course_id" to course.courseId,
                        "position" to position
                    )

                    ServiceLocator.get<CourseApi>(CourseApi::class.java)
                        .openCourse(
                            activity, course.courseId, "", Source.UmsPageSourceLesson.Other.sourceValue
                        )
                }
            }
            adapter.setOnItemLongClickListener { _, _, position ->
                showDeleteDialogAt(position)
                // Returning true consumes the long press, so the item click does not also fire.
                true
            }
            rvFinishedCourse.adapter = adapter
        }

        llLoading.setRetryCallback { fetchData() }
    }

    private fun fetchData() {
        // On failure, page 1 shows the retryable error screen and any later page marks load-more
        // as failed.
        DWApi.getOLService(FinishedCourseApi::class.java)
            .getLingomeSpeakingCourses(_currentPage)
            .subscribeOn(SchedulerProvider.ioScheduler())
            .observeOn(SchedulerProvider.mainScheduler())
            .doOnSubscribe {
                // only the first page shows the full-screen loading state
                if (_currentPage == 1) {
                    llLoading.showLoading()
                }
            }
            .subscribe(
                { result ->
                    llLoading.showContent()
                    // A total of 0 shows the empty-state view; any other total hides it.
                    if (result.total == 0) {
                        clEmptyCourse.apply { visibility = View.VISIBLE }
                    } else {
                        clEmptyCourse.apply { visibility = View.GONE }
                    }
                    // For example, if the server answers with currentPage 2, the next load-more
                    // asks for page 3.
                    _currentPage = result.currentPage + 1
                    courseAdapter.data.addAll(result.courses)

                    courseAdapter.notifyDataSetChanged()

                    // With 20 of 20 items loaded, load-more ends and stops requesting. With 10 of
                    // 20 loaded, it stays enabled.
                    if (courseAdapter.data.size >= result.total) {
                        courseAdapter.loadMoreEnd()
                    } else {
                        courseAdapter.loadMoreComplete()
                    }
                },
                { if (_currentPage == 1) llLoading.showError() else courseAdapter.loadMoreFail() }
            ).addToCompositeDisposable(this)
    }

    // The position is captured when the dialog opens, and the course id is read from it only on
    // confirm.
    private fun showDeleteDialogAt(position: Int) {
        AlertDialog.Builder(requireContext()).apply {
            // Not cancelable, so the dialog can close only through one of its two buttons.
            this.setCancelable(false)
            this.setTitle(LearningResource.StringRes2.learning_delete_course)
            // The negative button only dismisses the dialog.
            this.setNegativeButton(LearningResource.StringRes2.learning_delete_course_quit) { _, _ -> }
            this.setPositiveButton(
                LearningResource.StringRes2.confirm
            ) { _, _ ->
                val courseId = (courseAdapter.data[position] as FinishedCourseModel).courseId
                // The full-screen loading view covers the request, and doFinally restores the
                // content on success and on failure alike.
                DWApi.getOLService(FinishedCourseApi::class.java)
                    .deleteCourse(courseId)
                    .subscribeOn(SchedulerProvider.ioScheduler())
                    .observeOn(SchedulerProvider.mainScheduler())
                    .doOnSubscribe { llLoading.showLoading() }
                    .doFinally { llLoading.showContent() }
                    .subscribe({
                        // Removes the item locally by its captured position instead of reloading
                        // the list. The empty-state view appears once nothing is left.
                        courseAdapter.data.removeAt(position)
                        courseAdapter.notifyDataSetChanged()

                        if (courseAdapter.data.size == 0) {
                            clEmptyCourse.apply { visibility = View.VISIBLE }
                        }

                        // Asks the home screen to refresh, tagged with "oral_course_finished".
                        ServiceLocator.get<HomeApi>(HomeApi::class.java)
                            .refreshHomeFrom("oral_course_finished")
                    }, {
                        // A failure only shows a toast and leaves the list unchanged.
                        ToastUtil.show(context, "delete failed")
                    }).addToCompositeDisposable(this@FinishedCourseFragment)
            }
            this.show()
        }
    }
}
