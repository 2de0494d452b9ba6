/*
 * Sealed base for list rows, each carrying a list of sessions.
 */
package com.liulishuo.lingodarwin.roadmap.milestoneoutline

import com.chad.library.adapter.base.entity.MultiItemEntity

sealed class SessionEntity(open val session: List<Session>) : MultiItemEntity {

}
