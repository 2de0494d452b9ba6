/*
 * Numbered line of text shown as list item type 5.
 */
package com.liulishuo.lingodarwin.session.assignment.data

import com.chad.library.adapter.base.entity.MultiItemEntity

class IndexedText(
        val index: Int,
        val text: String
) : MultiItemEntity {
    override fun getItemType(): Int = 5
}
