/*
 * Shows the spot-error exercise by subscribing to the entity's pause observable, which lays out
 * the items, and ending the show step when that observable completes; the optional next stage
 * becomes the show chain.
 */
package com.liulishuo.lingodarwin.exercise.spoterror

import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.exercise.spoterror.entity.SpotErrorEntity

class SpotErrorShowAgent(private val entity: SpotErrorEntity, private val nextAgent: ChainStage?) :
    ShowAgent() {

    override fun startShow() {
        // Only onCompleted triggers runShowCompletion, so emitted values alone never end the show.
        entity.observePause().subscribe(object : BaseSubscriber<Boolean>() {
            override fun onCompleted() {
                super.onCompleted()
                runShowCompletion()
            }
        })
    }

    override fun createShowChain() = nextAgent

    override val name = "spot_error_show_agent"

}
