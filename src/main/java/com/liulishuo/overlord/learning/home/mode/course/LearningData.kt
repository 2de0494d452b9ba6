/*
 * Bundles study time, the elite and free course pages and the bot model into one value. Equality,
 * hash code and toString are written by hand over all four fields, so two instances with equal
 * parts compare equal and hash alike.
 */
package com.liulishuo.overlord.learning.home.mode.course

import com.liulishuo.overlord.learning.home.model.DmpBotModel
import com.liulishuo.overlord.learning.home.model.EliteCoursePage
import com.liulishuo.overlord.learning.home.model.FreeCoursePage
import com.liulishuo.overlord.learning.home.model.StudyTimeModel

internal class LearningData(
    val studyTime: StudyTimeModel,
    val eliteCourseList: EliteCoursePage,
    val freeCourseList: FreeCoursePage,
    val botModel: DmpBotModel
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Anything that is not a LearningData, null included, is unequal.
        if (other is LearningData) {
            return this.studyTime == other.studyTime &&
                this.eliteCourseList == other.eliteCourseList &&
                this.freeCourseList == other.freeCourseList &&
                this.botModel == other.botModel
        }
        return false
    }

    /**
     * Combines the four field hashes in the same order equals compares them, multiplying by 31 at
     * each step so that fields landing in different slots change the result.
     */
    override fun hashCode(): Int {
        var result = studyTime.hashCode()
        result = 31 * result + eliteCourseList.hashCode()
        result = 31 * result + freeCourseList.hashCode()
        result = 31 * result + botModel.hashCode()
        return result
    }

    override fun toString(): String {
        return "LearningData(studyTime=$studyTime, eliteCourseList=$eliteCourseList, freeCourseList=$freeCourseList, botModel=$botModel)"
    }
}
