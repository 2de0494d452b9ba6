/*
 * Message for the gap between parts. part and nextPart default to -1, and it carries the isWarmUp,
 * isSrOr and fromRemote flags.
 */
package com.liulishuo.overlord.corecourse.pt

data class IntermissionMessage(val part: Int = -1,
                               val nextPart: Int = -1,
                               val isWarmUp: Boolean = false,
                               val isSrOr: Boolean = false,
                               val fromRemote: Boolean = false) : Message2()
