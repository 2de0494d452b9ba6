/*
 * Title header row for a multi-type list, always reporting item type 1.
 */
package com.liulishuo.lingodarwin.collection.session.data

import com.chad.library.adapter.base.entity.MultiItemEntity

class TitleItem(val title: String) : MultiItemEntity {
    override fun getItemType(): Int {
        return 1
    }
}
