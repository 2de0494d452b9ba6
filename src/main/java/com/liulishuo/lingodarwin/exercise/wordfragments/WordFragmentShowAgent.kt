/*
 * Ends the show stage once the picture and the audio player have both reported a pause. startShow
 * combines the two pause streams and calls runShowCompletion from the subscriber's callback.
 * createShowChain returns the chain stage given at construction, which may be null.
 */
package com.liulishuo.lingodarwin.exercise.wordfragments

import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent as ShowChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.PictureEntity
import rx.functions.Func2

class WordFragmentShowAgent(
    private val pictureEntity: PictureEntity,
    private val audioPlayerEntity: AudioPlayerEntity,
    private val chainCallback: ChainStage?
) : ShowChainAgent() {

    override val name: String = "word_fragments_show_agent"

    override fun startShow() {
        // zipWith pairs emissions by index, so nothing is combined until both sources have
        // emitted; the combined value is true only when both are true.
        pictureEntity.observePause()
            .zipWith(
                audioPlayerEntity.observePause(),
                Func2<Boolean, Boolean, Boolean> { o1, o2 ->
                    o1 == true && o2 == true
                }).subscribe(CallbackSubscriber {
                runShowCompletion()
            })
    }

    override fun createShowChain(): ChainStage? {
        return chainCallback
    }

}
