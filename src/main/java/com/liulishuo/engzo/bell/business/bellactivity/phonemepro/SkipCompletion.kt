/*
 * Rx Action run when the skip delay completes; it posts the process's finish event.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import io.reactivex.functions.Action

internal class SkipCompletion(private val process: BellPhonemeProResultProcess) : Action {
    override fun run() {
        process.postFinishEvent()
    }
}
