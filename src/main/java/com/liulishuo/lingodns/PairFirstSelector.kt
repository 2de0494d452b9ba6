/*
 * A private singleton function object that maps a string-boolean pair to its string.
 */
package com.liulishuo.lingodns

private object PairFirstSelector : (Pair<String, Boolean>) -> String {
    override fun invoke(pair: Pair<String, Boolean>) = pair.first
}
