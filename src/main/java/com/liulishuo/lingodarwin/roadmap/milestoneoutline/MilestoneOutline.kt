/*
 * Response model for a milestone outline, with its header texts, image and a session list that may
 * be null.
 */
package com.liulishuo.lingodarwin.roadmap.milestoneoutline

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

class MilestoneOutline(
    val title: String,
    val description: String,
    val imageURL: String,
    val label: String,
    val sessions: List<Session>?
) : DWRetrofitable
