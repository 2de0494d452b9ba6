/*
 * The Left case of Either holds one value and types its right side as Nothing.
 */
package com.liulishuo.russell.internal

internal data class Left<L>(val value: L) : Either<L, Nothing>()
