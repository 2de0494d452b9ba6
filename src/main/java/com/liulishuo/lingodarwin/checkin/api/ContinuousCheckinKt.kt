/*
 * The streak is complete once checked reaches or exceeds required; for example, 7 of 7 counts as
 * complete.
 */
package com.liulishuo.lingodarwin.checkin.api

fun ContinuousCheckin.isCompleted() = this.checked >= this.required
