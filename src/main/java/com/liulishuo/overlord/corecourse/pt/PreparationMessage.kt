/*
 * Message that carries a preparation type, LOADING by default.
 */
package com.liulishuo.overlord.corecourse.pt

data class PreparationMessage(val type: PreparationType = PreparationType.LOADING) : Message2()
