/*
 * Shows recommended courses through data binding, with ListAdapter diffing each submitted list by
 * PlanChangeDiffCallback. Each bind builds a click listener for that row's course, which calls the
 * constructor callback and then records the click with BehaviorTracker.
 */
package com.liulishuo.overlord.learning.home.mode.plan.change

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.overlord.learning.databinding.LearningItemPlanCourseBinding
import com.liulishuo.overlord.learning.home.model.RecommendStudyPlan.StudyPlanRecommendCourse
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class PlanCourseAdapter(
    private val itemClickListener: (course: StudyPlanRecommendCourse) -> Unit
) : ListAdapter<StudyPlanRecommendCourse, PlanCourseAdapter.CourseViewHolder>(PlanChangeDiffCallback()) {
    class CourseViewHolder(
        private val binding: LearningItemPlanCourseBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            listener: View.OnClickListener,
            item: StudyPlanRecommendCourse
        ) {
            binding.apply {
                setClickListener(listener)
                setCourse(item)
                // Applies the binding immediately rather than on the next frame, so a recycled row
                // does not briefly show the previous course.
                executePendingBindings()
            }
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CourseViewHolder {
        // The parent is passed only for layout parameters; RecyclerView attaches the row itself.
        val binding = LearningItemPlanCourseBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return CourseViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: CourseViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        // The listener captures the item at bind time; after a list change the row is rebound and
        // receives a new listener.
        val clickListener = View.OnClickListener {
            itemClickListener(item)
            BehaviorTracker.trackClick(it)
        }
        holder.bind(clickListener, item)
        // The row view's tag is overwritten with the current course on every bind.
        holder.itemView.tag = item
    }
}
