/*
 * Holds a numbered knowledge point with its content and display text as item type 0.
 */
package com.liulishuo.lingodarwin.word.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

public data class KnowledgePointEntity(
    public val number: Int,
    public val content: String,
    public val displayText: String
) : MultiItemEntity {
    override fun getItemType(): Int = 0

}
