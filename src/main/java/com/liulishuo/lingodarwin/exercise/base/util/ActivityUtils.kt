package com.liulishuo.lingodarwin.exercise.base.util

import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity

/**
 * A missing type maps to 0 instead of failing.
 */
fun Activity.getActivityType(): Int = type?.value ?: 0

// The id is formatted as an unsigned 64-bit number.
fun Activity.getStringActivityId(): String = id.toULong().toString()
