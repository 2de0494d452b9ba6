/*
 * Maps each ReservationType to the string resource of its full display name; any value other than
 * ALL, FOREIGN_TEACHER and CHINESE_TEACHER falls back to an unknown-type string.
 */
package com.liulishuo.lingodarwin.corona.reservation.data

import androidx.annotation.StringRes
import com.liulishuo.lingodarwin.corona.R

@StringRes
fun ReservationType.toFullNameResourceId(): Int = when (this) {
    ReservationType.ALL -> R.string.corona_reservation_all_teacher
    ReservationType.FOREIGN_TEACHER -> R.string.corona_reservation_foreign_teacher
    ReservationType.CHINESE_TEACHER -> R.string.corona_reservation_chinese_teacher
    else -> R.string.corona_reservation_type_unknown
}
