/*
 * Waits for a recording's payload, score response and numeric score, stores them on the process,
 * and reduces them to a result case through ChunkState.computeState, using case 1 when no response
 * arrived. Every case except 1 raises the node's practice count and shows the node result, and
 * type-2 nodes also report to the result tracker. The case then sets the halo, the right and wrong
 * lists and a chain of feedback audio. The end of that chain moves on to the next step, the parent
 * or root node, the next activity, or the dispatcher for the node's type.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import android.view.View
import android.widget.TextView
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.common.playRandomCorrectFeedback
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.common.playRandomBadFeedback
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.valid
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import kotlinx.coroutines.Deferred

/**
 * 处理RecordResult2，展示结果相关UI，统计上报和最终分发。
 */
internal suspend fun BellPhonemeProResultProcess.showResult(job: Deferred<Triple<RecordResult2, BellPhonemeProScoreResponse?, Int>>) {
    // 处理结果
    val (scorePayload, scoreResponse, score) = job.await()
    // 保存信息
    processResult = scorePayload
    // A null response keeps the earlier stored scoreResponse, so the branches below that read
    // this.scoreResponse see the last non-null one.
    if (scoreResponse != null) {
        this.scoreResponse = scoreResponse
    }

    val resultCase = scoreResponse
        ?.run {
            // Only displayed scores are checked, and an empty displayed sequence makes all()
            // return true.
            val allCorrect = scores
                .asSequence()
                .filterDisplayed()
                .all { BellPhonemeProResultProcess.isScoreCorrect(it) }
            // The numeric score reaches computeState only as a boolean: 74 gives false and 75
            // gives true.
            BellPhonemeProResultProcess.ChunkState.computeState(scorePayload.valid(), score >= 75, allCorrect)
        }
        ?: 1
    // Only case 2 counts as correct for showNodeResult and the tracker.
    val correct = resultCase == 2

    // 记录练习次数和结果，无效结果不记
    if (resultCase != 1) {
        // The count goes up before the tracker call and before the dispatch code reads it, so a
        // first attempt sees practiceCount 1.
        curNode.practiceCount++
        showNodeResult(correct, score)
    }

    // 统计上报，只针对类型2的节点
    if (curNode.type == 2) {
        resultTracker.mayNeedRequestPersonalizedFeedback(correct, curNode.practiceCount, scorePayload.requestId)
    }

    PhonemeProLogger.instance.d("[showResult] node:$curNode, case:${BellPhonemeProResultProcess.toResultCode(resultCase)}, correct:$correct")

    // 按结果展示UI并分发
    when (resultCase) {
        1 -> {
            // 结果无效
            view.halo?.state = BellHalo.HaloState.createFailedState()
            // For an invalid result, every displayed score goes into the wrong list. After bad
            // feedback the view moves to the next step without changing the queue.
            updateResultLists(wrong = this.scoreResponse.scores.asSequence().filterDisplayed().toList())
            view.requireView().findViewById<TextView>(BellResources.Id.tvPhonemeProTip).text = null
            view.player.playRandomBadFeedback {
                view.nextStep()
            }
        }
        2 -> {
            // 回答正确
            view.halo?.state = BellHalo.HaloState.createSuccessState()
            updateResultLists(
                right = BellPhonemeProResultProcess.filterRight(this.scoreResponse.scores.asSequence().filterDisplayed()).toList()
            )
            view.player.playRandomCorrectFeedback {
                // While the queue still holds a node of the current type, the next step takes it.
                // Control climbs the tree only after that type is used up.
                if (queue.any { it.type == curNode.type }) {
                    view.nextStep()
                } else {
                    if (curNode.parent == null) {
                        PhonemeProLogger.instance.d("[dispatch] to next activity")
                        // A node without a parent has nowhere to climb, so a correct answer on it
                        // leaves this activity.
                        nextActivity()
                    } else {
                        var nextNode = curNode.parent!!
                        PhonemeProLogger.instance.d("[dispatch] back to parent")
                        // A single-word or sentence chunk parent is never queued itself. If the
                        // queue has no type-1 node left, the root is pushed on top and becomes
                        // nextNode. Otherwise nextNode stays the parent and the current queue
                        // order takes over.
                        if (BellPhonemeProResultProcess.isSingleWordChunk(nextNode) || BellPhonemeProResultProcess.isSentenceChunk(nextNode)) {
                            PhonemeProLogger.instance.d("[dispatch] skip special chunk")
                            // 队列中没有类型1的节点时，回到根节点
                            if (!queue.any { it.type == 1 }) {
                                nextNode = nodeTree.rootNode
                                BellPhonemeProResultProcess.insertNodeToQueueTop(queue, nextNode)
                            }
                        } else {
                            // 正常向上
                            BellPhonemeProResultProcess.insertNodeToQueueTop(queue, nextNode)
                        }
                        val playAction = {
                            view.nextStep()
                        }
                        // 回到类型0的节点且只练习过一次时，先播放整体示范
                        if (nextNode.type == 0 && curNode.practiceCount == 1) {
                            view.player.playSingleMedia(
                                overallSoundSource,
                                onFinished = { playAction() }
                            )
                        } else {
                            playAction()
                        }
                    }
                }
            }
        }
        else -> {
            // The node type picks the dispatcher. Any type other than 0, 1 or 2 throws before this
            // branch touches the halo or the lists.
            val dispatcher: BellPhonemeProResultProcess.ChunkState.Dispatcher = when (curNode.type) {
                0 -> sentenceDispatcher
                1 -> chunkDispatcher
                2 -> wordDispatcher
                else -> throw NodeInvalidException()
            }
            // Wrapping dispatch in a lambda delays it until the end of the audio chain, and the
            // lambda holds on to resultCase.
            val dispatch = {
                dispatcher.dispatch(resultCase)
            }
            // Any resultCase outside 3, 4 and 5 that reaches this branch only picks a dispatcher
            // and never dispatches.
            if (resultCase == 3) {
                // 一般错误
                view.halo?.state = BellHalo.HaloState.createFailedState()
                // The right list comes from displayed scores, while generalWrong comes from the
                // scores that filterGeneral keeps.
                updateResultLists(
                    right = BellPhonemeProResultProcess.filterRight(this.scoreResponse.scores.asSequence().filterDisplayed()).toList(),
                    generalWrong = BellPhonemeProResultProcess.filterWrong(this.scoreResponse.scores.asSequence().filterGeneral()).toList()
                )
                view.requireView().findViewById<TextView>(BellResources.Id.tvPhonemeProFeedback).setText(BellResources.Strings.bell_phonemepro_tip)
                view.requireView().findViewById<TextView>(BellResources.Id.tvPhonemeProFeedback).visibility = View.VISIBLE
                view.requireView().findViewById<TextView>(BellResources.Id.tvPhonemeProTip).text = null
                // Bad feedback, the hint audio and the node's own audio play one after another,
                // each started in the previous one's onFinished. Dispatch runs only after the last
                // one ends.
                view.player.playRandomBadFeedback {
                    view.player.playSingleMedia(
                        PathPlayableSource(data.hintAudioPath),
                        onFinished = {
                            view.player.playSingleMedia(
                                PathPlayableSource(curNode.data.audioPath),
                                onFinished = {
                                    dispatch()
                                }
                            )
                        }
                    )
                }
            } else if (resultCase == 4 || resultCase == 5) {
                // 错误，展示对错的发音点
                view.halo?.state = BellHalo.HaloState.createFailedState()
                // Cases 4 and 5 build both lists from displayed scores, and unlike case 3 they
                // leave the feedback text view unchanged.
                updateResultLists(
                    right = BellPhonemeProResultProcess.filterRight(this.scoreResponse.scores.asSequence().filterDisplayed()).toList(),
                    wrong = BellPhonemeProResultProcess.filterWrong(this.scoreResponse.scores.asSequence().filterDisplayed()).toList()
                )
                view.requireView().findViewById<TextView>(BellResources.Id.tvPhonemeProTip).text = null
                view.player.playRandomBadFeedback {
                    view.player.playSingleMedia(
                        PathPlayableSource(data.hintAudioPath),
                        onFinished = {
                            view.player.playSingleMedia(
                                PathPlayableSource(curNode.data.audioPath),
                                onFinished = {
                                    dispatch()
                                }
                            )
                        }
                    )
                }
            }
        }
    }
}
