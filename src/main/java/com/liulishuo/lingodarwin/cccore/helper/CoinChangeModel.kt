/*
 * Plain immutable record with the value equality, copy and destructuring a data class generates.
 */
package com.liulishuo.lingodarwin.cccore.helper

data class CoinChangeModel(val streak: Int,
                           val count: Int,
                           val score: Float,
                           val current: Long,
                           val total: Long)
