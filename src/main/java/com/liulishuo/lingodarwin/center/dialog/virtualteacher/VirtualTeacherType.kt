package com.liulishuo.lingodarwin.center.dialog.virtualteacher

/**
 * The style of a VirtualTeacherMessage: `value` is the number the message carries in `style`, and
 * it picks how the content is parsed and which view shows it (text, choice or card).
 * The numbers are not written anywhere in the tree; they are taken in this order from 1.
 */
enum class VirtualTeacherType(val value: Int) {
    TEXT(1),
    CHOICE(2),
    CARD(3)
}
