/*
 * Packs two Ints into a Pair in argument order, so first stays t1 for zip callers.
 */
package com.liulishuo.overlord.learning.home.mode.plan

import io.reactivex.functions.BiFunction

object IntPairCombiner : BiFunction<Int, Int, Pair<Int, Int>> {

    override fun apply(t1: Int, t2: Int): Pair<Int, Int> {
        return zip(t1, t2)
    }

    fun zip(t1: Int, t2: Int): Pair<Int, Int> {
        return Pair(t1, t2)
    }

}
