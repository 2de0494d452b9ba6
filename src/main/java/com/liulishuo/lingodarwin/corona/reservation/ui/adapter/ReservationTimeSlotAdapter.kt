/*
 * Binds each reservation time slot to a list row. It shows the time, greys out and disables rows
 * already reserved, and toggles the not-available marker from canReserve. It also builds a short
 * teacher-type tag. Both branches of each toggle set every property because rows are recycled, so
 * a row bound to a reserved slot must be reset when it is rebound to a free one.
 * TeacherTypeComparator fixes the order of the abbreviations in the tag.
 */
package com.liulishuo.lingodarwin.corona.reservation.ui.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.corona.CoronaResources
import com.liulishuo.lingodarwin.corona.reservation.data.ReservationClassTimeSlot
import com.liulishuo.lingodarwin.corona.reservation.data.remote.TeacherType

class ReservationTimeSlotAdapter(private val context: Context) :
    BaseQuickAdapter<ReservationClassTimeSlot, BaseViewHolder>(CoronaResources.layout.corona_item_reservation_lesson) {
    override fun convert(helper: BaseViewHolder, item: ReservationClassTimeSlot) {
        helper.setText(CoronaResources.id.timeTextView, item.time)

        if (item.reserved) {
            helper.itemView.isEnabled = false
            helper.itemView.setBackgroundResource(CoronaResources.drawable.corona_bg_reservation_lesson_disable)
            helper.itemView.alpha = 0.5f
        } else {
            helper.itemView.setBackgroundResource(CoronaResources.drawable.corona_bg_reservation_lesson_normal)
            helper.itemView.isEnabled = true
            helper.itemView.alpha = 1f
        }

        helper.setVisible(CoronaResources.id.notAvailableView, item.canReserve)

        val teacherTypes = item.type
        // setGone with false hides the tag (GONE) and with true shows it, so a slot with a null or
        // empty type list shows no tag.
        if (teacherTypes.isNullOrEmpty()) {
            helper.setGone(CoronaResources.id.tagView, false)
        } else {
            // Types are sorted by descending ordinal and joined by "/", so two types give one
            // abbreviation, a slash, then the other. Any type other than FOREIGN or CHINESE adds
            // an empty segment.
            helper.setText(CoronaResources.id.tagView, teacherTypes.sortedWith(TeacherTypeComparator())
                .joinToString("/") {
                    when (it) {
                        TeacherType.FOREIGN -> context.getString(CoronaResources.CoronaStrings.corona_reservation_foreign_teacher_abbreviation)
                        TeacherType.CHINESE -> context.getString(CoronaResources.CoronaStrings.corona_reservation_chinese_teacher_abbreviation)
                        else -> ""
                    }
                })
            helper.setGone(CoronaResources.id.tagView, true)
        }
    }

    // Orders teacher types by descending ordinal.
    class TeacherTypeComparator : Comparator<TeacherType> {
        override fun compare(o1: TeacherType, o2: TeacherType): Int {
            return compareValues(o2.ordinal, o1.ordinal)
        }

    }
}
