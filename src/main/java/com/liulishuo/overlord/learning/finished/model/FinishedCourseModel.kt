/*
 * Holds one finished course as the network layer returns it, since the class implements
 * DWRetrofitable. Difficulty and course type are plain integer codes, and their known values are
 * listed in the companion.
 */
package com.liulishuo.overlord.learning.finished.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class FinishedCourseModel(
    val courseId: String = "",
    val coverUrl: String?,
    val title: String?,
    val intro: String?,
    val levelOfDifficulty: Int,
    val studyUsersCount: Int,
    val translatedTitle: String?,
    val courseType: Int
) : DWRetrofitable {
    /**
     * The difficulty codes run from 1 to 4 and the course-type codes from 1 to 3. Both fields
     * accept any Int, so other values can still arrive.
     */
    companion object {

        /**
         * 0基础课
         */
        const val DIFFICULTY_ZERO_BASED = 1

        /**
         * 0基础初级
         */
        const val DIFFICULTY_ZERO_PRIMARY = 2

        /**
         * 0基础中级
         */
        const val DIFFICULTY_ZERO_MIDDLE = 3

        /**
         * 0基础高级
         */
        const val DIFFICULTY_ZERO_ADVANCE = 4

        /**
         * Oral课程
         */
        const val COURSE_TYPE_ORAL = 1

        /**
         * TE课程
         */
        const val COURSE_TYPE_TE = 2

        const val COURSE_TYPE_FT = 3
    }
}
