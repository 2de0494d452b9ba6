/*
 * Holds possibly null request bytes tagged Readaloud; bytes() returns null but size() throws.
 */
package com.liulishuo.deepscorer

abstract class ReadaloudBaseInput(private var bytes: ByteArray?) : ScoreResult {
    override fun bytes(): ByteArray?  = bytes

    override fun size(): Int = bytes!!.size

    override fun getResultType(): ResultType = ResultType.Readaloud
}
