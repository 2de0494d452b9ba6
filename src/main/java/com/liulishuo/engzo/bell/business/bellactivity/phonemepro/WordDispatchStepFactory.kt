/*
 * Builds the ChunkState.StateCallback that picks the next step after a chunk, using the queue,
 * current node, node tree and media player shared through BellPhonemeProResultProcess. When
 * practiceCount is not 1 it advances on a queued type-2 entry or works from the parent node; when
 * it is 1 it may play personalized feedback in a coroutine, then refills the queue from the
 * current node and advances.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import com.liulishuo.engzo.bell.business.bellactivity.phonemepro.BellPhonemeProResultProcess.ChunkState
import com.liulishuo.engzo.bell.business.common.AppDispatchers
import com.liulishuo.engzo.bell.business.common.playAudioFeedback
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import kotlinx.coroutines.launch

/**
 * for [ChunkState]
 */
internal class WordDispatchStepFactory(private val outer: BellPhonemeProResultProcess) :
    () -> ChunkState.StateCallback {
    override fun invoke() = object : ChunkState.StateCallback {

        override fun dispatch(case: Int) {
            // Any count other than 1, including 0, takes this queue-driven branch; exactly 1 takes
            // the feedback branch below.
            if (outer.curNode.practiceCount != 1) {
                val hasType2 = outer.queue.any { it.type == 2 }
                // existChunk 是如果一个都没有的情况下需要播放一个小结语
                val existChunk = outer.queue.any { it.type == 1 }
                // A queued type-2 entry lets the view advance without touching the queue.
                if (hasType2) {
                    outer.view2.advance()
                } else {
                    // A null parent makes this branch do nothing.
                    outer.curNode.parent?.let { parent ->
                        if (BellPhonemeProResultProcess.filterDisplayed(parent) || BellPhonemeProResultProcess.filterNotDisplayed(parent)) {
                            if (!existChunk) {
                                // 播放总录音，结束后从根节点重新填充队列
                                outer.view2.mediaPlayer.playSingleMedia(
                                    outer.overallSoundSource,
                                    onFinished = {
                                        BellPhonemeProResultProcess.fillQueue(outer.queue, outer.nodeTree.rootNode)
                                        outer.view2.advance()
                                    }
                                )
                            }
                        } else {
                            // Otherwise the queue is refilled from the parent before advancing,
                            // moving the next step up one level.
                            BellPhonemeProResultProcess.fillQueue(outer.queue, parent)
                            outer.view2.advance()
                        }
                    }
                }
            } else {
                val action = {
                    AudioPlayHelper.createPlayable(
                        outer.view2.mediaPlayer
                    ) {
                        BellPhonemeProResultProcess.fillQueue(outer.queue, outer.curNode)
                        outer.view2.advance()
                    }
                }
                // 加载结果，没有结果时直接执行 action
                outer.launch(AppDispatchers.context()) {

                    // Case 1 skips personalized feedback and runs the refill-and-advance action at
                    // once.
                    if (case == 1) {
                        action()
                        return@launch
                    }

                    val ac1 = outer.resultTracker.providePersonalizedFeedback()

                    // Feedback, when provided, plays first and the action runs in its completion
                    // callback, so advancing waits for it.
                    if (ac1 != null) {
                        ac1.playAudioFeedback(
                            PhonemeProLogger.instance,
                            outer.view2.mediaPlayer
                        ) {
                            action()
                        }
                    } else {
                        action()
                    }
                }
            }
        }
    }
}
