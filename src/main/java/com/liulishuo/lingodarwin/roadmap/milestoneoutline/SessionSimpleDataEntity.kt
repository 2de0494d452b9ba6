/*
 * Row type that SessionAdapter renders as a horizontal session list.
 */
package com.liulishuo.lingodarwin.roadmap.milestoneoutline

data class SessionSimpleDataEntity(override val session: List<Session>) : SessionEntity(session) {
    override fun getItemType(): Int = SessionAdapter.SIMPLE_ITEM_TYPE
}
