/*
 * Pairs a reservation type with a mutable flag marking whether it is selected.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.data

class ReservationTypeSelection(val type: ReservationType, var selected: Boolean)
