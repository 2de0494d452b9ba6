/*
 * Carries an order message as two integers, a code and a reason.
 */
package com.liulishuo.lingodarwin.conversation.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class OrderMsgModel(var code: Int, var reason: Int) : DWRetrofitable
