/*
 * Builds the LMS history view model with a repository from ScheduleRepositoryFactory.INSTANCE. It
 * never consults modelClass and casts unchecked, so it suits requests for that one view model
 * class only.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.ui.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.liulishuo.lingodarwin.b2blive.reservation.ui.viewmodel.ReservationLMSStreamingClassHistoryViewModel
import com.liulishuo.lingodarwin.b2blive.schedule.di.ScheduleRepositoryFactory

class ReservationLMSStreamingClassHistoryViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return ReservationLMSStreamingClassHistoryViewModel(ScheduleRepositoryFactory.INSTANCE.createRepository()) as T
    }
}
