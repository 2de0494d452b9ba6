/*
 * Gathers a user's attributes, mostly as Int counts and levels. Profession, gender, interests and
 * bellBoughtState are var, so they can be reassigned after construction.
 */
package com.liulishuo.vocabulary.api.model

import java.io.Serializable

data class UserDimensionInfoModel(
    var profession: String?,
    var gender: String?,
    val leaveDays: Int,
    val ptShown: Int,
    val ptStarted: Int,
    val ptFinished: Int,
    val ccBought: Int,
    val preSaleBeforePTShown: Int,
    val preSaleAfterPTShown: Int,
    val businessBought: Int,
    val pronounceBought: Int,
    val viraBought: Int,
    val cityLevel: Int,
    val ptLevel: Int,
    var interests: List<Int>?,
    var bellBoughtState: Int
) : Serializable
