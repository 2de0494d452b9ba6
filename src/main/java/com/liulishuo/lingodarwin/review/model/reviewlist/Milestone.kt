/*
 * A numbered milestone grouping sessions; its sessions, title and label may each be null.
 */
package com.liulishuo.lingodarwin.review.model.reviewlist

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class Milestone(val id: Int, val seq: Int, val sessions: List<Session>?, val title: String?,
                     val label: String?) : DWRetrofitable
