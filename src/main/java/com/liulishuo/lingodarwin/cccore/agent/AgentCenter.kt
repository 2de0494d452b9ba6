/*
 * Owns one session's agents, running chains and UMS assemblers, and forwards pause, resume,
 * interrupt and start signals as event objects to the shared ImplHolder.impl runner installed at
 * construction. Agents are kept by name; their listeners are registered on add and unregistered in
 * stopAllAgents. Each startChain call creates a chain set up with the current paused flag. The
 * chain stays in runningChains until its release callback or releaseChains drops it.
 * setCountDownAgent must run before startChain for a chain to get the count-down agent, because
 * setup reads the field at launch time.
 */
package com.liulishuo.lingodarwin.cccore.agent

import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent2
import com.liulishuo.lingodarwin.cccore.builder.EventReporter
import com.liulishuo.lingodarwin.cccore.builder.ToggleBuilder
import com.liulishuo.lingodarwin.cccore.builder.UmsEventListener
import com.liulishuo.lingodarwin.cccore.config.ImplHolder
import com.liulishuo.lingodarwin.cccore.event.BeginEvent
import com.liulishuo.lingodarwin.cccore.event.InterruptEvent
import com.liulishuo.lingodarwin.cccore.event.PauseEvent
import com.liulishuo.lingodarwin.cccore.event.ProgressChangeEvent
import com.liulishuo.lingodarwin.cccore.event.ResumeEvent
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.task.AsyncTaskRunner
import com.liulishuo.lingodarwin.center.task.TaskManager

class AgentCenter {

    /**
     * Guards pause and resume so each real transition sends one event: pause, pause, resume sends
     * one PauseEvent and one ResumeEvent.
     */
    private var paused: Boolean = false

    private var countDownAgent: ChainAgent2? = null

    /**
     * Installs the runner before eventPool or any control method reads ImplHolder.impl.
     */
    init {
        ImplHolder.impl = AsyncTaskRunner()
    }

    private val actionAssemblers = UmsEventListener<ToggleBuilder>()

    private val agentsByName = HashMap<String, BaseAgent2>()

    private val runningChains = ArrayList<AgentChain>()

    /**
     * Reads ImplHolder.impl on every access and casts it to TaskManager, so the cast throws if
     * impl has been replaced by something that is not a TaskManager.
     */
    val eventPool
        get() = ImplHolder.impl as TaskManager

    fun pause() {
        if (!paused) {
            paused = true
            ImplHolder.impl.cancelTask(PauseEvent())
        }
    }

    fun resume() {
        if (paused) {
            paused = false
            ImplHolder.impl.cancelTask(ResumeEvent())
        }
    }

    fun interrupt() {
        ImplHolder.impl.cancelTask(InterruptEvent())
    }

    fun setCountDownAgent(countDownAgent: ChainAgent2) {
        this.countDownAgent = countDownAgent
    }

    fun addAgent(agent: BaseAgent2) {
        agent.registerListeners()
        // A second agent with the same name replaces the first one in the map.
        agentsByName[agent.name] = agent
    }

    fun getAgent(name: String): BaseAgent2? {
        return agentsByName[name]
    }

    private fun launchChain(name: String, agentAdapter: AgentAdapter, monitor: Agent?) {
        AgentChain(name).apply {
            // Passes the current paused flag, so a chain launched between pause() and resume() is
            // set up as paused.
            setup(agentAdapter, eventPool, countDownAgent, actionAssemblers, paused)
            monitor?.let {
                setMonitor(it)
            }
            runningChains.add(this)
            // The chain removes itself from runningChains when it releases.
            setReleaseCallback {
                runningChains.remove(it)
            }
        }
    }

    /**
     * Sends BeginEvent before ProgressChangeEvent on every call; startChain calls this only after
     * the new chain is set up and added to runningChains.
     */
    fun start() {
        ImplHolder.impl.cancelTask(BeginEvent())
        ImplHolder.impl.cancelTask(ProgressChangeEvent())
    }

    fun startChain(name: String, agentAdapter: AgentAdapter, monitor: Agent?) {
        launchChain(name, agentAdapter, monitor)
        start()
    }

    fun resetCountDown() {
        countDownAgent?.reset()
    }

    fun stopAllAgents() {
        // An explicit iterator lets entries be removed while walking the map; each agent
        // unregisters its listeners before its entry is removed.
        val iterator = agentsByName.iterator()
        while (iterator.hasNext()) {
            iterator.next().value.let {
                it.unregisterListeners()
                iterator.remove()
            }
        }
    }

    fun releaseChains() {
        for (chain in runningChains) {
            chain.release()
        }
        // The list is cleared only after release() has been called on every chain.
        runningChains.clear()
    }

    fun setupAssemblers() {
        actionAssemblers.setup()
    }

    fun addUmsAction(umsAction: UmsActionHost) {
        actionAssemblers.setSubAction(umsAction)
    }

    fun flushUmsActions() {
        actionAssemblers.clearSubAction()
    }

    fun removeUmsAction(umsAction: UmsActionHost) {
        actionAssemblers.topUmsAction = umsAction
    }

    fun releaseAssemblers() {
        actionAssemblers.release()
    }

    fun addAssembler(assembler: EventReporter<ToggleBuilder>) {
        actionAssemblers.addAssembler(assembler)
    }

    fun removeAssembler(assembler: EventReporter<ToggleBuilder>) {
        actionAssemblers.removeAssembler(assembler)
    }

}
