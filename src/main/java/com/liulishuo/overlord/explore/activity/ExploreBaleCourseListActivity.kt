/*
 * Shows a list of bale courses handed over in the launching intent, and passes a successful result
 * from a chosen course's detail screen back to the caller. The companion starter puts the model
 * under the "courses" extra and returns an RxJava 2 Observable of the result for request code 501.
 * onCreate reads that model, fills the navigation bar, and sets up a RecyclerView adapter with an
 * end footer. When the detail screen reports RESULT_OK under request code 101, this activity sets
 * RESULT_OK with the same data and finishes, so the result moves up one more level.
 */
package com.liulishuo.overlord.explore.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultHelper
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultInfo
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.overlord.explore.ExploreLogger
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.adapter.DmpBaleCourseAdapter
import com.liulishuo.overlord.explore.model.DmpBaleCourseModel
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Observable
import kotlinx.android.synthetic.main.explore_activity_bale_course.*

class ExploreBaleCourseListActivity : BaseActivity() {

    companion object {
        fun startBaleCourseList(
            activity: FragmentActivity,
            data: DmpBaleCourseModel
        ): Observable<ActivityResultInfo> {
            val helper = ActivityResultHelper(activity)
            val intent = Intent(
                activity,
                ExploreBaleCourseListActivity::class.java
            )
            val bundle = Bundle()
            bundle.putSerializable("courses", data)
            intent.putExtras(bundle)
            // The helper's RxJava 1 result stream is converted to RxJava 2, and the !! turns a
            // null conversion into a NullPointerException.
            return RxJavaInterop.toV2Observable(helper.startForResult(intent, 501))!!
        }
    }

    private lateinit var baleAdapter: DmpBaleCourseAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.lls_white))
        setContentView(R.layout.explore_activity_bale_course)
        initUmsContext("explore", "bale_page_list")
        val baleCourseModel =
            intent.getSerializableExtra("courses") as? DmpBaleCourseModel
        // finish() only schedules closing, so if the model is non-null but its course list is
        // empty, the setup below still runs.
        if (baleCourseModel?.baleCourses.isNullOrEmpty()) {
            finish()
        }
        baleCourseModel?.run {
            navigationBar.setTitle(moduleTitle)
            navigationBar.setStartMainIconClickListener { view ->
                finish()
                BehaviorTracker.trackViewClick(view)
            }
            // The explicit label is needed because inside run `this` is the model; the lateinit
            // adapter is only assigned when the model is non-null.
            this@ExploreBaleCourseListActivity.baleAdapter = DmpBaleCourseAdapter(baleCourses)
            rvBaleList.layoutManager = LinearLayoutManager(this@ExploreBaleCourseListActivity)
            rvBaleList.adapter = baleAdapter
            baleAdapter.onAttachedToRecyclerView(rvBaleList)
            // Both the tracking call and the navigation read the item at the clicked position; a
            // null baleId is logged but opens nothing.
            baleAdapter.setOnItemClickListener { _, _, position ->
                doUmsAction(
                    "click_bale_course",
                    "position" to position,
                    "bale_id" to baleAdapter.data[position].baleId
                )
                baleAdapter.data[position].baleId?.let {
                    this@ExploreBaleCourseListActivity.openBaleDetailForResult(it)
                }
            }
            // footer
            val footer = LayoutInflater.from(this@ExploreBaleCourseListActivity)
                .inflate(R.layout.dmp_course_list_end_footer, null, false)
            // The footer is inflated without a parent, so layout params from the root of its XML
            // are not applied.
            baleAdapter.addFooterView(footer)
        }
    }

    // Only request code 101 with RESULT_OK closes this list, and any other result leaves it open.
    // Errors are only logged, and the subscription is disposed together with the activity's
    // composite.
    private fun openBaleDetailForResult(baleId: String) {
        BaleCourseDetailActivity.launch(this, baleId)
            .subscribe({ info ->
                if (info.requestCode == 101) {
                    if (info.resultCode == Activity.RESULT_OK) {
                        setResult(Activity.RESULT_OK, info.data)
                        finish()
                    }
                }
            }, {
                ExploreLogger.e(
                    "ExploreBaleCourseListActivity",
                    "bale detail activity result error: $it"
                )
            })
            .addToCompositeDisposable(this)
    }
}
