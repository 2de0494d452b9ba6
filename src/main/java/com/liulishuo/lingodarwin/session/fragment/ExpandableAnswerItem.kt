/*
 * Holds one answer row for a multi-type list, with mutable state, answer text and expanded flag.
 */
package com.liulishuo.lingodarwin.session.fragment

import com.chad.library.adapter.base.entity.MultiItemEntity

class ExpandableAnswerItem(val id: String,
                           val content: String,
                           var state: Int,
                           var answer: String,
                           var isExpand: Boolean = false): MultiItemEntity {

    override fun getItemType() = 1

}
