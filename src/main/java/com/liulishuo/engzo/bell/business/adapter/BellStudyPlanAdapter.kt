/*
 * Backs a RecyclerView list for a study plan screen, built from a mutable list of ItemData entries
 * that each carry a ViewType. getItemViewType turns an entry's type into its enum ordinal, and
 * onCreateViewHolder maps that ordinal back to a concrete holder. ItemViewHolder keeps that holder
 * so onBindViewHolder can hand each entry to its bind. Callers change the list directly or through
 * the removal helpers, which send the matching notify calls. Several holders get the adapter
 * itself or the owning fragment.
 */
package com.liulishuo.engzo.bell.business.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.engzo.bell.business.fragment.studyPlan.StudyPlanFragment
import com.liulishuo.engzo.bell.business.holder.BellStudyPlanLessonsLessonItemHolder
import com.liulishuo.engzo.bell.business.holder.LessonsTitleHolder
import com.liulishuo.engzo.bell.business.holder.PtReportHolder
import com.liulishuo.engzo.bell.business.holder.QuizReportHolder
import com.liulishuo.engzo.bell.business.holder.StageQuizProgressHolder
import com.liulishuo.engzo.bell.business.holder.TipHolder
import com.liulishuo.engzo.bell.business.holder.TitleHolder
import com.liulishuo.engzo.bell.business.model.Treasure
import com.liulishuo.engzo.bell.business.viewmodel.BellCommViewModel
import com.liulishuo.engzo.bell.proto.bell_course.LessonInfo
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost

class BellStudyPlanAdapter(val fragment: StudyPlanFragment) : RecyclerView.Adapter<BellStudyPlanAdapter.ItemViewHolder>() {
    /**
     * Public and reassignable, so callers that edit or replace it directly must send their own
     * notify call; only removeItemByType and removeAll do that here.
     */
    var items = arrayListOf<ItemData>()
    /**
     * The setter only assigns when the new listener differs, so setting the same instance again
     * changes nothing; null clears it.
     */
    var listener: TreasureListener? = null
        set(value) {
            if (field != value) field = value
        }

    /**
     * With zero matches no branch of the when applies, so the list and the view stay unchanged.
     * For example, two LESSON_ITEM entries give a count of 2 and take the bulk branch.
     */
    fun removeItemByType(type: ViewType) {
        // A single match is removed with an item animation; several matches refresh the whole list
        when (items.count { it.type == type }) {
            1 -> items.indexOfFirst { it.type == type }
                .let { pos ->
                    items.removeAt(pos)
                    notifyItemRemoved(pos)
                }
            in 2..Int.MAX_VALUE -> {
                items.removeAll { it.type == type }
                notifyDataSetChanged()
            }
        }
    }

    fun removeAll() {
        // Skips the full refresh when the list is already empty.
        if (items.isNotEmpty()) {
            items.clear()
            notifyDataSetChanged()
        }
    }

    fun containsViewType(type: ViewType) = items.any { it.type == type }

    /**
     * The RecyclerView view type is the ordinal, not priority, so reordering these constants
     * changes the view type ids used by getItemViewType and onCreateViewHolder.
     */
    enum class ViewType(val priority: Int) {
        PLAN_TITLE(0),
        STAGE_QUIZ_REPORT(1),
        STAGE_QUIZ_PROGRESS(2),
        PT_REPORT(3),
        STUDY_PLAN_TIP(4),
        LESSONS_TITLE(5),
        LESSON_ITEM(6)
    }

    /**
     * Each subclass fixes its own type through this constructor, and that type alone picks the
     * holder.
     */
    open class ItemData(val type: ViewType)
    data class PlanTitleData(
        val state: Int,
        val commonViewModel: BellCommViewModel,
        val ums: UmsActionHost
    ) : ItemData(ViewType.PLAN_TITLE)

    data class StageQuizReportData(
        val url: String,
        val createReportTimestamp: Long,
        val ums: UmsActionHost
    ) : ItemData(ViewType.STAGE_QUIZ_REPORT)

    data class PtReportData(
        val url: String,
        val ums: UmsActionHost
    ) : ItemData(ViewType.PT_REPORT)

    data class StageQuizProgressData(
        val totalLessonCount: Int,
        val learnedLessonCount: Int,
        val treasures: List<Treasure>?,
        val hasPendingReport: Boolean,
        private val viewModel: BellCommViewModel,
        val ums: UmsActionHost,
        val algorithmEnv: String,
        val showQuizReport: Boolean,
        val showQuizEntrance: Boolean,
        var showProgressAnimation: Boolean,
        var showTreasureUnlockAnimation: Boolean,
        var finishedTreasureIndex: Int,
        var showEntranceAnimation: Boolean
    ) : ItemData(ViewType.STAGE_QUIZ_PROGRESS) {
        /**
         * The string lists only the lesson counts, the pending-report and entrance flags, the
         * animation flags and finishedTreasureIndex; the view model, ums, treasures and
         * algorithmEnv are left out.
         */
        override fun toString(): String {
            return "StageQuizProgressData(totalLessonCount=$totalLessonCount, learnedLessonCount=$learnedLessonCount, " +
                    "hasPendingReport=$hasPendingReport, showQuizEntrance=$showQuizEntrance, showProgressAnimation=" +
                    "$showProgressAnimation, showEntranceAnimation=$showEntranceAnimation" +
                    "showTreasureUnlockAnimation=$showTreasureUnlockAnimation, finishedTreasureIndex=$finishedTreasureIndex)"
        }
    }

    data class LessonsTitleData(
        val learnedLessonCount: Int,
        val totalLessonCount: Int,
        val ums: UmsActionHost
    ) : ItemData(ViewType.LESSONS_TITLE)

    data class BellLessonItemData(
        val lessonInfo: LessonInfo,
        var hasLearned: Boolean,
        var isLearning: Boolean,
        val ums: UmsActionHost,
        val algorithmEnv: String,
        var showAnimation: Boolean = false
    ) : ItemData(ViewType.LESSON_ITEM) {
        override fun toString(): String =
            "LessonItem(name=${lessonInfo.name}, hasLearned=$hasLearned, isLearning=$isLearning, showAnimation=$showAnimation)"

        /**
         * Two items count as equal when their lesson_id matches, whatever their learned, learning
         * or animation flags, so list lookups such as indexOf or remove(object) find an entry by
         * lesson alone.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as BellLessonItemData
            return this.lessonInfo.lesson_id == other.lessonInfo.lesson_id
        }

        /**
         * Kept consistent with equals by hashing only lesson_id; a null id hashes to 0.
         */
        override fun hashCode(): Int = lessonInfo.lesson_id?.hashCode() ?: 0
    }

    interface ItemHolder {
        val view: View
        fun bind(data: ItemData)
    }

    /**
     * Stores the ItemHolder so onBindViewHolder can reach its bind.
     */
    class ItemViewHolder(private val view: View, val itemHolder: ItemHolder) : RecyclerView.ViewHolder(view)
    interface TreasureListener {
        fun onTreasurePosition(x: Float, y: Float, treasure: Treasure)
    }

    override fun getItemCount() = items.size
    /**
     * For example, a LESSON_ITEM entry yields view type 6.
     */
    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.itemHolder.bind(items[position])
    }

    /**
     * An int that matches no ViewType ordinal throws an IllegalStateException through error.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder = when (viewType) {
            ViewType.PLAN_TITLE.ordinal -> TitleHolder(inflater, parent)
            // These three holders receive the adapter itself.
            ViewType.STAGE_QUIZ_PROGRESS.ordinal -> StageQuizProgressHolder(inflater, parent, this)
            ViewType.STAGE_QUIZ_REPORT.ordinal -> QuizReportHolder(inflater, parent, this)
            ViewType.PT_REPORT.ordinal -> PtReportHolder(inflater, parent, this)
            ViewType.STUDY_PLAN_TIP.ordinal -> TipHolder(inflater, parent)
            ViewType.LESSONS_TITLE.ordinal -> LessonsTitleHolder(inflater, parent)
            // Lesson rows receive the fragment instead of the adapter.
            ViewType.LESSON_ITEM.ordinal -> BellStudyPlanLessonsLessonItemHolder(inflater, parent, fragment)
            else -> error("unknown view type: $viewType")
        }
        // The holder's view becomes the ViewHolder's itemView.
        return ItemViewHolder(holder.view, holder)
    }
}
