package com.liulishuo.lingodarwin.session.activity

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.session.model.OralTip

internal class OralTipAdapter(
    layoutResId: Int, data: List<OralTip>, private val listener: SessionReportActivity.Adapter.OralTipsBinder
) : BaseQuickAdapter<OralTip, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: OralTip) {
        convertOralTip(helper, item)
    }

    protected fun convertOralTip(helper: BaseViewHolder, item: OralTip) {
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
