/*
 * Fills one row per KeyWordModel by writing its name into tvHistoryWord; the caller supplies the
 * row layout, and convert only forwards each bind to bindHistoryWord.
 */
package com.liulishuo.overlord.explore.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.model.KeyWordModel

class HistoryWordAdapter(layoutResId: Int, data: MutableList<KeyWordModel>) :
    BaseQuickAdapter<KeyWordModel, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: KeyWordModel) {
        bindHistoryWord(helper, item)
    }

    protected fun bindHistoryWord(
        helper: BaseViewHolder,
        item: KeyWordModel
    ) {
        helper.setText(R.id.tvHistoryWord, item.name)
    }
}
