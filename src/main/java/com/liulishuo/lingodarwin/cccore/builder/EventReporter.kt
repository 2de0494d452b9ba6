package com.liulishuo.lingodarwin.cccore.builder

/**
 * Adds its common fields to the params of a UMS action before UmsEventListener reports it; [builder]
 * is the event's target (null for an event that holds none).
 */
interface EventReporter<T> {

    fun report(action: String, umsMap: MutableMap<String, String>, builder: T?)
}
