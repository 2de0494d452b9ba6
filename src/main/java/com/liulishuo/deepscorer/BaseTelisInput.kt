/*
 * Wraps request bytes tagged as Telis; bytes() and size() throw on null.
 */
package com.liulishuo.deepscorer

open class BaseTelisInput(private var bytes: ByteArray?): ScoreResult {

    override fun bytes(): ByteArray  = bytes!!

    override fun size(): Int = bytes!!.size

    override fun getResultType(): ResultType = ResultType.Telis

}
