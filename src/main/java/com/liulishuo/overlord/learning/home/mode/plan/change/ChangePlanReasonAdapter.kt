/*
 * Binds each change-plan reason to a row of learning_item_plan_change_reason, writing its text
 * into tvLearningReason and copying its selected flag onto that same view's selected state.
 */
package com.liulishuo.overlord.learning.home.mode.plan.change

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.home.model.ChangePlanReasons

class ChangePlanReasonAdapter(data: List<ChangePlanReasons.ChangePlanReason>) : BaseQuickAdapter<ChangePlanReasons.ChangePlanReason, BaseViewHolder>(
        R.layout.learning_item_plan_change_reason, data) {
    override fun convert(helper: BaseViewHolder, item: ChangePlanReasons.ChangePlanReason) {
        helper.setText(R.id.tvLearningReason, item.text)
        val textView = helper.getView<TextView>(R.id.tvLearningReason)
        // Assigned on every bind, false as well as true, because a recycled row would otherwise
        // keep the previous reason's selection.
        textView.isSelected = item.selected
    }
}
