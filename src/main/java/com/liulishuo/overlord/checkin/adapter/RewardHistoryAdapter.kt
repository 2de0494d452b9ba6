/*
 * Binds each RewardHistoryModel row: its name and count become text, and createdAt becomes a
 * yyyy.MM.dd date. The row layout and the list come from the caller through BaseQuickAdapter.
 */
package com.liulishuo.overlord.checkin.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.overlord.checkin.R
import com.liulishuo.overlord.checkin.model.RewardHistoryModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The rewards the user received, newest first as the server lists them. */
class RewardHistoryAdapter(layoutResId: Int, data: MutableList<RewardHistoryModel>) :
    BaseQuickAdapter<RewardHistoryModel, BaseViewHolder>(layoutResId, data) {

    /**
     * createdAt counts seconds, so multiplying by 1000 gives the milliseconds Date expects. The
     * date is formatted in the device's default locale and time zone, and a missing value (default
     * 0) shows the epoch's day.
     */
    override fun convert(helper: BaseViewHolder, item: RewardHistoryModel) {
        helper.setText(R.id.tvRewardTitle, item.name)
            .setText(R.id.tvRewardCount, item.count.toString())
            .setText(
                R.id.tvRewardTime,
                SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(Date(item.createdAt * 1000))
            )
    }
}
