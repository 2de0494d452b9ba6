/*
 * Request body pairing a user message ID with its chosen reason IDs.
 */
package com.liulishuo.lingodarwin.center.dialog.virtualteacher

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class CollectVTeacherMessageLabelReq(
    val userMessageID: Int,
    val reasonID: List<Int>
) : DWRetrofitable
