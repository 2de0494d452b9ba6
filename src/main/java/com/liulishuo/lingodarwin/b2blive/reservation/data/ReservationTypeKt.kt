/*
 * Maps each ReservationType to the string resource id of its display name, falling back to an
 * unknown-type label for any constant not listed.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.data

import com.liulishuo.lingodarwin.b2blive.AppResourceIds.StringResources

fun ReservationType.toFullNameResourceId(): Int =
    when (this) {
        ReservationType.ALL -> StringResources.b2blive_reservation_all_teacher
        ReservationType.FOREIGN_TEACHER -> StringResources.b2blive_reservation_foreign_teacher
        ReservationType.CHINESE_TEACHER -> StringResources.b2blive_reservation_chinese_teacher
        else -> StringResources.b2blive_reservation_type_unknown
    }
