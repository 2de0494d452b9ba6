/*
 * Action payload for staying on a page: fillPayload puts pageName into a StayPagePayload, and
 * getActionType reports STAY_PAGE.
 */
package com.liulishuo.studytimestat.payload

import com.liulishuo.studytimestat.proto.ActionPayload
import com.liulishuo.studytimestat.proto.StayPagePayload

/**
 * 停留页面
 */
class StayPageAction(private val pageName: String) : ActionPayload2() {
    override fun fillPayload(builder: ActionPayload.Builder) {
        builder.stay_page_payload(StayPagePayload(pageName))
    }

    override fun getActionType(): ActionPayload.ActionType {
        return ActionPayload.ActionType.STAY_PAGE
    }

}
