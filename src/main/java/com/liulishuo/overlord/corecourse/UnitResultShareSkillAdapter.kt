/*
 * Binds each UnitResultShareSkillModel to an item_unit_share_data_bar row, showing its label,
 * origin and current values and a progress bar coloured by highLight.
 */
package com.liulishuo.overlord.corecourse

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.ui.util.ColorUtil
import com.liulishuo.magicprogresswidget.MagicProgressBar

class UnitResultShareSkillAdapter(private val data: ArrayList<UnitResultShareSkillModel>) :
        BaseQuickAdapter<UnitResultShareSkillModel, BaseViewHolder>(R.layout.item_unit_share_data_bar, data) {

    /**
     * BaseQuickAdapter calls convert for every visible row, and it delegates to bindItem.
     */
    override fun convert(baseViewHolder: BaseViewHolder, unitResultShareSkillModel: UnitResultShareSkillModel) {
        bindItem(baseViewHolder, unitResultShareSkillModel)
    }

    protected fun bindItem(helper: BaseViewHolder, item: UnitResultShareSkillModel) {
        helper.setText(R.id.data_type_tv, item.desc)
                .setText(R.id.data_origin_tv, item.origin.toString())
                .setText(R.id.data_now_tv, item.current.toString())
        val progressBar = helper.getView<MagicProgressBar>(R.id.progress_bar)
        // Treats 1000 as a full bar: current 650 gives percent 0.65, and a value above 1000 gives
        // a percent above 1.
        progressBar.percent = (item.current / 1000f)
        // highLight must be a colour string that ColorUtil.parseColor can read.
        progressBar.fillColor = ColorUtil.parseColor(item.highLight)
    }
}
