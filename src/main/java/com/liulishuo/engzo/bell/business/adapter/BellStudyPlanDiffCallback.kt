/*
 * Tells DiffUtil how two snapshots of the study plan list differ. The lists are captured at
 * construction, so later changes to the caller's lists are not seen. Lesson rows match each other
 * by lesson id, and every other row matches by its type. A matched lesson row is unchanged only
 * when its learned, learning, algorithm, lesson and ums fields are all equal.
 */
package com.liulishuo.engzo.bell.business.adapter

import androidx.recyclerview.widget.DiffUtil

class BellStudyPlanDiffCallback(old: List<BellStudyPlanAdapter.ItemData>,
                                new: List<BellStudyPlanAdapter.ItemData>) : DiffUtil.Callback() {

    private val oldItems: List<BellStudyPlanAdapter.ItemData> = old
    private val newItems: List<BellStudyPlanAdapter.ItemData> = new

    override fun getOldListSize(): Int {
        return oldItems.size
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        // Two lesson rows are the same entry when their lesson ids match, even if their other
        // fields differ. A lesson row paired with a non-lesson row falls to the type check below.
        return if (oldItem is BellStudyPlanAdapter.BellLessonItemData && newItem is BellStudyPlanAdapter.BellLessonItemData) {
            oldItem.lessonInfo.lesson_id == newItem.lessonInfo.lesson_id
        } else {
            oldItem.type == newItem.type
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        // This is checked only after areItemsTheSame returned true, so two lesson rows here
        // already share a lesson id.
        return if (oldItem is BellStudyPlanAdapter.BellLessonItemData && newItem is BellStudyPlanAdapter.BellLessonItemData) {
            oldItem.hasLearned == newItem.hasLearned
                    && oldItem.isLearning == newItem.isLearning
                    && oldItem.algorithmEnv == newItem.algorithmEnv
                    && oldItem.lessonInfo == newItem.lessonInfo
                    && oldItem.ums == newItem.ums
        } else {
            // Non-lesson rows rely on their own equals, so this is only as precise as ItemData's
            // equality.
            oldItem == newItem
        }
    }

}
