/*
 * Holds a page of elite courses as DWRetrofitable data classes, and each course may also carry
 * subscription and learning-progress details. The nested enums list integer codes, but
 * subscriptionStatus and style stay raw Int fields, so callers compare them with an enum's value
 * themselves. The two type checks do the same for courseType against LearningApi.EliteCourseType
 * values.
 */
package com.liulishuo.overlord.learning.home.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.overlord.learning.api.LearningApi

data class EliteCoursePage(
    val courses: List<EliteCourse>
) : DWRetrofitable {

    data class EliteCourse(
        val courseType: Int,
        val linkUrl: String,
        val coverUrl: String,
        val thumbCoverUrl: String?,
        val mainTitle: String,
        val subtitle: String,
        val updatedAt: Int,
        val subscriptionInfo: SubscriptionInfo?,
        val learningProgress: LearningProgress?
    ) : DWRetrofitable, CourseItem {

        /**
         * True only when courseType equals the DarwinTe code; a code that matches neither constant
         * makes both checks false.
         */
        fun isCourseTypeDarwinTe(): Boolean {
            return courseType == LearningApi.EliteCourseType.DarwinTe.value
        }

        fun isCourseTypeDarwinFreetalk(): Boolean {
            return courseType == LearningApi.EliteCourseType.DarwinFreetalk.value
        }

        data class SubscriptionInfo(
            val subscriptionStatus: Int,
            val expiresAt: Int
        ) : DWRetrofitable {
            enum class SubscriptionStatus(val value: Int) {
                UNKNOWN(0), ENABLE(1), DISABLE(2), FREETRIAL(3)
            }
        }

        data class LearningProgress(
            val style: Int,
            val current: Int,
            val end: Int
        ) : DWRetrofitable {
            enum class ProgressStyle(val value: Int) {
                UNKNOWN(0), TIME(1), PROGRESS(2), PIE_CHART(3)
            }
        }

    }
}
