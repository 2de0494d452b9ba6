/*
 * Defers a state change: invoking it forwards the stored state value to the wrapped callback's
 * onStateChanged.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import com.liulishuo.engzo.bell.business.bellactivity.phonemepro.BellPhonemeProResultProcess.ChunkState

internal class DispatchCallAction(
        private val dispatcher: ChunkState.StateCallback,
        private val state: Int
) : () -> Unit {
    override fun invoke() = dispatcher.onStateChanged(state)
}
