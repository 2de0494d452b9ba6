/*
 * Singleton factory that combines a class-schedule repository and a remote reservation data source
 * into one B2BLiveRepository.
 */
package com.liulishuo.lingodarwin.b2blive.schedule.di;

import com.liulishuo.lingodarwin.b2blive.base.data.B2BLiveRepository;
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.RemoteReservationDataSource;
import com.liulishuo.lingodarwin.b2blive.schedule.data.remote.ClassScheduleRepository;

public final class ScheduleRepositoryFactory {

    /**
     * Eager singleton whose private constructor leaves INSTANCE as the only object.
     */
    public static final ScheduleRepositoryFactory INSTANCE = new ScheduleRepositoryFactory();

    private ScheduleRepositoryFactory() {
    }

    /**
     * Each call creates a new ClassScheduleRepository and a new RemoteReservationDataSource, so
     * repositories from separate calls share neither object.
     */
    public final B2BLiveRepository createRepository() {
        // (null, 1, null) selects the Kotlin default-arguments constructor
        return new B2BLiveRepository(new ClassScheduleRepository(),
                new RemoteReservationDataSource());
    }
}
