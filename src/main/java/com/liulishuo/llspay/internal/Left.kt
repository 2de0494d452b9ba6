package com.liulishuo.llspay.internal

/**
 * Left side of an [Outcomes].
 * @property value the wrapped value.
 */
data class Left<out L>(val value: L) : Outcomes<L, Nothing>()
