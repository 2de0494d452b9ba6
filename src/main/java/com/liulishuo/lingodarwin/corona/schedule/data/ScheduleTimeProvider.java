/*
 * Abstracts the current time, which is returned as a long value.
 */
package com.liulishuo.lingodarwin.corona.schedule.data;

public interface ScheduleTimeProvider {
    long getCurrentTime();
}
