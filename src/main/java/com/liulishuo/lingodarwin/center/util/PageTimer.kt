package com.liulishuo.lingodarwin.center.util

import android.util.SparseArray
import com.liulishuo.lingodarwin.center.AppLogger
import java.util.HashMap

/**
 * <pre>
 * 按 tag 获取实例；每个实例按优先级保存 Runnable，同一时刻只有一个在运行，
 * 当前运行的 Runnable 被移除后，运行剩余 Runnable 中优先级数值最小的那个。
 * </pre>
 */
class PageTimer {

    /**
     * Instances stay in this map for the life of the process; nothing here removes them.
     */
    companion object RunnablePriorityHelperFactory {

        private val instances: HashMap<String, PageTimer> = hashMapOf()

        /** The factory itself, as some callers reach it (`PageTimer.instance.page(tag)`). */
        val instance: RunnablePriorityHelperFactory
            get() = this

        /** Same as [getInstance]: the queue of the page [tag]. */
        fun page(tag: String): PageTimer = getInstance(tag)

        @Synchronized
        fun getInstance(tag: String): PageTimer {
            var instance = instances[tag]
            if (instance == null) {
                instance = PageTimer()
                instances[tag] = instance
            }
            return instance
        }
    }

    /**
     * SparseArray keeps keys sorted ascending, so keyAt(0) is always the smallest priority.
     */
    private val runnables = SparseArray<Runnable>()
    private var currentPriority = -1

    @Synchronized
    fun size(): Int {
        return runnables.size()
    }

    /**
     * 添加 Runnable 到 Priority 对应的位置，若添加后只有这一个 Runnable 则立即执行
     * @param priority 优先级
     * @param runnable 待添加的 Runnable
     */
    @Synchronized
    fun add(priority: Int, runnable: Runnable) {
        AppLogger.debug("RunnablePriorityHelper", "add runnable priority = $priority")
        // Reusing an existing priority replaces its Runnable. The size does not grow, so the new
        // one is not run here.
        runnables.put(priority, runnable)
        if (runnables.size() == 1) {
            currentPriority = priority
            // Runs on the caller's thread while this instance's lock is held. Work that re-enters
            // add or remove from another thread will block until it returns.
            runnable.run()
            AppLogger.debug("RunnablePriorityHelper", "add&run runnable priority = $priority")
        }
    }

    /**
     * 根据 Priority 移除 runnables 中对应的 Runnable
     * 如果移除的 Runnable 是当前的 currentPriority 则移除完成后执行下个 Runnable
     * @param priority 待移除 Runnable 的优先级
     */
    @Synchronized
    fun remove(priority: Int) {
        if (runnables.indexOfKey(priority) < 0) {
            AppLogger.debug("RunnablePriorityHelper", "remove runnable priority = $priority , but runnable not exits")
            return
        }
        AppLogger.debug("RunnablePriorityHelper", "remove runnable priority = $priority")
        runnables.remove(priority)
        if (runnables.size() == 0) {
            currentPriority = -1
            return
        }
        // Removing a waiting Runnable leaves the current one running. Only removing the current
        // one starts the next.
        if (currentPriority != priority) {
            return
        }
        val nextPriority = runnables.keyAt(0)
        AppLogger.debug("RunnablePriorityHelper", "remove&run runnable priority = $nextPriority")
        currentPriority = nextPriority
        runnables[nextPriority].run()
    }

    /**
     * 根据 Priority 检索对应的 Runnable
     * @param priority 待检索的优先级
     * @return 对应的 Runnable
     */
    fun getRunnableOf(priority: Int): Runnable? = runnables[priority]

    /**
     * 若优先级 1 处尚无 Runnable，则放入一个仅打印日志的 Runnable
     * @param priority 仅用于日志输出
     */
    fun blockAfterPriority(priority: Int) {
        AppLogger.debug("RunnablePriorityHelper", "call block after priority[$priority] runnable run")
        if (getRunnableOf(1) == null) {

            add(1, Runnable {
                AppLogger.debug("runnablePriority", "unblock after priority[$priority]")
            })
        }
    }

    /** Logs the queue's state: how many Runnables wait and which priority runs. */
    @Synchronized
    fun report() {
        AppLogger.debug("RunnablePriorityHelper", "report size = ${runnables.size()} current priority = $currentPriority")
    }

    fun unblock() {
        if (getRunnableOf(1) != null) {
            remove(1)
        }
    }
}
