/*
 * A LimitEvent variant reporting that the selection went past its limit.
 */
package com.liulishuo.lingodarwin.exercise.errorhunting.widget

data class OnExceedLimit(private val n: Unit) : LimitEvent()
