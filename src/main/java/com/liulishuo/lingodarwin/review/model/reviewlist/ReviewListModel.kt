/*
 * Review list grouped by milestone, with derived unlock limits.
 */
package com.liulishuo.lingodarwin.review.model.reviewlist

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * The default 10100 makes getMaxUnlockLevel() return 1 through integer division (10100 / 100 /
 * 100).
 */
data class ReviewListModel(var level: Int, val maxLevel: Int, val milestones: List<Milestone>,
                           val currentMilestone: Int = 10100) : DWRetrofitable {

    // 最大可解锁学习路径等级
    fun getMaxUnlockLevel() = ((currentMilestone / 100) / 100)

    // 最大可解锁 session part
    fun getMaxUnlockSeq() = milestones.firstOrNull {
        // The first milestone whose sessions are null, empty or all locked ends the run, so seq 3
        // gives 2; if there is none, the result is milestones.size.
        it.sessions == null || it.sessions.all { !it.unlock }
    }?.let { it.seq - 1 } ?: milestones.size
}
