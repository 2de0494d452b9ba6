/*
 * Carries the data for one grammar progress card. The locked flag maps to item type 1 or 2, the
 * keys under which GrammarCardAdapter registers its two layouts.
 */
package com.liulishuo.lingodarwin.review.activity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Only unlocked cards use current, max and color.
 */
data class GrammarProgress(val title: String, // 标题
                            val current: Int, // 进度值（如：0，30）
                            val max: Int, // 总值（如：100， 100）
                            val isLocked: Boolean, // 是否锁定
                            val color: Int, // 进度条颜色
                            val label: String, // 进度埋点用label
                            val subtitle: String // 第二title
) : MultiItemEntity {
    // 1：未解锁卡片，2：已解锁卡片
    override fun getItemType(): Int {
        return if (isLocked) {
            1
        } else {
            2
        }
    }
}
