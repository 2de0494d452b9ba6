/*
 * Describes one ranked user work: lesson id, author nick, id and avatar, like count, rank,
 * creation time and an optional privilege.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

class RankedUserWorkModel(val userLessonId: String, val nick: String, val userId: String,
                          val likesNum: Int, val avatar: String, val rank: Int,
                          val createdAt: Long, val userPrivilege: DubbingUserPrivilege?) : DWRetrofitable
