/*
 * Row model for GrammarDetailAdapter whose type field also serves as the adapter's layout
 * selector.
 */
package com.liulishuo.lingodarwin.review.activity

import com.chad.library.adapter.base.entity.MultiItemEntity

internal class GrammarDetailItem internal constructor(
    val text: String,
    val type: Int
) : MultiItemEntity {

    override fun getItemType(): Int = type
}
