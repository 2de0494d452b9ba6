/*
 * Shows the question by waiting for the pause observable of every content entity and then
 * signalling show completion to the base ShowAgent. The chain stage passed in is returned
 * unchanged as the show chain.
 */
package com.liulishuo.lingodarwin.exercise.mcq

import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.OptionsEntity
import com.liulishuo.lingodarwin.exercise.base.entity.PassageButtonEntity
import com.liulishuo.lingodarwin.exercise.base.entity.PictureEntity
import com.liulishuo.lingodarwin.exercise.base.entity.TextEntity
import rx.Observable

class McqShowAgent(
    private val picturePresenterEntity: PictureEntity,
    private val sentencePresenterEntity: TextEntity,
    private val textOptionsEntity: OptionsEntity,
    private val audioPresenterEntity: AudioPlayerEntity?,
    private val passagePresenterEntity: PassageButtonEntity,
    private val agentEntity: ChainStage?
) : ShowAgent() {
    override var name: String = "mcq_show_agent"

    override fun startShow() {
        ExerciseLogger.debug("McqFragment", "showAllElements")
        // mergeDelayError subscribes to all five sources at once and postpones any error until all
        // of them have finished. A missing audio entity is replaced by a source that emits true
        // and completes, so it never holds up completion.
        Observable.mergeDelayError<Boolean>(
            picturePresenterEntity.observePause(),
            sentencePresenterEntity.observePause(),
            audioPresenterEntity?.observePause() ?: Observable.fromCallable { true },
            passagePresenterEntity.observePause(),
            textOptionsEntity.observePause()
        )
            .subscribe(CallbackSubscriber {
                super.runShowCompletion()
            })
    }

    override fun createShowChain(): ChainStage? {
        return agentEntity
    }
}
