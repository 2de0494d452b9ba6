/*
 * Renders one dubbing-course module: an optional title with a "more" link, and a two-column grid
 * of courses built from the model passed to bind. bind must run after construction, since the
 * adapter is created there. The title, link, debug label and grid views come from the inflated
 * layout. Clicks on the link or on a course report to the optional BannerClickListener and then
 * navigate. A course click is also logged through DubbingHomeActivity when that is the context.
 */
package com.liulishuo.overlord.explore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.dubbingcourse.model.DubbingCourseNavigator
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.activity.DubbingHomeActivity
import com.liulishuo.overlord.explore.adapter.DubbingCourseAdapter
import com.liulishuo.overlord.explore.model.DmpDubbingCourseModel
import com.liulishuo.overlord.explore.model.DubbingCourseSimpleModel
import com.liulishuo.overlord.explore.utils.BannerClickListener
import com.liulishuo.plugin.ServiceLocator
import kotlinx.android.synthetic.main.dmp_view_dubbing_course.view.*

class ExploreDubbingCourseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Replaced on each bind call; the item click listener reads positions back from this adapter's
    // data.
    private lateinit var dubbingAdapter: DubbingCourseAdapter

    init {
        // Inflates straight into this layout, so the synthetic view references used in bind
        // resolve against its children.
        LayoutInflater.from(context).inflate(R.layout.dmp_view_dubbing_course, this)
    }

    fun bind(dmpModel: DmpDubbingCourseModel, callback: BannerClickListener?, isExplore: Boolean) {
        // Only debug builds show the resource id label.
        if (AppConfig.isDebug()) {
            tvResourceId.visibility = View.VISIBLE
            tvResourceId.text = dmpModel.resourceId.toString()
        }
        // A null or empty module title hides both the title and the more link, so the module then
        // offers no route to the dubbing home screen.
        if (dmpModel.moduleTitle.isNullOrEmpty()) {
            tvTitle.visibility = View.GONE
            tvDubbingCourseMore.makeGone()
        } else {
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = dmpModel.moduleTitle
            tvDubbingCourseMore.makeVisible()
            tvDubbingCourseMore.safeClickWithCallback {
                DubbingHomeActivity.start(context)
                callback?.onModuleMoreClick(dmpModel.moduleTitle, dmpModel.boxId, "dubbing")
            }
        }
        dubbingAdapter = DubbingCourseAdapter(dmpModel.courses, isExplore)
        // Two columns, so four courses lay out as two rows of two.
        rvDubbing.layoutManager = GridLayoutManager(context, 2)
        rvDubbing.adapter = dubbingAdapter
        dubbingAdapter.onAttachedToRecyclerView(rvDubbing)
        // Each list item must be a DubbingCourseSimpleModel, since the position's entry is cast
        // back to that type. Its lesson id then goes to the callback, the activity log and
        // navigation, in that order.
        dubbingAdapter.setOnItemClickListener { _, _, position ->
            val item = dubbingAdapter.data[position] as DubbingCourseSimpleModel
            val lessonId = item.lessonId
            callback?.onModuleItemClick(
                "dubbing", position, "", lessonId,
                dmpModel.boxId, dmpModel.resourceId, dmpModel.strategyId, itemStyle = "2"
            )
            (context as? DubbingHomeActivity)?.umsClickCourse(
                position, lessonId, dmpModel.boxId,
                dmpModel.resourceId, dmpModel.strategyId, "", "2"
            )
            // The source follows isExplore: true yields the Explore value and false the dubbing
            // library one; .value applies to whichever branch is chosen.
            val source = if (isExplore) {
                com.liulishuo.lingodarwin.center.constant.Source.Dubbing.Explore
            } else {
                com.liulishuo.lingodarwin.center.constant.Source.Dubbing.DubbingLibrary
            }.value
            // Course detail navigation goes through a navigator looked up from ServiceLocator at
            // click time.
            ServiceLocator.get(DubbingCourseNavigator::class.java)
                .openCourseDetail(context, lessonId, source)
        }
    }
}
