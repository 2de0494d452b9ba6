package com.liulishuo.thanossdk.utils

/**
 * The clock of the messages (microseconds since the epoch) and whether each kind of message that
 * ThanosApiImpl writes is switched on.
 */
object ThanosConfig {
    fun getMicroSecondTime(): Long = System.currentTimeMillis() * 1000

    fun currentTimestampUsec(): Long = getMicroSecondTime()

    /** The time of an event that a page reports now, in microseconds. */
    fun current(): Long = getMicroSecondTime()

    /** [current] under the names some pages call it. */
    fun currentTime(): Long = current()

    fun timestamp(): Long = current()

    /** Also [current], in microseconds like every page event, whatever the name says. */
    fun currentTimeMillis(): Long = current()

    fun isLogEnabled(): Boolean = DebugFlags.isClientLogEnabled

    fun isCrashEnabled(): Boolean = DebugFlags.isClientErrorEnabled

    fun isMetricEnabled(): Boolean = DebugFlags.isCustomPerformanceMetricsEnabled
}
