/*
 * Countdown agent that behaves like NormalCountDownAgent, except that cancel does nothing, so the
 * countdown cannot be stopped through it.
 */
package com.liulishuo.lingodarwin.exercise.base.agent

import com.liulishuo.lingodarwin.exercise.base.entity.CountDownEntity

class TestCountDownAgent : NormalCountDownAgent {

    constructor(countDownEntity: CountDownEntity) : super(countDownEntity)

    override fun cancel() {
        // do nothing
    }

    override val name = "test_countdown_agent"
}
