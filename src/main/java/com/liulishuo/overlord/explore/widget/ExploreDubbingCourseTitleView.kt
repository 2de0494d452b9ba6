/*
 * Shows the header of a dubbing-course module: an optional module title and an optional "more"
 * button. Tapping the button opens `DubbingHomeActivity` and reports the tap to an optional
 * `BannerClickListener`. The layout is inflated in `init`, before `fill` touches its views.
 */
package com.liulishuo.overlord.explore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback
import com.liulishuo.lingodarwin.ui.util.setVisibleOrGone
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.activity.DubbingHomeActivity
import com.liulishuo.overlord.explore.model.DubbingCourseTitleModel
import com.liulishuo.overlord.explore.utils.BannerClickListener
import kotlinx.android.synthetic.main.dmp_view_dubbing_course_with_title.view.*

class ExploreDubbingCourseTitleView @JvmOverloads constructor(
        val mContext: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(mContext, attrs, defStyleAttr) {


    init {
        LayoutInflater.from(context).inflate(
                R.layout.dmp_view_dubbing_course_with_title,
                this
        )
    }


    fun fill(
            item: DubbingCourseTitleModel,
            callback: BannerClickListener? = null
    ) {

        // A null or empty title hides the view with `GONE`, so it takes no space instead of
        // leaving a blank gap.
        if (item.moduleTitle.isNullOrEmpty()) {
            tvModuleTitle.visibility = View.GONE
        } else {
            tvModuleTitle.visibility = View.VISIBLE
            tvModuleTitle.text = item.moduleTitle
        }
        tvDubbingCourseMore.setVisibleOrGone(item.showMoreBtn)
        // The click handler is set whether or not the button is shown. With a null callback the
        // screen still opens but nothing is reported, and a null title is reported as an empty
        // string.
        tvDubbingCourseMore.safeClickWithCallback {
            DubbingHomeActivity.launch(context)
            callback?.onModuleMoreClick(item.moduleTitle ?: "", item.boxId, "dubbing")
        }

    }
}
