/*
 * Decides what follows a practice state change for the current node, based on its practice count.
 * A first practice, or a second one with state 3, re-queues the same node and proceeds once
 * playThen finishes. A second practice with any other state queues the selected child nodes after
 * the split sound. Counts above two restart through startInterruptibly.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import com.liulishuo.engzo.bell.business.bellactivity.phonemepro.BellPhonemeProResultProcess.ChunkState
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.common.playThen

internal class PracticeStateCallback(val factory: PracticeStateCallbackFactory) : ChunkState.StateCallback {
    override fun onStateChanged(state: Int) {
        with(factory.process) {
            when (curNode.practiceCount) {
                1 -> {
                    BellPhonemeProResultProcess.insertNodeToQueueTop(queue, curNode)
                    view.player.playThen({
                        view.proceed()
                    })
                }
                2 -> {
                    if (state == 3) {
                        BellPhonemeProResultProcess.insertNodeToQueueTop(queue, curNode)
                        view.player.playThen({
                            view.proceed()
                        })
                    } else {
                        val nodes = BellPhonemeProResultProcess
                                .selectChildNodes(scoreResponse.scores, curNode, displayKpPositionList)
                        // With no child nodes selected there is nothing to split into, so it falls
                        // back to repeating the current node.
                        if (nodes.isEmpty()) {
                            BellPhonemeProResultProcess.insertNodeToQueueTop(queue, curNode)
                            view.player.playThen({
                                view.proceed()
                            })
                        } else {
                            val newNodes =
                                    if (nodes.size == 1 && BellPhonemeProResultProcess.isSentenceChunk(nodes[0])) {
                                        BellPhonemeProResultProcess
                                                .selectChildNodes(scoreResponse.scores, nodes[0], displayKpPositionList)
                                    } else {
                                        nodes
                                    }
                            BellPhonemeProResultProcess.insertNodesToQueueTop(queue, newNodes)
                            view.player.playSingleMedia(
                                    source = splitSoundSource,
                                    onEnd = {
                                        view.proceed()
                                    }
                            )
                        }
                    }
                }
                else -> startInterruptibly()
            }
        }
    }
}
