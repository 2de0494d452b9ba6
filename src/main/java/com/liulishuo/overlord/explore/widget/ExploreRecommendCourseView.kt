/*
 * Shows a titled list of recommended courses from a DmpRecommendCourse, laid out vertically when
 * moduleType is 1 and horizontally otherwise. fill must run before any item click, because it sets
 * the lateinit callback, model and style that onClick reads. Taps from either adapter go through
 * the shared itemClickListener into onClick, which reports the click to the BannerClickListener
 * and then opens the course URL with an Explore source appended. The vertical layout adds a "more"
 * button that opens the full list, while the horizontal layout installs a RecommendScrollListener
 * that asks the callback to recompute exposure when scrolling is slow.
 */
package com.liulishuo.overlord.explore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.liulishuo.lingodarwin.center.config.AppConfig
import com.liulishuo.lingodarwin.center.constant.Source
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.adapter.DmpHorizontalRecommendCourseAdapter
import com.liulishuo.overlord.explore.adapter.DmpVerticalRecommendCourseAdapter
import com.liulishuo.overlord.explore.model.DmpRecommendCourse
import com.liulishuo.overlord.explore.utils.BannerClickListener
import com.liulishuo.ui.widget.CustomFontTextView
import kotlin.math.abs

/**
 * 「推薦課程」类型 view
 */
class ExploreRecommendCourseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private lateinit var vRecommendCourseAdapter: DmpVerticalRecommendCourseAdapter
    private lateinit var hRecommendCourseAdapter: DmpHorizontalRecommendCourseAdapter
    private lateinit var callback: BannerClickListener
    /**
     * onClick indexes this model's courses list directly with the adapter position.
     */
    private lateinit var dmpModel: DmpRecommendCourse
    private lateinit var moduleStyle: String
    /**
     * Kept so that a later horizontal fill can detach the listener it added before, instead of
     * stacking listeners on the same RecyclerView.
     */
    private var scrollListener: RecommendScrollListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.dmp_view_recommend_course, this)
    }

    /**
     * The click is always reported, with an empty string in place of a missing targetUrl.
     * Navigation happens only when targetUrl is present and appendSource returns a non-null URL.
     */
    private fun onClick(position: Int) {
        val course = dmpModel.courses[position]
        callback.onModuleItemClick(
            moduleStyle,
            position,
            course.targetUrl ?: "",
            "",
            dmpModel.boxId,
            dmpModel.resourceId,
            dmpModel.strategyId
        )
        val courseUrl: String = course.targetUrl ?: return

        AppRouter.appendSource(
            courseUrl,
            Source.UmsPageSourceLesson.Explore
        )?.let {
            AppRouter.navigate(it, this.context)
        }
    }

    /**
     * May be called again on a reused view, so every field is overwritten and the RecyclerView's
     * layout manager and adapter are replaced.
     */
    fun fill(dmpModel: DmpRecommendCourse, callback: BannerClickListener) {

        if (AppConfig.isDebug()) {
            findViewById<TextView>(R.id.tvResourceId)
                .visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvResourceId)
                .text = dmpModel.resourceId.toString()
        }
        this.callback = callback
        this.dmpModel = dmpModel
        // Any moduleType other than 1 counts as horizontal, both for this label and for the branch
        // below.
        this.moduleStyle = if (dmpModel.moduleType == 1) "vertical" else "horiz"

        val tvSectionTitle = findViewById<CustomFontTextView>(R.id.tvSectionTitle)
        tvSectionTitle.text = dmpModel.moduleTitle

        val tvExploreMore = findViewById<AppCompatTextView>(R.id.tvExploreMore)
        // Hidden first so that only the vertical branch brings it back; a reused view that
        // switches to horizontal therefore loses the button.
        tvExploreMore.makeGone()

        // With no courses, the RecyclerView's previous adapter is cleared.
        if (dmpModel.courses.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.rvRecommendCourse).adapter = null
            return
        }

        if (dmpModel.moduleType == 1) {
            findViewById<RecyclerView>(R.id.rvRecommendCourse)
                .layoutManager = LinearLayoutManager(context)
            // Only the first showLimits courses are shown, but the more button passes the whole
            // list. For example, with 10 courses and showLimits 3, three rows appear and
            // openSimpleCourseList receives all 10.
            vRecommendCourseAdapter = DmpVerticalRecommendCourseAdapter(true, dmpModel.courses.take(dmpModel.showLimits))
            findViewById<RecyclerView>(R.id.rvRecommendCourse).adapter = vRecommendCourseAdapter
            vRecommendCourseAdapter.onAttachedToRecyclerView(findViewById(R.id.rvRecommendCourse))
            vRecommendCourseAdapter.setOnItemClickListener(itemClickListener)
            tvExploreMore.makeVisible()
            tvExploreMore.safeClickWithCallback {
                callback.onModuleMoreClick(dmpModel.moduleTitle, dmpModel.boxId, moduleStyle)
                callback.openSimpleCourseList(dmpModel.moduleTitle, dmpModel.courses)
            }
        } else {
            findViewById<RecyclerView>(R.id.rvRecommendCourse)
                .layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The empty check above has already returned on a null list, so requireNotNull passes
            // here.
            hRecommendCourseAdapter = DmpHorizontalRecommendCourseAdapter(requireNotNull(dmpModel.courses))
            findViewById<RecyclerView>(R.id.rvRecommendCourse)
                .adapter = hRecommendCourseAdapter
            hRecommendCourseAdapter.onAttachedToRecyclerView(findViewById(R.id.rvRecommendCourse))
            hRecommendCourseAdapter.setOnItemClickListener(itemClickListener)
            // The listener from an earlier fill is removed before the new one is added.
            scrollListener?.let {
                findViewById<RecyclerView>(R.id.rvRecommendCourse).removeOnScrollListener(it)
            }
            val listener = RecommendScrollListener(callback)
            scrollListener = listener
            findViewById<RecyclerView>(R.id.rvRecommendCourse)
                .addOnScrollListener(listener)
        }
    }

    /**
     * One instance is shared by both adapters. It forwards the position unchanged, so positions
     * line up with dmpModel.courses.
     */
    private val itemClickListener: BaseQuickAdapter.OnItemClickListener =
        BaseQuickAdapter.OnItemClickListener { _, _, position ->
            onClick(position)
        }

    class RecommendScrollListener(private val callback: BannerClickListener) : RecyclerView.OnScrollListener() {
        /**
         * Starts at 0, so the first event divides by the whole epoch time, which gives a speed
         * near zero.
         */
        private var lastTime = 0L
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Compares dp per millisecond since lastTime, the time of the previous scroll event.
            val sFlingMaxV = DensityUtils.px2dp(dx)
            val now = System.currentTimeMillis()
            val time = now - lastTime
            lastTime = now
            // An interval of zero or less is treated as 1 ms to avoid dividing by zero. Only
            // horizontal movement (dx) counts, so dx of 0 gives 0 and is skipped. For example, 20
            // dp over 20 ms gives 1, which triggers recomputeExposure, while 100 dp over 10 ms
            // gives 10, which is skipped.
            val v = abs(sFlingMaxV / if (time > 0) time else 1)
            if (v < 2f && v > 0f) {
                callback.recomputeExposure()
            }
        }
    }
}
