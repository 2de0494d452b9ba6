/*
 * A top-level grammar title that hands its knowledge points to the base adapter as children and
 * stores the expanded flag the adapter sets. Its item type depends only on isExpandable, so
 * expanding never changes the layout; GrammarTitleAdapter reads isExpanded to choose the arrow
 * icon.
 */
package com.liulishuo.lingodarwin.review.activity

import com.chad.library.adapter.base.entity.IExpandable
import com.chad.library.adapter.base.entity.MultiItemEntity

class GrammarTitleEntity(val current: Int, // 当前进度
                         val max: Int, // 总值
                         val title: String, // 标题
                         val isExpandable: Boolean, // 是否可以展开
                         private var expand: Boolean, // 是否展开
                         private val subItems: List<GrammarDetailEntity>, // 知识点子item
                         val label: String, // 标签（用于埋点）
                         val subTitle: String? // 副标题
) : IExpandable<GrammarDetailEntity>, MultiItemEntity {

    override fun getSubItems(): List<GrammarDetailEntity> {
        return subItems
    }

    override fun setExpanded(expanded: Boolean) {
        expand = expanded
    }

    // 0：可展开的标题，1：未解锁的标题
    override fun getItemType(): Int {
        return if (isExpandable) 0 else 1
    }

    /**
     * Level 0 marks it as the parent above its children.
     */
    override fun getLevel(): Int = 0

    override fun isExpanded(): Boolean {
        return expand
    }
    
}
