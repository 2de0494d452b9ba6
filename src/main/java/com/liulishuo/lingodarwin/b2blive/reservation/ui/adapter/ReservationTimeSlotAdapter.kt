/*
 * Shows each reservation time slot as a list row: its time text, an enabled or dimmed state, a
 * not-available marker for reserved slots and an optional teacher-type tag. The tag joins one
 * abbreviation per teacher type with "/", after sorting the types with the nested comparator so
 * the order is stable whatever order the list arrives in.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.ui.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.b2blive.R
import com.liulishuo.lingodarwin.b2blive.reservation.data.ReservationClassTimeSlot
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.TeacherType

class ReservationTimeSlotAdapter(private val context: Context) :
    BaseQuickAdapter<ReservationClassTimeSlot, BaseViewHolder>(R.layout.b2blive_item_reservation_lesson) {

    // Orders teacher types by descending ordinal
    private class TeacherTypeComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // The casts assume every element is a TeacherType; swapping the arguments to
            // compareValues reverses the natural ordinal order, so for ordinals 0 and 1 the type
            // with ordinal 1 comes first.
            return compareValues((o2 as TeacherType).ordinal, (o1 as TeacherType).ordinal)
        }
    }

    override fun convert(helper: BaseViewHolder, item: ReservationClassTimeSlot) {
        bindTimeSlot(helper, item)
    }

    protected fun bindTimeSlot(helper: BaseViewHolder, item: ReservationClassTimeSlot) {
        helper.setText(R.id.timeTextView, item.time)
        // A set available flag disables the row and draws it with the disable background at half
        // opacity; otherwise the row is enabled, fully opaque, with the normal background.
        if (item.available) {
            helper.itemView.isEnabled = false
            helper.itemView.setBackgroundResource(R.drawable.b2blive_bg_reservation_lesson_disable)
            helper.itemView.alpha = 0.5f

        } else {
            helper.itemView.setBackgroundResource(R.drawable.b2blive_bg_reservation_lesson_normal)
            helper.itemView.isEnabled = true
            helper.itemView.alpha = 1f
        }
        helper.setVisible(R.id.notAvailableView, item.reserved)

        val types = item.type
        // With a null or empty list the tag view is set gone rather than left showing a label from
        // a previously bound item.
        if (types.isNullOrEmpty()) {
            helper.setGone(R.id.tagView, false)

        } else {
            val label = types.sortedWith(TeacherTypeComparator()).joinToString("/") {
                when (it) {
                    TeacherType.FOREIGN -> context.getString(R.string.b2blive_reservation_foreign_teacher_abbreviation)
                    TeacherType.CHINESE -> context.getString(R.string.b2blive_reservation_chinese_teacher_abbreviation)
                    else -> ""
                }
            }
            helper.setText(R.id.tagView, label)
            helper.setGone(R.id.tagView, true)
        }
    }
}
