/*
 * Turns a rejoinder item into a note row with the same content, using TEXT when the item's type is
 * null.
 */
package com.liulishuo.lingodarwin.session.fragment

import com.liulishuo.lingodarwin.exercise.base.data.proto.RejoinderItem
import com.liulishuo.lingodarwin.exercise.base.data.proto.RejoinderItemType

fun RejoinderItem.toActivityNoteItem(): ActivityNoteItem {
    return ActivityNoteItem(
        this.type?.value ?: RejoinderItemType.Enum.TEXT.value,
        this.content
    )
}
