/*
 * Fills the bale detail footer from a BalePlanModel: the about-us heading, a rebuilt list of
 * about-us rows, and a fold control whose visibility, label and icon depend on the course count.
 */
package com.liulishuo.overlord.explore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.model.BalePlanModel
import kotlinx.android.synthetic.main.bale_detail_footer.view.*

class BaleDetailFooterView constructor(mContext: Context, set: AttributeSet? = null) : ConstraintLayout(mContext, set) {
    init {
        LayoutInflater.from(context).inflate(R.layout.bale_detail_footer, this)
    }

    // Each call clears llContainer and then adds one about-us row per entry.
    fun bindPlan(data: BalePlanModel) {
        tvAboutTitle.text = context.getString(R.string.explore_bale_footer_title)
        llContainer.removeAllViews()
        // A null aboutUs list leaves the container empty.
        data.aboutUs?.forEach {
            llContainer.addView(BaleAboutUsItemView(context).apply { bindModel(it) })
        }
        // A null baleCourses list leaves clFold's visibility, text and icon as they were.
        data.baleCourses?.let { baleCourses ->
            if (baleCourses.size > 3) {
                clFold.visibility = View.VISIBLE
            } else {
                clFold.visibility = View.GONE
            }
            // The same threshold picks the expand label and icon; three or fewer courses get the
            // fold pair while clFold is hidden.
            if (baleCourses.size > 3) {
                tvFold.text = context.getString(R.string.explore_bale_course_expand)
                ivFold.setImageResource(R.drawable.ic_course_expand)
            } else {
                tvFold.text = context.getString(R.string.explore_bale_course_fold)
                ivFold.setImageResource(R.drawable.ic_course_fold)
            }
        }
    }
}
