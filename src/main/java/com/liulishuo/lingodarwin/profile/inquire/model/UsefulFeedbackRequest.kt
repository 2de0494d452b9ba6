/*
 * Pairs an answer ID with an integer value for whether it was useful.
 */
package com.liulishuo.lingodarwin.profile.inquire.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class UsefulFeedbackRequest(val answerID: Int, val useful: Int) : DWRetrofitable
