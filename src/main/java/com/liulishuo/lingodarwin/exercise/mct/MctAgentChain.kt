/*
 * Shows an MCT exercise by merging the pause streams of the options presenter, the question view
 * and the optional audio player. It runs the show completion once all of those streams have
 * completed. The chain stage is not built here but passed in through the constructor.
 */
package com.liulishuo.lingodarwin.exercise.mct

import android.annotation.SuppressLint
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import rx.Observable

class MctAgentChain(private val presentEntity: MctQuestionView,
                    private val optionsEntity: MctExercisePresenter,
                    private val audioEntity: AudioPlayerEntity?,
                    private val resultHolder: ChainStage?) : ShowAgent() {

    override val name: String = "mct_show_agent"

    @SuppressLint("CheckResult")
    override fun startShow() {
        // the show completes once every merged entity stream has completed
        optionsEntity.observePause()
                .mergeWith(presentEntity.observePause())
                .mergeWith(audioEntity?.observePause() ?: Observable.just(true))
                .subscribe(object : BaseSubscriber<Boolean>() {
                    override fun onCompleted() {
                        super.onCompleted()
                        runShowCompletion()
                    }
                })

    }

    /**
     * Hands back the stage given to the constructor, which may be null.
     */
    override fun createShowChain(): ChainStage? {
        return resultHolder
    }
}
