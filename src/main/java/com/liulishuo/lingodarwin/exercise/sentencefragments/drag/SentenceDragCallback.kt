/*
 * Lets the user drag items of a RecyclerView to reorder them, with no swiping. Each move is handed
 * to the DraggableAdapter, which also decides whether a long press starts a drag. While an item is
 * held it gets the dragging background and white text. When it is released, clearView puts back
 * the white rounded background and the default text color.
 */
package com.liulishuo.lingodarwin.exercise.sentencefragments.drag

import android.graphics.Color
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.exercise.ExerciseResources

class SentenceDragCallback(private val touchHelperAdapter: DraggableAdapter) : ItemTouchHelper.Callback() {
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Drag is allowed in all four directions, so fragments can move across rows as well as
        // within one. No swipe flags are set.
        val dragFlag = ItemTouchHelper.DOWN or ItemTouchHelper.UP or ItemTouchHelper.START or ItemTouchHelper.END
        return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlag)
    }

    /**
     * Positions come from adapterPosition, so the adapter's own ordering is what moveItem sees.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Returning true tells ItemTouchHelper the move was applied, so the adapter must reorder
        // its data and notify inside moveItem.
        touchHelperAdapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    /**
     * Left empty because getMovementFlags never enables swiping, so ItemTouchHelper has no swipe
     * to report.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun isLongPressDragEnabled(): Boolean = touchHelperAdapter.isLongPressDragEnabled()

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // ItemTouchHelper passes null when the state returns to idle, so styling only happens when
        // an item is picked up.
        viewHolder?.let {
            // The item view is cast to TextView, so every draggable item must be a TextView.
            it.itemView.background = ContextCompat.getDrawable(it.itemView.context, ExerciseResources.drawable.cc_sentence_dragging_view)
            (it.itemView as TextView).setTextColor(Color.WHITE)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Undoes the styling set in onSelectedChanged once the drag or its settle animation is
        // over.
        viewHolder.itemView.background = ContextCompat.getDrawable(viewHolder.itemView.context, ExerciseResources.drawable.bg_white_corner_10dp)
        (viewHolder.itemView as TextView).setTextColor(ContextCompat.getColor(viewHolder.itemView.context, ExerciseResources.color.dft))
    }
}
