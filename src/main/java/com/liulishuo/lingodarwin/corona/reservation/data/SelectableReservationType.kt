/*
 * Pairs a ReservationType with a mutable flag that records whether it is selected.
 */
package com.liulishuo.lingodarwin.corona.reservation.data

class SelectableReservationType(
        val type: ReservationType,
        var selected: Boolean
)
