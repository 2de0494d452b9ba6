/*
 * Wraps one acknowledgement id as a mutable DWRetrofitable network payload.
 */
package com.liulishuo.lingodarwin.conversation.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class AckMsgModel(var ackId: String) : DWRetrofitable
