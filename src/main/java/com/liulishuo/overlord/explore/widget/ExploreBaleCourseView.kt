/*
 * Shows one bale-course module: a title, a vertical list of at most `showLimits` courses, and a
 * "more" button, all taken from a `DmpBaleCourseModel`. The layout is inflated in `init`, so the
 * synthetic view references used by `fill` exist before it runs. Tapping a course with a non-null
 * `baleId` opens the detail screen and subscribes to its result. The subscription is tied to the
 * callback's disposables, and an OK result with request code 101 asks the callback to refresh the
 * learning page. Every item tap and "more" tap is also reported to the `BannerClickListener`.
 */
package com.liulishuo.overlord.explore.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback
import com.liulishuo.overlord.explore.ExploreLogger
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.activity.BaleCourseDetailActivity
import com.liulishuo.overlord.explore.adapter.DmpBaleCourseAdapter
import com.liulishuo.overlord.explore.model.BaleCourseModel
import com.liulishuo.overlord.explore.model.DmpBaleCourseModel
import com.liulishuo.overlord.explore.utils.BannerClickListener
import kotlinx.android.synthetic.main.dmp_view_bale_course.view.*

class ExploreBaleCourseView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    // Assigned only in `fill`; the item click listener reads positions from it, so touching it
    // before the first `fill` throws `UninitializedPropertyAccessException`.
    private lateinit var courseAdapter: DmpBaleCourseAdapter

    init {
        LayoutInflater.from(context).inflate(
                R.layout.dmp_view_bale_course,
                this
        )
    }

    fun fill(dmpModel: DmpBaleCourseModel, callback: BannerClickListener) {
        // Only debug builds reveal the resource id; otherwise `tvResourceId` keeps whatever
        // visibility the layout gives it.
        if (AppConfig.isDebug())
           tvResourceId.run {
                visibility = View.VISIBLE
                text = dmpModel.resourceId.toString()
           }
        tvTitle.text = dmpModel.moduleTitle
        rvBaleList.layoutManager =
                LinearLayoutManager(context)
        // The adapter gets only the first `showLimits` courses: 5 courses with `showLimits` 3
        // shows 3, a larger limit shows all, and a negative limit makes `take` throw
        // `IllegalArgumentException`.
        courseAdapter = DmpBaleCourseAdapter(dmpModel.baleCourses.take(dmpModel.showLimits))
        rvBaleList.adapter = courseAdapter
        courseAdapter.onAttachedToRecyclerView(rvBaleList)
        // `position` indexes the adapter's truncated list, so it always maps to a shown course.
        courseAdapter.setOnItemClickListener { _, _, position ->
            (courseAdapter.data[position] as BaleCourseModel).baleId?.apply {
                openBaleDetail(this, callback)
            }
            // The tap is reported even when `baleId` is null; in that case no detail screen opens
            // and the id is sent as an empty string.
            callback.onModuleItemClick("bale", position, "", (courseAdapter.data[position] as BaleCourseModel).baleId ?: "", dmpModel.boxId, dmpModel.resourceId, dmpModel.strategyId)

        }
        // Each `fill` replaces the click handler, so it always reports the most recently filled
        // model.
        tvBaleCourseMore.safeClickWithCallback {
            callback.openBaleCourseList(dmpModel)
            callback.onModuleMoreClick(dmpModel.moduleTitle, dmpModel.boxId, "bale")
        }

    }

    private fun openBaleDetail(id: String, callback: BannerClickListener) {
        // The view's context must be a FragmentActivity and callback must also be a
        // RxManager, or these casts throw ClassCastException.
        BaleCourseDetailActivity.launch(context as FragmentActivity, id)
                .subscribe({ raw ->
                    // result of the bale detail page
                    if (raw.requestCode == 101) {
                        if (raw.resultCode == Activity.RESULT_OK) {
                            // A missing result intent or a missing extra both count as false.
                            val isNewTask = raw.data
                                    ?.getBooleanExtra("show_generating", false)
                                    ?: false
                            callback.refreshLearningPage(isNewTask)
                        }
                    }
                }, {
                    // Errors from the result stream are only logged; the learning page is not
                    // refreshed.
                    ExploreLogger.e("ExploreBaleCourseView",
                            "bale detail activity result error: $it"
                    )
                })
                .addToCompositeDisposable(callback as RxManager)
    }

    companion object

}
