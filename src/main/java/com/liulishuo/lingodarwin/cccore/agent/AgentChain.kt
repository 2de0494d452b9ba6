/*
 * Runs one exercise as an ordered sequence of agents. setup takes nine agents from an
 * AgentAdapter, wires each one to a shared AgentRegistry, and subscribes this chain to their
 * finish events and to the begin, pause and resume ids. A begin event sets index to 0 and starts
 * the first agent. Each later finish event reaching callback either moves index (retry, rollback
 * or skip) or calls proceed, which starts agents[index] and advances it. Evaluated answers build
 * up in answerModels and outputList, which feed the overall feedback and the final EndEvent. setup
 * must run on the main thread first, and a resign finish releases the chain.
 */
package com.liulishuo.lingodarwin.cccore.agent

import android.os.Handler
import android.os.Looper
import androidx.annotation.MainThread
import com.liulishuo.lingodarwin.cccore.CccoreLog
import com.liulishuo.lingodarwin.cccore.agent.chain.ActivityTipsChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent2
import com.liulishuo.lingodarwin.cccore.agent.chain.GuideAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.OverallFeedbackAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ReadQuestionAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ResignAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ResultFeedbackAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RocketAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.TeacherResponseAgent
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.builder.ToggleBuilder
import com.liulishuo.lingodarwin.cccore.builder.UmsEventListener
import com.liulishuo.lingodarwin.cccore.event.AnswerBaseEvent
import com.liulishuo.lingodarwin.cccore.event.BeginEvent
import com.liulishuo.lingodarwin.cccore.event.EndEvent
import com.liulishuo.lingodarwin.cccore.event.FinishActivityTipsEvent
import com.liulishuo.lingodarwin.cccore.event.FinishAnswerEvent
import com.liulishuo.lingodarwin.cccore.event.FinishGuideEvent
import com.liulishuo.lingodarwin.cccore.event.FinishOverallFeedbackEvent
import com.liulishuo.lingodarwin.cccore.event.FinishReadQuestionEvent
import com.liulishuo.lingodarwin.cccore.event.FinishResignEvent
import com.liulishuo.lingodarwin.cccore.event.FinishResultFeedbackEvent
import com.liulishuo.lingodarwin.cccore.event.FinishRollbackEvent
import com.liulishuo.lingodarwin.cccore.event.FinishShowEvent
import com.liulishuo.lingodarwin.cccore.event.FinishTeacherResponseEvent
import com.liulishuo.lingodarwin.cccore.event.OutputDoneEvent
import com.liulishuo.lingodarwin.cccore.event.PauseEvent
import com.liulishuo.lingodarwin.cccore.event.ResumeEvent
import com.liulishuo.lingodarwin.cccore.event.StartActivityTipsEvent
import com.liulishuo.lingodarwin.cccore.event.StartAnswerEvent
import com.liulishuo.lingodarwin.cccore.event.StartGuideEvent
import com.liulishuo.lingodarwin.cccore.event.StartOverallFeedbackEvent
import com.liulishuo.lingodarwin.cccore.event.StartReadQuestionEvent
import com.liulishuo.lingodarwin.cccore.event.StartResignEvent
import com.liulishuo.lingodarwin.cccore.event.StartResultFeedbackEvent
import com.liulishuo.lingodarwin.cccore.event.StartRollbackEvent
import com.liulishuo.lingodarwin.cccore.event.StartShowEvent
import com.liulishuo.lingodarwin.cccore.event.StartTeacherResponseEvent
import com.liulishuo.lingodarwin.cccore.event.TypedEvent
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.cccore.result.Outcome
import com.liulishuo.lingodarwin.center.task.MainThreadEventBus
import com.liulishuo.lingodarwin.center.task.PrioritizedTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.task.TaskManager

/**
 * Passed Int.MAX_VALUE as its PrioritizedTask priority; callback is the single entry point for
 * every event id the chain subscribes to.
 */
class AgentChain(
    private val name: String
) : PrioritizedTask(Int.MAX_VALUE) {
    /**
     * Assigned only in setup, so release or replaceAgents before setup throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var umsManager: UmsEventListener<ToggleBuilder>

    /**
     * Keeps every logged message until release so that exception messages can carry the history
     * through dumpLog.
     */
    private val logStack = LogStack()

    /**
     * Set by start and cleared by release; while it is false, callback ignores every event except
     * pause, resume and begin.
     */
    private var running = false
    /**
     * While true, callback parks the latest non-resume event in holdingEvent instead of acting on
     * it.
     */
    private var paused = false
    private var releaseCallback: ((AgentChain) -> Unit)? = null

    private lateinit var eventPool: AgentRegistry
    private lateinit var adapter: AgentAdapter

    /**
     * Counts whole-sequence retries against adapter.getLevel(); only tryRollbackRetry increments
     * it.
     */
    private var rollbackCount = 0
    /**
     * Counts FinishAnswerEvents since the last reset and is compared with adapter.getPriority() in
     * handleAnswer.
     */
    private var answeredCount = 0
    /**
     * Latest evaluated result, null until an answer is evaluated; it decides rollbacks and fills
     * the feedback, teacher and tips start events.
     */
    private var lastAnswer: AnswerResult<*>? = null
    /**
     * Holds one slot only: a second parked event replaces the first and logs an error.
     */
    private var holdingEvent: Task? = null

    /**
     * Position of the next agent proceed will start; just after proceed it is one past the agent
     * that was started.
     */
    @Volatile
    private var index = 0
    private val agents = ArrayList<BaseAgent>()
    /**
     * One entry per evaluated answer, in arrival order, carrying its success flag.
     */
    private val answerModels = ArrayList<OutputHelperModel>()
    /**
     * Collects targets from every showOutputs call; handed to EndEvent in handleFinish and then
     * cleared.
     */
    private var outputList: MutableList<Any> = ArrayList()
    private var endAgent: ChainAgent2? = null
    private lateinit var rollbackAgent: RollbackAgent
    private lateinit var rocketAgent: RocketAgent

    /**
     * Optional observer of agent starts and finish events; release sets it to null.
     */
    private var monitor: Agent? = null

    /**
     * proceedLock serializes index moves in proceed; eventLock serializes callback, and the JVM
     * monitor is reentrant, so the resume replay can call callback again.
     */
    private val proceedLock = Any()
    private val eventLock = Any()

    /**
     * Must run on the main thread while the chain is not running; otherwise it throws before
     * changing any state.
     */
    @MainThread
    fun setup(
        adapter: AgentAdapter,
        outsideEventPool: TaskManager,
        endAgent: ChainAgent2?,
        umsManager: UmsEventListener<ToggleBuilder>,
        paused: Boolean
    ) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalAccessException(
                "Please invoke on main thread,thread:${Thread.currentThread().name},agentChain:$this," +
                        logStack.dumpLog()
            )
        }
        if (running) {
            throw IllegalAccessException("Chain is running!,agentChain:$this,${logStack.dumpLog()}")
        }
        this.paused = paused
        this.umsManager = umsManager
        this.adapter = adapter
        val innerEventPool = MainThreadEventBus()
        this.eventPool = AgentRegistry(outsideEventPool, innerEventPool)
        // Pause and resume are subscribed before any agent so that handlePauseResume can intercept
        // everything.
        eventPool.addTask("event.darwin.resume", this)
        eventPool.addTask("event.darwin.pause", this)
        // Clearing first lets the same chain be set up again after release.
        agents.clear()
        // The order of these adds is the order proceed walks through; checkShowAgent relies on
        // ReadQuestionAgent directly following ShowAgent, followed by the answer agent.
        agents.add(adapter.getAnswerChain())
        agents.add(adapter.getScoreChain())
        agents.add(adapter.getRecordChain())
        agents.add(adapter.getTimeChain())
        agents.add(adapter.getOutputChain())
        agents.add(adapter.getResultChain())
        agents.add(adapter.getProgressChain())
        agents.add(adapter.getLifeChain())
        agents.add(adapter.getDataChain())
        // Each sequential agent gets the shared registry and its listeners, is registered for UMS
        // assembly, and has its finish id routed back to callback.
        agents.forEach { agent ->
            agent.setEventPool(eventPool)
            agent.attachListeners()
            umsManager.addAssembler(agent)
            eventPool.addTask(agent.finishEventId, this)
        }
        // The rollback agent stays outside agents; only tryRollback starts it, and its finish id
        // comes back here as FinishRollbackEvent.
        rollbackAgent = adapter.getCheckChain()
        rollbackAgent.setEventPool(eventPool)
        rollbackAgent.attachListeners()
        umsManager.addAssembler(rollbackAgent)
        eventPool.addTask(rollbackAgent.finishEventId, this)
        // The rocket agent is wired to the registry and UMS but is neither placed in agents nor
        // subscribed for a finish event.
        rocketAgent = adapter.getEventChain()
        rocketAgent.setEventPool(eventPool)
        rocketAgent.attachListeners()
        umsManager.addAssembler(rocketAgent)
        // The optional end agent registers its own events through registerEvents instead of
        // through this chain.
        this.endAgent = endAgent
        endAgent?.setEventPool(eventPool)
        endAgent?.registerEvents()
        endAgent?.let {
            umsManager.addAssembler(it)
        }
        // Begin is subscribed last, once every agent can already receive its start event.
        eventPool.addTask("event.darwin.begin", this)
        logStack.logDebug(TAG, "setup chain with $agents")
    }

    /**
     * Throws if the chain is already running; otherwise it resets index to 0 and starts agents[0].
     * On the main thread this runs inline inside callback.
     */
    private fun start() {
        runOnMainThread(Runnable {
            if (running) {
                throw IllegalAccessException("Chain has already started!,agentChain:$this,${logStack.dumpLog()}")
            }
            running = true
            index = 0
            proceed()
        })
    }

    /**
     * Starts agents[index] and then increments index, e.g. index 0 starts the answer chain agent
     * and leaves index 1; calling it with index equal to agents.size throws.
     */
    private fun proceed() {
        synchronized(proceedLock) {
            if (index < agents.size) {
                val agent = agents[index++]
                if (isBlocked(agent)) {
                    return
                }
                startAgent(agent)
                return
            }
            throw IllegalStateException("index >= agents.size,index:$index,agents.size:${agents.size},agentChain:$this,${logStack.dumpLog()}")
        }
    }

    // No agent is ever held back; every agent is started right away.
    private fun isBlocked(agent: BaseAgent): Boolean {
        return false
    }

    /**
     * Invoked by release after running is cleared.
     */
    fun setReleaseCallback(releaseCallback: (agentChain: AgentChain) -> Unit) {
        this.releaseCallback = releaseCallback
    }

    @MainThread
    fun release() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalAccessException(
                "Please invoke on main thread,thread:${Thread.currentThread().name},agentChain:$this," +
                        logStack.dumpLog()
            )
        }
        monitor = null
        // Calls addTaskFirst for the three chain-level ids; finish-event subscriptions are left
        // untouched here.
        eventPool.addTaskFirst("event.darwin.begin", this)
        eventPool.addTaskFirst("event.darwin.resume", this)
        eventPool.addTaskFirst("event.darwin.pause", this)
        agents.forEach {
            releaseAgent(it)
        }
        agents.clear()

        endAgent?.unregisterEvents()
        endAgent?.let {
            umsManager.removeAssembler(it)
        }
        endAgent = null

        // The rollback and rocket agents are not in agents, so they are detached separately.
        rollbackAgent.detachListeners()
        umsManager.removeAssembler(rollbackAgent)

        rocketAgent.detachListeners()
        umsManager.removeAssembler(rocketAgent)

        // running is cleared before the callback, so the owner sees a stopped chain and later
        // events are ignored.
        running = false
        releaseCallback?.invoke(this)

        logStack.release()
    }

    /**
     * Order matters: pause/resume handling comes first, so even a begin event is parked while
     * paused. Then begin starts the chain, and everything else needs running. Every path returns
     * false.
     */
    override fun callback(event: Task): Boolean {
        synchronized(eventLock) {
            logStack.logDebug(TAG, "chain event $event with $index ${adapter.isRetryable()}")
            if (handlePauseResume(event)) {
                return false
            }
            if (handleBegin(event)) {
                return false
            }
            if (!running) {
                return false
            }
            (event as? AnswerBaseEvent)?.let { notifyMonitorEvent(it) }
            when (event) {
                is FinishShowEvent -> {
                    // When retryable, checkShowAgent has already started both the read-question
                    // and answer agents, so proceed is skipped.
                    if (checkShowAgent()) {
                        return false
                    }
                }
                is FinishReadQuestionEvent -> {
                    // In retry mode the answer agent was started together with read-question, so
                    // its finish must not advance again.
                    if (adapter.isRetryable()) {
                        return false
                    }
                }
                is FinishAnswerEvent -> {
                    // handleAnswer may move index back to ShowAgent, in which case the proceed
                    // below restarts the show step.
                    handleAnswer(event)
                }
                is FinishResultFeedbackEvent -> {
                    // A wrong last answer triggers the rollback agent first; only when no
                    // rollbacks remain is a whole-sequence retry tried.
                    if (tryRollback()) {
                        return false
                    }
                    if (tryRollbackRetry()) {
                        return false
                    }
                }
                is FinishResignEvent -> {
                    // handleFinish always returns true, so a resign finish never advances the
                    // chain.
                    if (handleFinish()) {
                        return false
                    }
                }
                is FinishRollbackEvent -> {
                    // After a rollback, index jumps to the first ReadQuestionAgent; when not
                    // retryable, the proceed below restarts it.
                    if (handleShowSkip()) {
                        return false
                    }
                }
            }
            proceed()
            return false
        }
    }

    fun setMonitor(agentChainMonitor: Agent) {
        monitor = agentChainMonitor
    }

    /**
     * Starts the chain and reports the event as consumed.
     */
    private fun handleBegin(event: Task) =
        if (event is BeginEvent) {
            start()
            true
        } else {
            false
        }

    /**
     * Returns true when the event was consumed. While paused, any non-resume event (including
     * another pause) is parked. A resume unpauses and replays the parked event through callback. A
     * pause sets paused.
     */
    private fun handlePauseResume(holding: Task): Boolean {
        return when {
            paused && holding !is ResumeEvent -> {
                if (holdingEvent != null) {
                    logStack.logError(TAG, "the previews holding event %s hasn't consumed,holdingEvent:$holdingEvent")
                }
                holdingEvent = holding
                true
            }
            holding is PauseEvent -> {
                paused = true
                true
            }
            holding is ResumeEvent -> {
                paused = false
                val held = holdingEvent
                holdingEvent = null
                held?.let { callback(it) }
                true
            }
            else -> false
        }
    }

    /**
     * Notifies the monitor, then hands the agent's start event, built by createAgentById, to
     * eventPool.cancelTask.
     */
    private fun startAgent(agent: BaseAgent) {
        logStack.logDebug(TAG, "start chain agent $agent")
        notifyMonitor(agent)
        eventPool.cancelTask(createAgentById(agent.startEventId))
    }

    /**
     * Answers that adapter.checkAnswer accepts are counted but not evaluated. With getPriority()
     * 2, the first two answers report 1 then 0 remaining and rewind to ShowAgent. The third resets
     * the count, shows its output when level is 0, and swaps agents if the event is finished.
     */
    private fun handleAnswer(event: FinishAnswerEvent) {
        if (!adapter.checkAnswer(event.answer)) {
            val answerResult = adapter.evaluate(event.answer)
            lastAnswer = answerResult
            val status = answerResult.isSuccess()
            answerModels.add(OutputHelperModel(event.answer, status))
            monitor?.handleEvent(event.answer, status)
        }

        answeredCount++
        if (answeredCount <= adapter.getPriority()) {
            adapter.onStateChange(adapter.getPriority() - answeredCount)
            seekAnswerIndex()
        } else {
            if (adapter.getLevel() == 0) {
                showOutputs(answerModels.takeLast(1))
            }
            answeredCount = 0
            if (event.finished) {
                replaceAgents()
            }
        }
    }

    /**
     * Publishes only the newly built batch in OutputDoneEvent, while outputList keeps everything
     * for EndEvent.
     */
    private fun showOutputs(list: List<OutputHelperModel>) {
        val out = adapter.createTargets(list)
        outputList.addAll(out)
        eventPool.cancelTask(OutputDoneEvent(out))
    }

    private fun handleShowSkip(): Boolean {
        findReadQuestionIndex()
        return checkShowAgent()
    }

    /**
     * A null or non-Correct last answer with rollbacks left spends one, reports remaining/limit,
     * and starts the rollback agent without touching index.
     */
    private fun tryRollback(): Boolean {
        if (!lastAnswer.isSuccess()) {
            if (rollbackAgent.hasRemainingRollbacks()) {
                rollbackAgent.consumeRollback()
                adapter.onProgressUpdate(
                    rollbackAgent.getRemainingRollbacks(),
                    rollbackAgent.getRollbackLimit()
                )
                if (isBlocked(rollbackAgent)) {
                    return true
                }
                startAgent(rollbackAgent)
                return true
            }
        }
        return false
    }

    /**
     * Pre-increment: with getLevel() 2, the first two calls report 1 then 0 and restart from
     * ShowAgent with rollbacks reset, and the third returns false.
     */
    private fun tryRollbackRetry(): Boolean {
        if (++rollbackCount <= adapter.getLevel()) {
            adapter.onIndexChange(adapter.getLevel() - rollbackCount)
            seekAnswerIndex()
            rollbackAgent.resetRollbacks()
            resetAgents()
            proceed()
            return true
        }
        return false
    }

    /**
     * Asks every ResultFeedbackAgent currently in agents to dispatch its default event.
     */
    private fun resetAgents() {
        val list = ArrayList<ResultFeedbackAgent<*>>()
        agents.forEach {
            if (it is ResultFeedbackAgent<*>) {
                list.add(it)
            }
        }
        list.forEach {
            it.dispatchDefaultEvent()
        }
    }

    /**
     * Only in retry mode: expects index to point at a ReadQuestionAgent with an answer agent after
     * it, then starts both. For example, show at 1 leaves index 2, and proceed twice starts agents
     * 2 and 3, leaving index 4.
     */
    private fun checkShowAgent(): Boolean {
        if (adapter.isRetryable()) {
            if (agents[index] !is ReadQuestionAgent) {
                throw IllegalArgumentException("ShowAgent must follow with ReadQuestionAgent,index:$index,agent:${agents[index].name},agentChain:$this," +
                        logStack.dumpLog())
            }
            if (agents[index + 1] !is ChainAgent) {
                throw IllegalArgumentException("ReadQuestionAgent must follow with AnswerAgent,index:$index,agent:${agents[index].name},agentChain:$this," +
                        logStack.dumpLog())
            }
            proceed()
            proceed()
            return true
        }
        return false
    }

    /**
     * Releases the chain first and then sends EndEvent with outputList, all on the main thread;
     * returning true stops callback from calling proceed.
     */
    private fun handleFinish(): Boolean {
        val registry = eventPool
        runOnMainThread(Runnable {
            release()
            registry.cancelTask(EndEvent(outputList))
            outputList.clear()
        })
        return true
    }

    /**
     * Points index at the first ReadQuestionAgent; if there is none, index is left unchanged.
     */
    private fun findReadQuestionIndex() {
        for (i in 0 until agents.size) {
            val agent = agents[i]
            if (agent is ReadQuestionAgent) {
                index = i
                break
            }
        }
    }

    /**
     * Points index at the first ShowAgent, so the next proceed restarts the show step; if there is
     * none, index is unchanged.
     */
    private fun seekAnswerIndex() {
        for (i in 0 until agents.size) {
            val agent = agents[i]
            if (agent is ShowAgent) {
                index = i
                break
            }
        }
    }

    /**
     * Swaps result-feedback, teacher-response and activity-tips agents in place for factory-made
     * replacements. Each one is wired like in setup, without a new addTask for its finish id.
     */
    private fun replaceAgents() {
        for (i in 0 until agents.size) {
            val agent = agents[i]
            if (agent is ResultFeedbackAgent<*>) {
                releaseAgent(agent)
                agents[i] = ResultFeedbackAgent.createRocket(agent)
                agents[i].setEventPool(eventPool)
                agents[i].attachListeners()
                umsManager.addAssembler(agents[i])
            } else if (agent is TeacherResponseAgent) {
                releaseAgent(agent)
                agents[i] = TeacherResponseAgent.createDefault()
                agents[i].setEventPool(eventPool)
                agents[i].attachListeners()
                umsManager.addAssembler(agents[i])
            } else if (agent is ActivityTipsChainAgent) {
                releaseAgent(agent)
                agents[i] = ActivityTipsChainAgent.createDefaultTipsAgent()
                agents[i].setEventPool(eventPool)
                agents[i].attachListeners()
                umsManager.addAssembler(agents[i])
            }
        }
    }

    /**
     * Maps a start id to the event to send; data-carrying events use lastAnswer, falling back to
     * AnswerResult.Absent except for teacher response, and any unknown id throws.
     */
    private fun createAgentById(eventId: String): TypedEvent = when (eventId) {
        StartGuideEvent.id -> StartGuideEvent
        StartShowEvent.id -> StartShowEvent
        StartReadQuestionEvent.id -> StartReadQuestionEvent
        StartAnswerEvent.id -> StartAnswerEvent
        StartResultFeedbackEvent.ID -> StartResultFeedbackEvent(lastAnswer ?: AnswerResult.Absent)
        StartOverallFeedbackEvent.ID -> StartOverallFeedbackEvent(buildAnswerModel())
        StartTeacherResponseEvent.ID -> StartTeacherResponseEvent(lastAnswer)
        StartActivityTipsEvent.ID -> StartActivityTipsEvent(lastAnswer ?: AnswerResult.Absent)
        StartRollbackEvent.id -> StartRollbackEvent
        StartResignEvent.id -> StartResignEvent
        else -> throw IllegalStateException("not support this event:$eventId,agentChain:$this," +
                logStack.dumpLog())
    }

    /**
     * When level is above 0, all answer outputs are shown here at once, since handleAnswer shows
     * them one by one only at level 0.
     */
    private fun buildAnswerModel(): Outcome<*> {
        if (adapter.getLevel() > 0) {
            showOutputs(answerModels)
        }
        return adapter.buildOutput(answerModels)
    }

    /**
     * The first matching type wins; an agent matching no branch produces no call.
     */
    private fun notifyMonitor(agent: BaseAgent) {
        monitor?.apply {
            when (agent) {
                is GuideAgent -> onStartGuide(agent)
                is ShowAgent -> onStartShow(agent)
                is ReadQuestionAgent -> onStartReadQuestion(agent)
                is ChainAgent -> onStartAnswer(agent)
                is ResultFeedbackAgent<*> -> onStartResultFeedback(agent)
                is OverallFeedbackAgent<*> -> onStartOverallFeedback(agent)
                is TeacherResponseAgent -> onStartTeacherResponse(agent)
                is ResignAgent -> onStartResign(agent)
                is RollbackAgent -> onStartRollback(agent)
                is ActivityTipsChainAgent -> onStartActivityTips(agent)
            }
        }
    }

    /**
     * Only AnswerBaseEvent finishes reach this, and each maps to one monitor step.
     */
    private fun notifyMonitorEvent(event: AnswerBaseEvent) {
        monitor?.apply {
            when (event) {
                is FinishGuideEvent -> onFinish()
                is FinishShowEvent -> onStepOne()
                is FinishReadQuestionEvent -> onStepTwo()
                is FinishAnswerEvent -> dispatchEvent(event.answer)
                is FinishResultFeedbackEvent -> onStepThree()
                is FinishOverallFeedbackEvent -> onStepFour()
                is FinishTeacherResponseEvent -> onStepFive()
                is FinishResignEvent -> onStepSeven()
                is FinishRollbackEvent -> onStepEight()
                is FinishActivityTipsEvent -> onStepSix()
            }
        }
    }

    /**
     * Releases the agent and removes its UMS assembler, mirroring the addAssembler done when it
     * was wired.
     */
    private fun releaseAgent(agent: BaseAgent) {
        agent.release()
        umsManager.removeAssembler(agent)
    }

    /**
     * Embedded in every exception message to show the chain's position.
     */
    override fun toString(): String {
        return "AgentChain(name='$name', running=$running, index=$index, paused=$paused, answeredCount=$answeredCount)"
    }

    companion object {
        private var TAG = "AgentChain"

        /**
         * Null and every non-Correct result count as failure.
         */
        fun AnswerResult<*>?.isSuccess(): Boolean {
            return this is AnswerResult.Correct
        }

        /**
         * Off the main thread the runnable is posted and runs later; on the main thread it runs
         * synchronously before returning.
         */
        private fun runOnMainThread(runnable: Runnable) {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                Handler(Looper.getMainLooper()).post(runnable)
                return
            }
            runnable.run()
        }
    }

    /**
     * Unbounded in-memory log that is emptied only by release.
     */
    private class LogStack {
        private val logs = ArrayList<StackLogMsg>()
        fun logDebug(tag: String, msg: String) {
            logs.add(StackLogMsg(tag, msg))
            CccoreLog.info(tag, msg)
        }

        fun logError(tag: String, msg: String) {
            logs.add(StackLogMsg(tag, msg))
            CccoreLog.debug(tag, msg)
        }

        /**
         * Produces a header line followed by one StackLogMsg per line, in logging order.
         */
        fun dumpLog(): String {
            val builder = StringBuilder()
            builder.append("\nlog stack:\n")
            logs.forEach {
                builder.append(it)
                builder.append("\n")
            }
            return builder.toString()
        }

        fun release() {
            logs.clear()
        }
    }

    /**
     * Its data-class toString, "StackLogMsg(tag=..., msg=...)", is what dumpLog writes.
     */
    data class StackLogMsg(
        val tag: String,
        val msg: String
    )
}
