/*
 * Defines a task with a fixed name, sent when a share to the WeChat circle succeeds.
 */
package com.liulishuo.lingodarwin.roadmap.event

import com.liulishuo.lingodarwin.center.task.Task

class ShareWechatCircleSuccessEvent : Task(EVENT_SHARE_WECHAT_CIRCLE_SUCCESS) {
    companion object {
        const val EVENT_SHARE_WECHAT_CIRCLE_SUCCESS = "event.share.wechat.circle.success"
    }
}
