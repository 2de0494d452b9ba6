/*
 * Predicate for score filtering that passes a score only when its span, shifted by the current
 * node's start offset, equals one of the displayKps pairs.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

/**
 * 过滤得到需要显示的得分点
 */
internal class KeypointDisplayFilter(private val curNode: Node,
                                     private val displayKps: List<Pair<Int, Int>>)
    : (BellPhonemeProScoreResponse.Score) -> Boolean {

    override fun invoke(it: BellPhonemeProScoreResponse.Score): Boolean {
        // For example, startPosition 2 and endPosition 4 with a node start of 10 give Pair(12,
        // 14).
        val start = it.startPosition + curNode.data.start
        val end = it.endPosition + curNode.data.start
        return Pair(start, end) in displayKps
    }
}
