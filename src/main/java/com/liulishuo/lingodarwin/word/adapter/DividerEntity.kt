package com.liulishuo.lingodarwin.word.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * The line that ends each part-of-speech section of the word detail list (row type 3, the
 * adapter's TYPE_LINE).
 */
class DividerEntity : MultiItemEntity {
    override fun getItemType(): Int = WordDetailAdapter.TYPE_LINE
}
