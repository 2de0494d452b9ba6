/*
 * Builds the ReservationStreamingClassViewModel for ReservationStreamingClassesFragment from a
 * user level, a class type and the repository supplied by CoronaScheduleInjector.
 */
package com.liulishuo.lingodarwin.corona.reservation.ui.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.liulishuo.lingodarwin.corona.reservation.data.StreamingClassType
import com.liulishuo.lingodarwin.corona.reservation.ui.viewmodel.ReservationStreamingClassViewModel
import com.liulishuo.lingodarwin.corona.schedule.di.CoronaScheduleInjector

class ViewModelFactory(private val userLevel: Int,
                       private val type: StreamingClassType) : ViewModelProvider.Factory {
    /**
     * Whatever modelClass is requested, this builds a ReservationStreamingClassViewModel and casts
     * it to T; the provider calls it only when the owner has no stored instance.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return ReservationStreamingClassViewModel(
                userLevel = userLevel,
                streamingClassType = type,
                repository = CoronaScheduleInjector.INSTANCE.provideCoronaRepository()) as T
    }
}
