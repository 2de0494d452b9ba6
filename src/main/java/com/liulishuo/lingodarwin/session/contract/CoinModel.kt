/*
 * Holds a coin total beside the correct, record, streak and quick-answer counts, each defaulting
 * to zero.
 */
package com.liulishuo.lingodarwin.session.contract

data class CoinModel(
    val totalCoin: Int = 0,
    val correctCoin: Int = 0,
    val recordCoin: Int = 0,
    val streakCoin: Int = 0,
    val quickAnswerCoin: Int = 0
)
