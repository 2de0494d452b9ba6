package com.liulishuo.lingodarwin.cccore.agent

import com.liulishuo.lingodarwin.cccore.config.ImplHolder
import com.liulishuo.lingodarwin.center.task.PrioritizedTask
import com.liulishuo.lingodarwin.center.task.Task

/**
 * An agent outside the chains that AgentCenter keeps by name: it listens to the events
 * getSubscribedEvents names on the event pool ImplHolder holds from registerListeners until
 * unregisterListeners.
 */
abstract class BaseAgent2 : PrioritizedTask(0) {

    abstract val name: String

    abstract fun getSubscribedEvents(): Array<String>

    fun registerListeners() {
        getSubscribedEvents().forEach {
            ImplHolder.impl.addTask(it, this)
        }
    }

    fun unregisterListeners() {
        getSubscribedEvents().forEach {
            ImplHolder.impl.addTaskFirst(it, this)
        }
    }

    override fun callback(task: Task?): Boolean = false
}
