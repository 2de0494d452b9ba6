package com.liulishuo.lingodarwin.corona.schedule.di;

import com.liulishuo.lingodarwin.corona.base.data.CoronaRepository;
import com.liulishuo.lingodarwin.corona.reservation.data.remote.RemoteReservationRepository;
import com.liulishuo.lingodarwin.corona.schedule.data.remote.AirClassScheduleRepository;

/**
 * Singleton holder; only INSTANCE exists since the constructor is private.
 */
@kotlin.Metadata
public final class CoronaScheduleInjector {
    public static final CoronaScheduleInjector INSTANCE = new CoronaScheduleInjector();

    private CoronaScheduleInjector() {
    }

    /**
     * Each call builds a new repository pair, so callers sharing state must keep the returned
     * instance rather than calling again.
     */
    public final CoronaRepository provideCoronaRepository() {
        // Both repositories are built through their default-argument constructors.
        return new CoronaRepository(new AirClassScheduleRepository(null, 1, null), new RemoteReservationRepository(null, 1, null));
    }
}
