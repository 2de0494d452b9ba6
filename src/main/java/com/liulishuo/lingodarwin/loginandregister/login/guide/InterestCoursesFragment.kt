/*
 * Shows the recommended courses passed in the arguments, lets the user pick one, and on confirm
 * posts that choice to the login service, optionally with a child's birth year, before opening the
 * next screen. onViewCreated reads the arguments and the host activity's payload, builds the list,
 * and preselects the first course through the same click listener the user triggers. The click
 * listener and both submit methods share selectedCourses, and showAgeDialog sets birthYear, which
 * submitChildCourses reads. LoadingController switches the confirm button, progress bar and list
 * between busy and idle, and the click listener ignores taps while it is busy.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.rx.SchedulerProvider
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil.dp2px
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.lingodarwin.loginandregister.login.api.LoginService
import com.liulishuo.lingodarwin.loginandregister.login.model.ChildLesson
import com.liulishuo.lingodarwin.loginandregister.login.model.RecommendCourse
import com.liulishuo.lingodarwin.loginandregister.login.model.RecommendCourseRequest
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.OptionsDialog
import io.reactivex.functions.BiFunction
import okhttp3.ResponseBody
import java.util.Calendar

class InterestCoursesFragment : BaseFragment(R.layout.login_fragment_interest_courses) {
    /**
     * Holds at most one course: each new selection clears it before adding, and both submit
     * methods send only its first entry.
     */
    private val selectedCourses: MutableList<RecommendCourse.Course> by lazy { mutableListOf<RecommendCourse.Course>() }
    /**
     * Stays 0 until an age option is chosen; it is then the current calendar year minus the lower
     * bound of the chosen age range.
     */
    private var birthYear: Int = 0
    private val loadingController by lazy { LoadingController() }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Without the course data, the host activity or its payload, the method returns before any
        // view is set up or any listener attached.
        val data = arguments?.getParcelable<RecommendCourse>(ARG_DATA) ?: return
        val showChildCourse = arguments?.getBoolean(ARG_CHILD_COURSE) ?: false
        val host = requireActivity() as? InterestCoursesActivity ?: return
        val payload = host.payload ?: return
        initUmsContext("login", "recommend_courses", newUserPair(payload), "type" to "0")
        view.findViewById<TextView>(R.id.tvTips).apply {
            text = payload.guideText.data.recommendCourses
        }
        with(view.findViewById<RecyclerView>(R.id.rvRecommend)) {
            this.addItemDecoration(ItemSpacingDecoration())
            // The adapter and the click listener share this one list, so the selected flags the
            // listener flips show up once the adapter is notified.
            val items = data.courseLists.map { CourseItem(it) }.toMutableList()
            adapter = CourseAdapter(items)
            CourseClickListener(items, data, this@InterestCoursesFragment, showChildCourse).apply {
                addOnItemTouchListener(this)
                // Calling the listener directly with position 0 selects the first course and
                // enables confirm before any tap; the loading controller is still idle here, so
                // its guard lets the call through.
                onSimpleItemClick(this@with.adapter as CourseAdapter, null, 0)
            }
        }
        if (showChildCourse) {
            doUmsAction("show_child_course")
            view.findViewById<ConstraintLayout>(R.id.clGetChildCourse).visibility = View.VISIBLE
        } else {
            view.findViewById<ConstraintLayout>(R.id.clGetChildCourse).visibility = View.GONE
        }
        view.findViewById<ConstraintLayout>(R.id.clSelect)
            .setBackgroundColor(if (showChildCourse) Color.WHITE else Color.TRANSPARENT)
        // The tips text fades in first, and the list and the selection panel start theirs from its
        // callback, each with 100L as the argument.
        view.findViewById<TextView>(R.id.tvTips).startFadeIn(0L) {
            requireView().findViewById<RecyclerView>(R.id.rvRecommend)?.startFadeIn(100L)
            requireView().findViewById<ConstraintLayout>(R.id.clSelect)?.startFadeIn(100L)
        }
        // 点击有娃要课
        view.findViewById<ConstraintLayout>(R.id.clGetChildCourse).setOnClickListener {
            doUmsAction("click_get_child_course")
            // This flips the checkbox. Only a flip to checked opens the age dialog, and cancelling
            // that dialog clears the box again.
            requireView().findViewById<CheckBox>(R.id.cbChildCourse).isChecked = !requireView().findViewById<CheckBox>(R.id.cbChildCourse).isChecked
            if (requireView().findViewById<CheckBox>(R.id.cbChildCourse).isChecked) {
                showAgeDialog()
            }
            BehaviorTracker.trackClick(it)
        }
        view.findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            // The argument decides the request: submitChildCourses also posts the child age, while
            // submitCourses posts only the course.
            if (showChildCourse) {
                submitChildCourses(payload)
            } else {
                submitCourses(payload)
            }
            BehaviorTracker.trackClick(it)
        }
    }

    private fun submitCourses(payload: GuidePayload) {
        // The request carries only the id of the single selected course, which the preselection in
        // onViewCreated has already filled in.
        DWApi.getOLService(LoginService::class.java).postNewbieCourses(selectedCourses.first().run { RecommendCourseRequest(id) })
                .subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainScheduler())
                .doOnSubscribe {
                    loadingController.startLoading()
                }
                .subscribe({
                    doUmsAction("select_course_confirm", "id" to selectedCourses.map { it.id }.first())
                    loadingController.stopLoading()
                    // On success the next activity gets the same payload, and the host activity
                    // finishes.
                    CustomBuiltActivity.start(requireContext(), payload)
                    requireActivity().finish()
                }, {
                    loadingController.stopLoading()
                    // Errors that RetrofitErrorHelper marks as ignorable end silently after
                    // loading stops. Any other error shows its parsed message as a toast.
                    if (!RetrofitErrorHelper.shouldIgnore(it)) {
                        ToastUtil.show(requireContext(), RetrofitErrorHelper.parse(it).error)
                    }
                })
                .addToCompositeDisposable(this)
    }

    private fun submitChildCourses(payload: GuidePayload) {
        if (selectedCourses.isEmpty()) {
            return
        }
        // The box is unchecked if the user never confirmed an age or cancelled the dialog, and
        // then 0 is sent in place of a year.
        val selectDuration = if (requireView().findViewById<CheckBox>(R.id.cbChildCourse).isChecked) {
            birthYear
        } else {
            0
        }
        // zipWith runs both posts and succeeds only when both do; a failure in either goes to the
        // error callback, and only the course response body is kept.
        DWApi.getOLService(LoginService::class.java).postNewbieCourses(selectedCourses.first().run { RecommendCourseRequest(id) })
                .zipWith(DWApi.getOLService(LoginService::class.java).postChildLesson(ChildLesson(selectDuration)), BiFunction<ResponseBody, ResponseBody, ResponseBody> { responseBody, _ -> responseBody })
                .subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainScheduler())
                .doOnSubscribe {
                    loadingController.startLoading()
                }
                .subscribe({
                    doUmsAction("select_course_confirm", "id" to selectedCourses.map { it.id }.first())
                    loadingController.stopLoading()
                    CustomBuiltActivity.start(requireContext(), payload)
                    requireActivity().finish()
                }, {
                    loadingController.stopLoading()
                    if (!RetrofitErrorHelper.shouldIgnore(it)) {
                        ToastUtil.show(requireContext(), RetrofitErrorHelper.parse(it).error)
                    }
                })
                .addToCompositeDisposable(this)
    }

    private fun showAgeDialog() {
        // Each label is paired with the lower bound of its age range, which showAgeDialog
        // subtracts from the current year.
        val data = listOf(
            "0-2 岁" to 0,
            "3-5 岁" to 3,
            "6-8 岁" to 6,
            "9-10 岁" to 9,
            "11-14 岁" to 11,
            "15 岁以上" to 15
        )
        OptionsDialog.Builder<Pair<String, Int>>(requireContext())
                .setTitle(R.string.login_child_age_option_title)
                .setSubTitle(R.string.login_child_age_option_subtitle)
                .setItems(data) { view, pair ->
                    view.text = pair.first
                }
                .setOnItemClick { pair ->
                    doUmsAction("choose_kid_age", "age_level" to data.indexOf(pair))
                    // For example, choosing "6-8 岁" stores the current year minus 6. The index
                    // logged just above runs from 0 to 5.
                    birthYear = Calendar.getInstance().get(Calendar.YEAR) - pair.second
                    requireView().findViewById<CheckBox>(R.id.cbChildCourse).isChecked = true
                }
                .setOnCancel {
                    // Cancelling logs 6, which is not the index of any option (0 to 5). It
                    // unchecks the box but leaves birthYear as it was.
                    doUmsAction("choose_kid_age", "age_level" to 6)
                    requireView().findViewById<CheckBox>(R.id.cbChildCourse).isChecked = false
                }.create()
                .show()
    }

    /**
     * Keeps a single selection over the shared item list, and keeps selectedCourses in step with
     * it.
     */
    private inner class CourseClickListener(
        private val list: List<CourseItem>,
        private val course: RecommendCourse,
        private val host: InterestCoursesFragment,
        private val showChildCourse: Boolean
    ) : OnItemClickListener() {

        override fun onSimpleItemClick(
            adapter: BaseQuickAdapter<*, *>?,
            view: View?,
            position: Int
        ) {
            // Taps during a request are dropped, so the selection cannot change while it is being
            // submitted.
            if (!loadingController.isIdle) {
                return
            }
            val clickedItemIsSelected = list[position].selected
            // Tapping the already selected course does nothing, so a selection can be moved but
            // never cleared.
            if (!clickedItemIsSelected) {
                list.forEach {
                    if (it.selected) {
                        it.selected = false
                    }
                }
                list[position].selected = true
                selectedCourses.clear()
                selectedCourses.add(list[position].data)
                // The whole list is refreshed because the previously selected row may be anywhere
                // in it.
                adapter?.notifyDataSetChanged()
                requireView().findViewById<Button>(R.id.btnConfirm).isEnabled = true
            }
        }
    }

    /**
     * Adds 20dp side insets and 8dp gaps to each row, with no gap above the first row and a 20dp
     * gap below the last.
     */
    private inner class ItemSpacingDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Views that are being removed have no adapter position, and their offsets are left
            // untouched.
            val pos = parent.getChildAdapterPosition(view).let {
                if (it == RecyclerView.NO_POSITION) {
                    return
                } else {
                    it
                }
            }
            val count = state.itemCount
            outRect.left = dp2px(20)
            outRect.right = dp2px(20)
            // For example, with 5 items only position 4 gets the 20dp bottom. Each of the others
            // gets 8dp, which adds to the next row's 8dp top for a 16dp gap.
            outRect.bottom = dp2px(
                if (count > 0 && pos == count - 1) {
                    20
                } else {
                    8
                }
            )
            outRect.top = if (parent.getChildAdapterPosition(view) == 0) {
                0
            } else {
                dp2px(8)
            }
        }
    }

    /**
     * Switches the confirm button, the progress bar and the list between busy and idle. isIdle is
     * what the click listener checks.
     */
    private inner class LoadingController {
        var isIdle = true
            private set
        private var buttonText: CharSequence? = null

        fun startLoading() {
            // The button's label is saved so that stopLoading can put it back after the label is
            // blanked while the progress bar shows.
            buttonText = requireView().findViewById<Button>(R.id.btnConfirm).text
            with(requireView().findViewById<Button>(R.id.btnConfirm)) {
                text = ""
                isEnabled = false
            }
            requireView().findViewById<ProgressBar>(R.id.progressbar).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rvRecommend).alpha = 0.5f
            isIdle = false
        }

        fun stopLoading() {
            with(requireView().findViewById<Button>(R.id.btnConfirm)) {
                text = buttonText
                // The button is enabled again on every stop, whatever state it was in before
                // loading began.
                isEnabled = true
            }
            requireView().findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvRecommend).alpha = 1f
            isIdle = true
        }
    }

    companion object {
        private const val ARG_DATA = "key.data"
        private const val ARG_CHILD_COURSE = "key.show_child_course"

        /**
         * Stores the course data and the child-course flag in the arguments under the keys that
         * onViewCreated reads.
         */
        fun newInstance(data: RecommendCourse, showChildCourse: Boolean): InterestCoursesFragment {
            return InterestCoursesFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_DATA, data)
                    putBoolean(ARG_CHILD_COURSE, showChildCourse)
                }
            }
        }
    }
}
