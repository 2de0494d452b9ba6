/*
 * Inflates a fixed tip row for the study plan list; the row shows only what its layout holds.
 */
package com.liulishuo.engzo.bell.business.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.adapter.BellStudyPlanAdapter.ItemData
import com.liulishuo.engzo.bell.business.adapter.BellStudyPlanAdapter.ItemHolder

class TipHolder(inflater: LayoutInflater, parent: ViewGroup) : ItemHolder {
    private val contentView =
        inflater.inflate(R.layout.holder_bell_study_plan_tip, parent, false)

    override val view: View
        get() = contentView

    /**
     * Accepts any ItemData and ignores it, because nothing in the row depends on the item.
     */
    override fun bind(viewData: ItemData) {

    }
}
