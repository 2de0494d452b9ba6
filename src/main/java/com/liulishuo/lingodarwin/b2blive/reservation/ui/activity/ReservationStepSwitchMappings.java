/*
 * Maps each ReservationStep ordinal to a when-branch number, with the table built once when the
 * class is first loaded.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.ui.activity;

import com.liulishuo.lingodarwin.b2blive.reservation.ui.viewmodel.ReservationTimeSlotViewModel;

// Ordinal-to-branch table for when-expressions over ReservationStep.
public final class ReservationStepSwitchMappings {
    public static final int[] reservationStepMapping;

    static {
        // SELECT_TIME, CONFIRM and SUCCESS get branches 1, 2 and 3 in that order. Any constant
        // that is not listed keeps the default 0 and falls to the else branch.
        int[] iArr = new int[ReservationTimeSlotViewModel.ReservationStep.values().length];
        iArr[ReservationTimeSlotViewModel.ReservationStep.SELECT_TIME.ordinal()] = 1;
        iArr[ReservationTimeSlotViewModel.ReservationStep.CONFIRM.ordinal()] = 2;
        iArr[ReservationTimeSlotViewModel.ReservationStep.SUCCESS.ordinal()] = 3;
        reservationStepMapping = iArr;
    }
}
