/*
 * Message that carries only a restarted flag, false by default.
 */
package com.liulishuo.overlord.corecourse.pt

data class PreludeMessage(val restarted: Boolean = false) : Message2()
