/*
 * Pairs a question ID with the text of a reply to it.
 */
package com.liulishuo.lingodarwin.profile.inquire.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class AnswerReplyRequest(val questionID: Int, val content: String) : DWRetrofitable
