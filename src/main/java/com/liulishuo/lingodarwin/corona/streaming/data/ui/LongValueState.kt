package com.liulishuo.lingodarwin.corona.streaming.data.ui

/**
 * Carries a long value (a whiteboard id) as a payload.
 */
class LongValueState(value: Long) : Payload<Long>(value)
