/*
 * Supplies the current time as a long timestamp, so schedule logic takes its clock from this
 * interface.
 */
package com.liulishuo.lingodarwin.b2blive.schedule.data;

public interface ScheduleTimeSource {

    long getCurrentTimestamp();
}
