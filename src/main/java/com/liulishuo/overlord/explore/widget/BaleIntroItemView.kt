/*
 * A row with one line of text and a colored dot, used for both plan goals and target audiences.
 */
package com.liulishuo.overlord.explore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.overlord.explore.R
import kotlinx.android.synthetic.main.item_bale_intro.view.*

class BaleIntroItemView constructor(mContext: Context, set: AttributeSet? = null) : ConstraintLayout(mContext, set) {
    init {
        LayoutInflater.from(context).inflate(R.layout.item_bale_intro, this)
    }

    // showGoal and showCrowd differ only in the dot, which is orange for goals and blue for
    // audiences.
    fun showGoal(data: String) {
        tvTitle.text = data
        ivCircleGray.setImageResource(R.drawable.ic_circle_orange)
    }

    fun showCrowd(data: String) {
        tvTitle.text = data
        ivCircleGray.setImageResource(R.drawable.ic_circle_blue)
    }
}
