/*
 * Row type that SessionAdapter renders from its first session only.
 */
package com.liulishuo.lingodarwin.roadmap.milestoneoutline

data class SessionMultiDataEntity(override val session: List<Session>) : SessionEntity(session) {
    override fun getItemType(): Int = SessionAdapter.MULTI_ITEM_TYPE
}
