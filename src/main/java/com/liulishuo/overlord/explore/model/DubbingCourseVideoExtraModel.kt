/*
 * Optional extras referenced by DubbingCourseVideoModel.extraParam, such as avatars, difficulty,
 * likes and the user's audio.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * Every field is a nullable var defaulting to null.
 */
data class DubbingCourseVideoExtraModel(
    var dubbingUserAvatars: List<String>? = null,
    var levelOfDifficulty: Int? = null,
    var likesCount: Int? = null,
    var isLiked: Boolean? = null,
    var userAudioUrl: String? = null,
    var lessonId: String? = null
) : ResourceModel(), DWRetrofitable
