/*
 * Tells DiffUtil how to compare recommended courses: two entries are the same row when their
 * courseId matches, and that row is rebound only when the objects differ by equals.
 */
package com.liulishuo.overlord.learning.home.mode.plan.change

import androidx.recyclerview.widget.DiffUtil
import com.liulishuo.overlord.learning.home.model.RecommendStudyPlan.StudyPlanRecommendCourse

class PlanChangeDiffCallback : DiffUtil.ItemCallback<StudyPlanRecommendCourse>() {
    override fun areItemsTheSame(
        oldItem: StudyPlanRecommendCourse,
        newItem: StudyPlanRecommendCourse
    ): Boolean {
        return oldItem.courseId == newItem.courseId
    }

    override fun areContentsTheSame(
        oldItem: StudyPlanRecommendCourse,
        newItem: StudyPlanRecommendCourse
    ): Boolean {
        // With equals, a course whose courseId is unchanged but whose other content differs is
        // updated in place rather than removed and reinserted.
        return oldItem == newItem
    }
}
