/*
 * Source of the class schedule, delivered once as an RxJava Single.
 */
package com.liulishuo.lingodarwin.b2blive.schedule.data;

import com.liulishuo.lingodarwin.b2blive.schedule.data.remote.ClassSchedule;

import io.reactivex.Single;

public interface ScheduleRepository {

    Single<ClassSchedule> getClassSchedule();
}
