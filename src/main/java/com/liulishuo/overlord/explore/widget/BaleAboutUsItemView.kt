/*
 * A ConstraintLayout row that shows one AboutUsModel's title and description; the footer view
 * builds one of these for each about-us entry.
 */
package com.liulishuo.overlord.explore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.model.AboutUsModel
import kotlinx.android.synthetic.main.item_bale_about.view.*

class BaleAboutUsItemView constructor(mContext: Context, set: AttributeSet? = null) : ConstraintLayout(mContext, set) {
    init {
        // Inflating with this view as parent attaches the layout's children, which the tvTitle and
        // tvIntro lookups in bindModel need.
        LayoutInflater.from(context).inflate(R.layout.item_bale_about, this)
    }

    fun bindModel(data: AboutUsModel) {
        tvTitle.text = data.title
        tvIntro.text = data.desc
    }
}
