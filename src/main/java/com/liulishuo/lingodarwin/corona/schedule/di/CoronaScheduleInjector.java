/*
 * Singleton factory that combines the air class schedule repository and the remote reservation
 * repository into a CoronaRepository.
 */
package com.liulishuo.lingodarwin.corona.schedule.di;

import com.liulishuo.lingodarwin.corona.base.data.CoronaRepository;
import com.liulishuo.lingodarwin.corona.reservation.data.remote.RemoteReservationRepository;
import com.liulishuo.lingodarwin.corona.schedule.data.remote.AirClassScheduleRepository;

public final class CoronaScheduleInjector {
    /**
     * Single shared instance; the private constructor prevents any other instance from being
     * created.
     */
    public static final CoronaScheduleInjector INSTANCE = new CoronaScheduleInjector();

    private CoronaScheduleInjector() {
    }

    /**
     * Builds fresh repositories on every call, so separate callers do not share instances.
     */
    public final CoronaRepository provideCoronaRepository() {
        return new CoronaRepository(new AirClassScheduleRepository(), new RemoteReservationRepository());
    }
}
