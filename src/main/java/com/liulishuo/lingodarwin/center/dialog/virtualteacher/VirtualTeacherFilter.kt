package com.liulishuo.lingodarwin.center.dialog.virtualteacher

import android.content.Context

/**
 * Whether a teacher message can be shown: there is a page to show it on and its style is one the
 * dialog renders (text, choice or card).
 */
fun shouldShowVirtualTeacher(message: VirtualTeacherMessage, context: Context?): Boolean =
    context != null && VirtualTeacherType.values().any { it.value == message.style }
