/*
 * Bundles three warm-up switches, all false by default; @JvmOverloads lets Java callers leave out
 * trailing ones.
 */
package com.liulishuo.overlord.corecourse.pt

class BooleanFlags @JvmOverloads constructor(val forceWarmup: Boolean = false,
                                             val skipWarmup: Boolean = false,
                                             val isWarmupResults: Boolean = false)
