/*
 * Builds the reservation history view model, handing it the shared schedule repository from the
 * injector.
 */
package com.liulishuo.lingodarwin.corona.reservation.ui.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.liulishuo.lingodarwin.corona.reservation.ui.viewmodel.ReservationStreamingClassHistoryViewModel
import com.liulishuo.lingodarwin.corona.schedule.di.CoronaScheduleInjector

class ReservationHistoryViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested class is not checked, so this factory only suits the history view model.
        @Suppress("UNCHECKED_CAST")
        return ReservationStreamingClassHistoryViewModel(CoronaScheduleInjector.INSTANCE.provideCoronaRepository()) as T
    }
}
