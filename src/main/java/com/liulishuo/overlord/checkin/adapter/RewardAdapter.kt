/*
 * Binds each RewardModel to one list row: BaseQuickAdapter calls convert per item, which passes it
 * to bindReward to fill text, label and cover and to show buttons by kind. Both buttons are
 * registered as child click targets, so their taps go to the adapter's child-click listener, not
 * this class.
 */
package com.liulishuo.overlord.checkin.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.overlord.checkin.R
import com.liulishuo.overlord.checkin.model.RewardModel

class RewardAdapter(layoutResId: Int, data: MutableList<RewardModel>) :
    BaseQuickAdapter<RewardModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: RewardModel) {
        bindReward(helper, item)
    }

    @Suppress("MagicNumber")
    protected fun bindReward(helper: BaseViewHolder, item: RewardModel) {
        // count becomes a String so the text overload is used, not the int one read as a string
        // resource id. Kind 4 shows tvUse and tvUseRule, kind 5 only tvUseRule, other kinds
        // neither.
        helper.setText(R.id.tvRewardTitle, item.name)
            .setText(R.id.tvRewardCount, item.count.toString())
            .setText(R.id.tvRewardQuality, getQualityLabel(item.kind))
            .setVisible(R.id.tvUse, item.kind == 4)
            .setVisible(R.id.tvUseRule, item.kind == 4 || item.kind == 5)
            .addOnClickListener(R.id.tvUse)
            .addOnClickListener(R.id.tvUseRule)
        val cover = helper.getView<ImageView>(R.id.ivCover)
        cover.loadImgFromNetWork(item.coverUrl)
    }

    /**
     * Kinds 1 to 5 each map to a label resource; any other kind, 0 included, gets an empty label.
     */
    private fun getQualityLabel(kind: Int): String {
        return when (kind) {
            1 -> mContext.getString(R.string.ol_checkin_reward_quality_darwin)
            2 -> mContext.getString(R.string.ol_checkin_reward_quality_te)
            3 -> mContext.getString(R.string.ol_checkin_reward_quality_ft)
            4 -> mContext.getString(R.string.ol_checkin_reward_quality_re_checkin)
            5 -> mContext.getString(R.string.ol_checkin_reward_quality_re_checkin_fragment)
            else -> ""
        }
    }

}
