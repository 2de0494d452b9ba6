/*
 * Handles a skip click on the recorder view. After the reset, it proceeds if a node of the current
 * type is still queued. A type 0 node with none left posts the finish event after a delay.
 * Otherwise it re-queues a parent-level node and plays the overall sound first when that node has
 * type 0.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import io.reactivex.Completable
import java.util.concurrent.TimeUnit

internal class SkipAction(
        private val view: BellAIRecorderView,
        private val setup: ViewSetupAction
) : () -> Unit {
    override fun invoke() {
        with(setup.playAudio.action.process) {
            this@SkipAction.view.reset()
            // When any queued node shares the current node's type, nothing is inserted and the
            // view simply proceeds.
            if (queue.any { it.type == curNode.type }) {
                view.proceed()
            } else {
                if (curNode.type == 0) {
                    // Half a second later, observed on the main scheduler, SkipCompletion posts
                    // the process's finish event.
                    val observable = Completable
                            .timer(500, TimeUnit.MILLISECONDS)
                            .observeOn(DWSchedulers2.main())
                    subscribeInterruptible(observable, SkipCompletion(this))
                } else {
                    // A current node with no parent gets no insert and no proceed.
                    curNode.parent?.let {
                        // For a type 2 node whose parent is a single-word or sentence chunk, the
                        // parent is used only while a type 1 node is queued, else the root node;
                        // e.g. a type 2 node under a sentence chunk with no type 1 left queues
                        // data.rootNode.
                        val insert = when {
                            curNode.type == 2 &&
                                    BellPhonemeProResultProcess.isSingleWordChunk(it) -> {
                                if (queue.any { it.type == 1 }) {
                                    it
                                } else {
                                    data.rootNode
                                }
                            }
                            curNode.type == 2 &&
                                    BellPhonemeProResultProcess.isSentenceChunk(it) -> {
                                if (queue.any { it.type == 1 }) {
                                    it
                                } else {
                                    data.rootNode
                                }
                            }
                            else -> it
                        }
                        BellPhonemeProResultProcess.insertNodeToQueueTop(queue, insert)
                        if (insert.type == 0) {
                            view.player.playSingleMedia(
                                    source = overallSoundSource,
                                    onEnd = {
                                        view.proceed()
                                    }
                            )
                        } else {
                            view.proceed()
                        }
                    }
                }
            }
        }
    }

}
