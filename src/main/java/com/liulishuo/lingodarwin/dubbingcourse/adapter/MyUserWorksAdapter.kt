/*
 * Binds a user's own dubbing works into a list using a single item type, 1, with the
 * item_user_work_related layout. convert passes each entry to bindUserWork, which fills in title,
 * cover, creation time, play count and likes count, but only for UserWorkModel items.
 */
package com.liulishuo.lingodarwin.dubbingcourse.adapter

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithRes
import com.liulishuo.lingodarwin.dubbingcourse.R
import com.liulishuo.lingodarwin.dubbingcourse.models.UserWorkModel
import com.liulishuo.lingodarwin.dubbingcourse.utils.formatCompactCount
import com.liulishuo.lingodarwin.dubbingcourse.utils.formatWanCount
import com.liulishuo.lingodarwin.dubbingcourse.utils.getTimeIntervalString
import com.liulishuo.ui.widget.RoundImageView

/**
 * 相关作品列表适配器
 *
 * 用于展示“我的”作品列表
 */
class MyUserWorksAdapter(
    private val context: Context
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    init {
        addItemType(1, R.layout.item_user_work_related)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        bindUserWork(helper, item)
    }

    /**
     * 绑定用户相关作品
     */
    protected fun bindUserWork(helper: BaseViewHolder, item: MultiItemEntity?) {
        // Items that are not UserWorkModel, including null, are left unbound, so a recycled view
        // keeps its earlier content.
        if (item is UserWorkModel) {
            val ivCover =
                helper.getView<RoundImageView>(R.id.iv_lesson_cover)
            val time =
                helper.getView<TextView>(R.id.tv_lesson_time)
            val tvTitle =
                helper.getView<TextView>(R.id.tv_lesson_title)
            val playCount =
                helper.getView<TextView>(R.id.tv_play_count)
            val likesCount =
                helper.getView<TextView>(R.id.tv_likes_count)
            tvTitle.text = item.titleZh
            // The cover, time and count views are filled only when getView returns them non-null,
            // while the title is set without that check.
            ivCover?.let {
                it.loadImgFromNetWorkWithRes(item.coverUrl, R.drawable.ic_dubbing_placeholder)
            }
            time?.let {
                it.text = getTimeIntervalString(item.createdAt, context)
            }
            playCount?.let {
                // Play count and likes count go through different formatters, formatWanCount and
                // formatCompactCount respectively.
                it.text = formatWanCount(item.playCount)
            }
            likesCount?.let {
                it.text = formatCompactCount(item.likesCount)
            }
        }
    }
}
