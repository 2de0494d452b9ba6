/*
 * Creates a new practice state callback bound to this process each time it is invoked.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

internal class PracticeStateCallbackFactory(
        val process: BellPhonemeProResultProcess
) : () -> PracticeStateCallback {
    override fun invoke() = PracticeStateCallback(this)
}
