/*
 * Lists the reasons offered for changing a course plan, one text row per reason.
 */
package com.liulishuo.overlord.explore.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.overlord.explore.DubbingLogListener.ExploreIds
import com.liulishuo.overlord.explore.DubbingLogListener.LayoutRes2
import com.liulishuo.overlord.explore.model.BaleChangePlanModel

/**
 * 推荐换课的原因
 */
class ExploreChangeReasonAdapter(data: List<BaleChangePlanModel.ChangePlanReasonModel>) : BaseQuickAdapter<BaleChangePlanModel.ChangePlanReasonModel, BaseViewHolder>(LayoutRes2.explore_item_change_reason, data) {
    override fun convert(helper: BaseViewHolder, item: BaleChangePlanModel.ChangePlanReasonModel) {
        bindItem(helper, item)
    }

    /**
     * The row's selected state is copied from the model on each bind, so changing item.selected
     * takes effect only once the row is rebound.
     */
    protected fun bindItem(helper: BaseViewHolder, item: BaleChangePlanModel.ChangePlanReasonModel) {
        helper.setText(ExploreIds.tvExploreReason, item.text)
        helper.getView<TextView>(ExploreIds.tvExploreReason).isSelected = item.selected
    }
}
