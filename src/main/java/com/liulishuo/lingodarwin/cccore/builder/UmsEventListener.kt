/*
 * Receives UmsEvent tasks from the shared bus, shows each one to every EventReporter, then
 * forwards its action and params to topUmsAction for top-level events or to the optional subAction
 * otherwise; topUmsAction must be assigned before a top-level event arrives.
 */
package com.liulishuo.lingodarwin.cccore.builder

import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.task.AsyncTaskRunner
import com.liulishuo.lingodarwin.center.task.PrioritizedTask
import com.liulishuo.lingodarwin.center.task.Task

class UmsEventListener<T : SetOwner<T>> : PrioritizedTask(0) {

    lateinit var topUmsAction: UmsActionHost

    private var subAction: UmsActionHost? = null
        private set

    private val assemblers = mutableListOf<EventReporter<T>>()

    fun setSubAction(subUmsAction: UmsActionHost) {
        this.subAction = subUmsAction
    }

    fun clearSubAction() {
        this.subAction = null
    }

    fun addAssembler(assembler: EventReporter<T>) {
        assemblers.add(assembler)
    }

    fun removeAssembler(assembler: EventReporter<T>) {
        assemblers.remove(assembler)
    }

    fun setup() {
        bus.addTask(UmsEvent.ID, this)
    }

    fun release() {
        bus.addTaskFirst(UmsEvent.ID, this)
    }

    override fun callback(event: Task): Boolean {
        // Registered under UmsEvent.ID, so tasks arriving here are expected to be UmsEvent; any
        // other type throws ClassCastException.
        val b = event as UmsEvent<T>

        val action = b.action
        // A fresh copy per event: the reporters and the host get the same mutable map, never the
        // caller's params object.
        val map: HashMap<String, String> = if (b.params != null) {
            HashMap(b.params)
        } else {
            HashMap()
        }

        assemblers.forEach {
            it.report(action, map, b.target)
        }

        if (b.isTop) {
            // 顶层事件使用 [topUmsAction]，否则使用 [subAction]
            topUmsAction
        } else {
            subAction
        }.apply {
            // With no subAction set, a non-top event still reaches the assemblers but is sent to
            // no host.
            this?.doUmsAction(action, *map.map { Pair(it.key, it.value) }.toTypedArray())
        }

        // 让给其他的consumer运行
        return false
    }

    companion object {
        /**
         * 使用这种方法来进行 Task 的发布，发布的是不持有 target 的顶层事件
         */
        fun send(action: String, map: Map<String, String>?) {
            bus.cancelTask(
                UmsEvent<DefaultSetOwner>(action, map, true, null)
            )
        }

        /**
         * Shared by every listener instance and by every EventBuilder.send call.
         */
        var bus = AsyncTaskRunner()
            private set

        fun <T : SetOwner<T>> newBuilder(action: String) = EventBuilder<T>(action)
    }
}
