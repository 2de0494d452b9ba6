/*
 * Groups a titled section's child items into an expandable top-level entry of type 2. The adapter
 * reads getSubItems and isExpanded to decide which children to show, and setExpanded changes the
 * stored flag.
 */
package com.liulishuo.lingodarwin.word.adapter

import com.chad.library.adapter.base.entity.IExpandable
import com.chad.library.adapter.base.entity.MultiItemEntity

public data class SectionEntity(
    public val title: String,
    private val subItems: MutableList<MultiItemEntity>,
    private var expanded: Boolean
) : IExpandable<MultiItemEntity>, MultiItemEntity {
    /**
     * Returns the stored list itself, so changes made to it change the section's children.
     */
    override fun getSubItems(): MutableList<MultiItemEntity> = subItems

    override fun isExpanded(): Boolean = expanded

    override fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    override fun getItemType(): Int = 2

    /**
     * Level 0 marks the section as a top-level row above its children.
     */
    override fun getLevel(): Int = 0

    override fun toString(): String =
        "PosEntity(title=$title, subItems=$subItems, expand=$expanded)"

}
