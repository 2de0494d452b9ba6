/*
 * Creates a new chunk state callback bound to this process each time it is invoked.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

internal class ChunkStateCallbackFactory(
        val process: BellPhonemeProResultProcess
) : () -> ChunkStateCallback {
    override fun invoke() = ChunkStateCallback(this)
}
