/*
 * Extends the cccore PresentAgent with a name, a release that runs before every begin, and helpers
 * that send analytics events through UmsEventListener.
 */
package com.liulishuo.lingodarwin.exercise.present

import com.liulishuo.lingodarwin.center.task.TaskManager
import com.liulishuo.lingodarwin.cccore.builder.EventBuilder
import com.liulishuo.lingodarwin.cccore.builder.ToggleBuilder
import com.liulishuo.lingodarwin.cccore.builder.UmsEventListener

/**
 * Every begin first calls release, so state left by a previous run is cleared before the base
 * agent begins again.
 */
abstract class PresentAgent(eventPool: TaskManager) : com.liulishuo.lingodarwin.cccore.agent.PresentAgent(eventPool) {

    abstract val name: String

    override fun begin() {
        release()
        super.begin()
    }

    /**
     * Subclasses that override this without calling super lose the unsubscribeAll call, which both
     * begin and the fragment's onDestroy rely on.
     */
    open fun release() {
        unsubscribeAll()
    }

    /**
     * initMap defaults to an empty map, so callers that pass only an action send the event with no
     * parameters.
     */
    fun doSimpleUmsAction(action: String, initMap: Map<String, String> = emptyMap()) {
        UmsEventListener.newBuilder<ToggleBuilder>(action)
                .withParams(initMap)
                .let { it as EventBuilder }
                .attach(ToggleBuilder())
                .let { it as ToggleBuilder }
                .setFirst()
                .setSecond()
                .setThird()
                .set
                .send()
    }

    /**
     * param: is_slow_rate: 0.7表示慢速 其他表示正常速度
     */
    fun reportPreblockAudio(rate: Float) {
        // The float comparison is exact: a rate of 0.7f sends "true", while 1F, or 0.69f, sends
        // "false".
        doSimpleUmsAction("click_preblock_audio", mapOf("is_slow_rate" to (rate == 0.7f).toString()))
    }

    /**
     * param: is_slow_rate: true表示慢速 false表示正常速度
     */
    fun reportPreblockVideoSpeed(speed: Boolean) {
        doSimpleUmsAction("click_preblock_video_switch_speed", mapOf("is_slow_rate" to speed.toString()))
    }


}
