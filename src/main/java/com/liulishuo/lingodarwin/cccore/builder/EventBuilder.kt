/*
 * Gathers an action, optional params and a target, then send wraps them in a top-level UmsEvent
 * handed to the shared bus's cancelTask.
 */
package com.liulishuo.lingodarwin.cccore.builder

/**
 * 需要配置传入的 action，以及持有的 [T] 的事件创建器
 */
class EventBuilder<T : SetOwner<T>>(private val action: String) {

    private var target: T? = null
    private var params: Map<String, String>? = null

    fun attach(arg: T): T {
        this.target = arg
        // Two-way link: the target can reach this builder through its set property.
        arg.set = this
        return arg
    }

    fun withParams(params: Map<String, String>?): EventBuilder<T> {
        this.params = params
        return this
    }

    fun send() {
        UmsEventListener.bus.cancelTask(
            UmsEvent(action, params, true, target)
        )
    }

}
