/*
 * Runs a set of processes as a tree. Chains built with newChain place each process after another
 * (append) or alongside one (addSibling). start then turns these links into one rooted tree,
 * attaches every process to the event pool and posts the root's start event. When the pool
 * delivers a finish event to callback, the tree posts start events for that node's children, and
 * it stops itself once a leaf finishes and every process is finished. start requires NEW and stop
 * sets STOPPED from any state; pause, resume and clearProcesses lock on the tree.
 */
package com.liulishuo.engzo.bell.core.process

import android.os.Handler
import android.os.Looper
import com.liulishuo.engzo.bell.core.event.FinishEvent
import com.liulishuo.engzo.bell.core.shared.SharedInstanceHolder
import com.liulishuo.lingodarwin.center.event.EventPoolImpl
import com.liulishuo.lingodarwin.center.task.PrioritizedTask
import com.liulishuo.lingodarwin.center.task.Task

class ProcessTree(
    private val eventPool: EventPoolImpl = SharedInstanceHolder.cacheHelper
) : PrioritizedTask(Int.MAX_VALUE) {
    private lateinit var rootNode: Node
    private var state: State = State.NEW

    private val nodes = arrayListOf<Node>()
    private val nodeMap = hashMapOf<BaseProcess, Node>()

    /**
     * A set, so adding the same lambda instance twice returns false and it still runs only once.
     */
    private val stopListeners = hashSetOf<() -> Unit>()
    /**
     * Holds only the processes pause found running, so resume restarts those and not processes
     * that were idle.
     */
    private val pausedProcesses = arrayListOf<BaseProcess>()

    fun addStopListener(stopListener: () -> Unit): Boolean {
        return stopListeners.add(stopListener)
    }

    fun clearStopListeners() {
        stopListeners.clear()
    }

    private fun getOrCreateNode(process: BaseProcess): Node {
        // Keeps one node per process, so chains that share a process meet at the same node.
        return nodeMap[process] ?: Node(process).also {
            nodeMap[process] = it
            nodes += it
        }
    }

    /** Runs [action] on the main thread after the work in hand there (posted to its looper). */
    fun postOnMainThread(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }

    fun newChain(process: BaseProcess): ChainBuilder {
        return ChainBuilder(process, this)
    }

    fun start() {
        // A tree can start only once; a stopped tree cannot be started again.
        check(state == State.NEW) { "cannot start agent tree in state $state" }
        state = State.RUNNING
        // With no nodes the tree still becomes RUNNING, but nothing is posted.
        if (nodes.isNotEmpty()) {
            // This must come before the start event is posted: it sets rootNode, and it throws
            // unless exactly one root remains.
            calculateProcessTree()

            nodes.forEach { node ->
                node.process.attach(eventPool)
                // The tree listens on every finish id, so callback can start the finished node's
                // children.
                eventPool.addListener(node.process.finishEventId, this)
            }

            eventPool.post(rootNode.process.createStartEvent())
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : BaseProcess> getProcess(processId: String): T {
        // The cast to T is unchecked, so a process of another type fails only where the result is
        // used; an unknown id throws here.
        return nodes.firstOrNull { it.process.id == processId }?.process as? T
            ?: error("cannot find process with $processId")
    }

    fun pause() {
        synchronized(this) {
            // The running processes are captured first, so the list added to pausedProcesses
            // matches exactly the ones paused.
            val processes = nodes.filter { it.process.isRunning() }.map { it.process }
            processes.forEach { it.pause2() }
            pausedProcesses += processes
        }
    }

    fun resume() {
        synchronized(this) {
            pausedProcesses.forEach { it.resume() }
            pausedProcesses.clear()
        }
    }

    fun switchProcess(fromProcessIds: Array<String>, toProcessId: String) {
        // The target is looked up first, so an unknown target id throws before any process is
        // finished. An unknown id in fromProcessIds throws only after the earlier ones were
        // finished.
        val to = getProcess<BaseProcess>(toProcessId)
        fromProcessIds.forEach { getProcess<BaseProcess>(it).finish() }
        to.start2()
    }

    fun calculateProcessTree() {
        /*
         * every group of linked siblings is moved under the parent that one of them
         * already has; afterwards the only node without a parent is the root.
         */
        val tempCollector = hashSetOf<Node>()
        for (node in nodes) {
            // Example: A has B appended and C is added as B's sibling. At node B this collects
            // {C}, adds B, takes B's parent A and puts C under A, which leaves A as the only root.
            collectSiblings(node, tempCollector)
            if (tempCollector.isEmpty()) {
                continue
            }
            tempCollector += node
            val parent = tempCollector.firstOrNull { it.parent != null }?.parent
                ?: error("these process: ${tempCollector.asSequence()
                    .map { it.process.id }.joinToString()} cannot start")
            tempCollector -= node
            tempCollector.forEach {
                it.parent = parent
                if (!parent.children.contains(it)) {
                    parent.children += it
                }
            }
            // The set is reused for the next node, so it must be emptied here.
            tempCollector.clear()
        }

        val rootNodes = nodes.filter { it.parent == null }
        // Zero roots means every node got a parent, so the links form a cycle; more than one root
        // means separate chains were never joined.
        when (rootNodes.size) {
            0 -> error("processes has formed a circle")
            1 -> rootNode = rootNodes[0]
            else -> error("there are multiple processes need to start at first, please add a root process")
        }
    }

    private fun collectSiblings(node: Node, collectTo: HashSet<Node>) {
        val siblings = node.siblings.toList()
        // Clearing before recursing stops siblings that list each other from recursing forever,
        // and it lets each group be gathered only once.
        node.siblings.clear()
        collectTo += siblings
        siblings.forEach {
            collectSiblings(it, collectTo)
        }
    }

    override fun callback(event: Task): Boolean {
        if (event is FinishEvent) {
            onProcessFinished(event.id)
        }
        // Returns false for every event, whether or not it is a FinishEvent.
        return false
    }

    private fun onProcessFinished(processId: String) {
        // The event id is compared with each process's finishEventId, not with its id.
        nodes.firstOrNull { it.process.finishEventId == processId }?.let { node ->
            if (node.children.isEmpty()) {
                // A leaf finishing stops the tree only when all processes, including those on
                // other branches, report finished.
                stopIfAllFinished()
            } else {
                node.children.forEach {
                    eventPool.post(it.process.createStartEvent())
                }
            }
        }
    }

    private fun stopIfAllFinished() {
        if (nodes.all { it.process.finished }) {
            stop()
        }
    }

    fun stop() {
        // Only the first call does anything, so a stop triggered by the last finish and an
        // explicit stop do not repeat the teardown.
        if (state == State.STOPPED) {
            return
        }

        state = State.STOPPED
        pausedProcesses.clear()

        nodes.forEach {
            if (it.process.isRunning()) {
                it.process.finish()
            }
            it.process.detach()
            eventPool.removeListener(it.process.finishEventId, this)
        }
        nodes.clear()

        // Each listener runs once, after every process has been finished if still running and then
        // detached, and is then removed.
        stopListeners.forEach { it() }
        clearStopListeners()
    }

    /**
     * Drops the tree's processes without finishing them: each is detached from the pool and
     * forgotten, so an abandoned tree posts nothing more (a later stop only runs the listeners).
     */
    fun clearProcesses() {
        synchronized(this) {
            nodes.forEach {
                it.process.detach()
                eventPool.removeListener(it.process.finishEventId, this)
            }
            nodes.clear()
            nodeMap.clear()
            pausedProcesses.clear()
        }
    }

    fun isStopped(): Boolean {
        return state == State.STOPPED
    }

    private class Node(val process: BaseProcess) {
        var parent: Node? = null
        val children = arrayListOf<Node>()
        val siblings = arrayListOf<Node>()
    }

    class ChainBuilder(anchorProcess: BaseProcess, private val processTree: ProcessTree) {
        /**
         * The anchor is registered at construction, so even a chain with no further calls joins
         * the tree.
         */
        private val anchorNode =
            processTree.getOrCreateNode(anchorProcess)

        fun addSibling(process: BaseProcess): ChainBuilder {
            val sibling = processTree.getOrCreateNode(process)
            val siblingParent = sibling.parent?.process
            val anchorParent = anchorNode.parent?.process
            // Only parents already assigned are compared; parents set later by append or by
            // calculateProcessTree are not checked here.
            check(siblingParent == null || anchorParent == null || siblingParent == anchorParent) {
                "process:${sibling.process} starts after two different processes" +
                    "($siblingParent and $anchorParent)"
            }
            // The link is recorded on the anchor only; the sibling gets its parent when
            // calculateProcessTree runs.
            anchorNode.siblings += sibling
            return this
        }

        fun append(process: BaseProcess): ChainBuilder {
            val child = processTree.getOrCreateNode(process)
            var parent = anchorNode
            // the new process goes after the last node of the chain
            while (parent.children.isNotEmpty()) {
                // Example: newChain(A).append(B).append(C) puts B under A and C under B. Where a
                // node has several children, the walk follows the last one.
                parent = parent.children.last()
            }
            child.parent = parent
            parent.children += child
            return this
        }
    }

    enum class State {
        NEW, RUNNING, STOPPED
    }
}
