/*
 * Holds one dubbing lesson as a mutable bean whose fields all start with defaults, so each field
 * has a value even when it is never assigned. It implements MultiItemEntity for a multi-item list
 * adapter, and Serializable so it can be passed whole.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

class DubbingCourseModel : MultiItemEntity, DWRetrofitable, Serializable {

    companion object {
        const val DUBBING_COURSE_GEO_BLOCK_STATUS_BLOCKING = 1
        const val DUBBING_COURSE_GEO_BLOCK_STATUS_NOT_BLOCKING = 2
        const val DUBBING_COURSE_GEO_BLOCK_STATUS_INVALID = 0
        // Lesson 的发布状态
        const val DUBBING_COURSE_STATUS_INVALID = 0
        const val DUBBING_COURSE_STATUS_PUBLISHED = 1
        const val DUBBING_COURSE_STATUS_UNPUBLISHED = 2
        const val DUBBING_COURSE_STATUS_DISCARDED = 3
        const val DUBBING_COURSE_STATUS_FORCE_DISCARDED = 4
        const val DUBBING_COURSE_STATUS_PRE_PUBLISHED = 5
        const val ITEM_TYPE_DUBBING_COURSE = 1
    }

    /**
     * Returns the same type for every instance, so a multi-item adapter treats all lessons as one
     * row kind.
     */
    override fun getItemType(): Int {
        return ITEM_TYPE_DUBBING_COURSE
    }

    var lessonId: String = ""

    var titleZh: String = ""

    var level: Int = 0

    var coverUrl: String = ""

    var packageUrl: String = ""

    var geoBlockStatus: Int = 0

    /**
     * Starts as DUBBING_COURSE_STATUS_PUBLISHED, while geoBlockStatus starts at 0, which equals
     * DUBBING_COURSE_GEO_BLOCK_STATUS_INVALID.
     */
    var status: Int = DUBBING_COURSE_STATUS_PUBLISHED

    var videoUrl: String = ""

    var videoSize: Int = 0

    var durationSec: Int = 0

    var tags: List<String> = listOf()

    var album: String = ""

    var studyCount: Int = 0

    var publishedAt: Long = 0

    var updatedAt: Long = 0

    var studied: Boolean = false

    var viewCount: Int = 0

    /**
     * This field has no setter. Java serialization of this object needs the LessonPart items here,
     * and providerUser when it is non-null, to be Serializable.
     */
    val partInfos: List<LessonPart> = listOf()

    val dubbingUserAvatars: List<String> = listOf()

    var providerUser: DubbingCourseUserModel? = null
}
