/*
 * Holds a shared do-nothing action that CompositeDisposable's add refuses to track.
 */
package com.liulishuo.llspay.internal

internal val noop: () -> Unit = {}
