package com.liulishuo.lingodarwin.session.activity

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.session.model.SurvivalTip

internal class SurvivalTipAdapter(
    layoutResId: Int, data: List<SurvivalTip>,
    private val listener: SessionReportActivity.Adapter.SurvivalTipsBinder
) : BaseQuickAdapter<SurvivalTip, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: SurvivalTip) {
        convertSurvivalTip(helper, item)
    }

    protected fun convertSurvivalTip(helper: BaseViewHolder, item: SurvivalTip) {
        // The row layout given as layoutResId must contain both the eng and zh TextView ids,
        // because getView looks them up on every bind.
        helper.getView<TextView>(SessionResources.ResourceIds.session_report_simple_eng).apply {
            text = item.en
        }
        helper.getView<TextView>(SessionResources.ResourceIds.session_report_simple_zh).apply {
            text = item.zh
        }
    }
}
