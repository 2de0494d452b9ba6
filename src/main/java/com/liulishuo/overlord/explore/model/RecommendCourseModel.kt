/*
 * Describes one recommended course, with nullable text fields and a mutable user status. It
 * implements Serializable, so it can travel through Java serialization.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class RecommendCourseModel(
    val courseId: String = "",
    val coverUrl: String?,
    val title: String?,
    val intro: String?,
    val levelOfDifficulty: Int,
    val studyUsersCount: Int,
    val translatedTitle: String?,
    val courseType: Int,
    var userStatus: UserStatus?
):DWRetrofitable,Serializable {
    companion object {
        /**
         * levelOfDifficulty codes run from 1 to 4, from zero-based up to advanced.
         */
        const val DIFFICULTY_ZERO_BASED = 1
        const val DIFFICULTY_PRIMARY = 2
        const val DIFFICULTY_MIDDLE = 3
        const val DIFFICULTY_ADVANCE = 4

        const val COURSE_TYPE_ORAL = 1
    }
}
