package com.liulishuo.russell.internal

/**
 * add compares against this instance, so passing noOp is never stored.
 */
val noOp: (() -> Unit) = {}
