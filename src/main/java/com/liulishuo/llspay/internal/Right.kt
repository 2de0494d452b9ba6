package com.liulishuo.llspay.internal

/**
 * Right side of an [Outcomes].
 * @property value the wrapped value.
 */
data class Right<out R>(val value: R) : Outcomes<Nothing, R>()
