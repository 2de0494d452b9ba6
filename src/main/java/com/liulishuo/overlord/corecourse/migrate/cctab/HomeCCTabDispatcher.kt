/*
 * Fixes HandlerChain to LoadResult, which the chain's processors inspect to choose where the CC
 * tab goes next.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab

import com.liulishuo.overlord.corecourse.api.CCCourseModel
import com.liulishuo.overlord.corecourse.migrate.CCStudyStatusModel

class HomeCCTabDispatcher : HandlerChain<HomeCCTabDispatcher.LoadResult>() {
    /**
     * Both models may be null, and processors must check them.
     */
    class LoadResult(val studyStatusModel: CCStudyStatusModel?, val courseModel: CCCourseModel?) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoadResult) return false

            if (studyStatusModel != other.studyStatusModel) return false
            if (courseModel != other.courseModel) return false

            return true
        }

        /**
         * Null counts as 0, so two results with both models null are equal and hash to 0.
         */
        override fun hashCode(): Int {
            var result = studyStatusModel?.hashCode() ?: 0
            result = 31 * result + (courseModel?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ConditionWrapper(ccStudyStatusModel=$studyStatusModel, ccCourseModel=$courseModel)"
        }
    }
}
