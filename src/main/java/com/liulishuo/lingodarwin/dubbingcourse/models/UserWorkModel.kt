/*
 * Holds one dubbing work as mutable fields that start at empty or zero defaults, so a missing
 * value reads as a default rather than null, with user as the only exception. getItemType reports
 * the same type for every instance, so a multi-item adapter shows them all as one kind.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.lingodarwin.loginandregister.api.LoginUser
import java.io.Serializable

class UserWorkModel : MultiItemEntity, DWRetrofitable, Serializable {
    /**
     * Defaults to an empty string like the other string fields, so an unset value shows up as
     * emptiness rather than null.
     */
    var lessonId: String = ""
    // 作品 ID
    var userLessonId: String = ""
    // 作品在线状态
    var status: Int = USER_WORK_STATUS_INVALID

    var titleZh: String = ""
    var durationSec: Int = 0
    var coverUrl: String = ""
    var packageUrl: String = ""

    var rank: Int = 0
    // 内地屏蔽ip状态
    var geoBlockStatus: Int = 0

    var userVideoSize: Int = 0
    var userVideoUrl: String = ""
    var userAudioUrl: String = ""

    var score: Int = 0
    // 用户赞过该作品
    var isLiked: Boolean = false
    // 打败百分之 x 的用户
    var overUsers: Float = 0f

    var playCount: Int = 0

    var likesCount: Int = 0

    /**
     * The only nullable field, and it stays null until set.
     */
    var user: LoginUser? = null

    var createdAt: Long = 0

    var dubbingLikeAvatars: List<String> = listOf()

    /**
     * Returns the same constant whatever the status or other fields hold.
     */
    override fun getItemType(): Int = ITEM_TYPE_USER_WORK

    companion object {
        // 作品状态
        const val USER_WORK_STATUS_INVALID = 0 // 无作品
        const val USER_WORK_STATUS_CHECKING = 1 // 待审核
        const val USER_WORK_STATUS_CHECK_PASS = 2 // 审核通过
        const val USER_WORK_STATUS_CHECK_FAIL = 3 // 审核不通过
        const val USER_WORK_STATUS_QINIU_FAIL = 4 // 作品上传失败
        const val USER_WORK_STATUS_REPORT = 5 // 被举报
        const val USER_WORK_STATUS_TAKE_OFF = 6 // 强制下线
        const val USER_WORK_SOURCE_DISCARD = 7 // 废视频
        const val USER_WORK_SOURCE_FORCE_DISCARD = 8 // 强制废视频
        const val USER_WORK_GEO_BLOCK = 9 //内地屏蔽

        /**
         * Used as the view type that getItemType returns.
         */
        const val ITEM_TYPE_USER_WORK = 0x01
        const val USER_WORK_OTHER = 0x0A
    }
}
