/*
 * Carries coin reward counts and the current streak as an immutable value that Java serialization
 * can carry.
 */
package com.liulishuo.lingodarwin.exercise.base

import java.io.Serializable

data class Coin(
        val originalCount: Int,
        val timeReward: Int,
        val streakReward: Int,
        val totalCoin: Int,
        val streak: Int) : Serializable
