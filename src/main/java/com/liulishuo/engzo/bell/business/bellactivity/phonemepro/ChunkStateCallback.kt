/*
 * Picks what follows a chunk state change for the current node of the shared process. On the first
 * practice, state 3 takes the next step, while states 4 and 5 push the selected child nodes onto
 * the queue top and proceed after a delay. Any other practice count takes the next step.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import com.liulishuo.engzo.bell.business.bellactivity.phonemepro.BellPhonemeProResultProcess.ChunkState
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import io.reactivex.Completable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

internal class ChunkStateCallback(val factory: ChunkStateCallbackFactory) : ChunkState.StateCallback {
    override fun onStateChanged(state: Int) {
        with(factory.process) {
            val nextStep = NextStepAction(this@ChunkStateCallback)
            when (curNode.practiceCount) {
                // Any other state with practice count 1 matches neither branch and triggers
                // nothing.
                1 -> if (state == 3) {
                    nextStep()
                } else if (state == 4 || state == 5) {
                    val nodes = BellPhonemeProResultProcess
                            .selectChildNodes(scoreResponse.scores, curNode, displayKpPositionList)
                    BellPhonemeProResultProcess.insertNodesToQueueTop(queue, nodes)
                    // toMillis(1) gives 1000, read as milliseconds, so the wait is one second.
                    val observable = Completable.timer(TimeUnit.SECONDS.toMillis(1), TimeUnit.MILLISECONDS)
                            .observeOn(DWSchedulers2.main())
                    subscribeInterruptible(observable, Action {
                        view.proceed()
                    })
                }
                else -> {
                    nextStep()
                }
            }
        }
    }
}
