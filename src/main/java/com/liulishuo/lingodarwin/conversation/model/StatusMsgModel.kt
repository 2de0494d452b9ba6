package com.liulishuo.lingodarwin.conversation.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * Pairs a sender id with an integer code, and equality compares both.
 */
data class StatusMsgModel(
        var senderId: String,
        var code: Int
) : DWRetrofitable
