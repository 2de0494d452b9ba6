/*
 * Builds per-page performance trackers that report a page's init, first-time switch and switch
 * events to every PerfAction passed in. Each report is gated by a random percentage sample.
 * getActions and pages hand out factories that turn a MonitorFactory into a ReporterRegistry and
 * create a tracker bound to it. Those trackers store one CountedTask per page name in the
 * registry's reporters map, and their tasks finish by logging through the single shared
 * switchAction.
 */
package com.liulishuo.performance

import java.util.concurrent.atomic.AtomicInteger

internal class PageSwitchTracker(
    internal val page: MeasurePage,
    internal vararg val methods: PerfAction
) : PerfTracker {

    /**
     * Ignores the callback and asks the task factory to build a task whose finish handler is the
     * no-op EmptyReceiverBlock.
     */
    private object DefaultSwitchBlock :
        (PerfTracker.TrackerCallback, ((CountedTask) -> Unit) -> CountedTask) -> CountedTask {

        /**
         * Does nothing; it fills the finish handler slot where finishing should report nothing.
         */
        object EmptyReceiverBlock : (CountedTask) -> Unit {
            override fun invoke(p1: CountedTask) {
            }

        }

        override fun invoke(
            p1: PerfTracker.TrackerCallback,
            p2: ((CountedTask) -> Unit) -> CountedTask
        ): CountedTask {
            return p2(EmptyReceiverBlock)
        }
    }

    private inner class SwitchTracker(private val name: String) : PerfTracker.TrackerCallback {

        /**
         * Each call builds a new task with its own counter starting at zero. Its run step is the
         * sampled log, and its finish step passes the task to the no-op receiver, so finishing a
         * switch task reports nothing more.
         */
        override fun getAction(): CountedTask = CountedTask.counting(counter = AtomicInteger(), runTask = this::log, finishTask = { DefaultSwitchBlock.EmptyReceiverBlock(this) })

        /**
         * Read once when this tracker is constructed, so later changes to
         * PerformanceMonitor.percentage are not seen here.
         */
        private val percentage = PerformanceMonitor.percentage

        override fun log() {
            // nextInt(100) yields 0 to 99. With percentage 30, only draws 0 to 29 pass, so about
            // 30% of calls report; 100 reports every time.
            if (PerformanceMonitor.getRandom().nextInt(100) < percentage) {
                // Every PerfAction receives the page and this tracker's name; with no methods
                // passed in, nothing is reported even when sampled.
                for (method in methods) {
                    method(page, name)
                }
            }
        }

    }


    /**
     * Lets the supplied block decide how the task is made. The block runs with this tracker as
     * receiver and gets a factory that builds a counting task whose finish step hands that task to
     * the block's own handler.
     */
    private inner class DelegatingTrackerB(
        private val name: String,
        private val block: PerfTracker.TrackerCallback.((CountedTask.() -> Unit) -> CountedTask) -> CountedTask
    ) : PerfTracker.TrackerCallback {

        private var percentage = 0

        override fun getAction(): CountedTask {
                return block(this) { rejected -> CountedTask.counting(counter = AtomicInteger(), runTask = this@DelegatingTrackerB::log, finishTask = { rejected(this) }) }
            }

        override fun log() {
            if (PerformanceMonitor.getRandom().nextInt(100) < percentage) {
                for (method in methods) {
                    method(page, name)
                }
            }
        }

    }

    private inner class DelegatingTrackerC(
        private val name: String,
        private val block: PerfTracker.TrackerCallback.((CountedTask.() -> Unit) -> CountedTask) -> CountedTask
    ) : PerfTracker.TrackerCallback {

        private var percentage = 0

        override fun getAction(): CountedTask {
                return block(this) { rejected -> CountedTask.counting(counter = AtomicInteger(), runTask = this@DelegatingTrackerC::log, finishTask = { rejected(this) }) }
            }

        override fun log() {
            if (PerformanceMonitor.getRandom().nextInt(100) < percentage) {
                for (method in methods) {
                    method(page, name)
                }
            }
        }

    }

    /**
     * Built like DelegatingTrackerB, except the handler given to the factory takes the task as a
     * plain argument rather than as its receiver.
     */
    private inner class DelegatingTrackerD(
        private val name: String,
        private val block: PerfTracker.TrackerCallback.(((CountedTask) -> Unit) -> CountedTask) -> CountedTask
    ) : PerfTracker.TrackerCallback {

        private var percentage = 0

        override fun getAction(): CountedTask {
                return block(this) { rejected -> CountedTask.counting(counter = AtomicInteger(), runTask = this@DelegatingTrackerD::log, finishTask = { rejected(this) }) }
            }

        override fun log() {
            if (PerformanceMonitor.getRandom().nextInt(100) < percentage) {
                for (method in methods) {
                    method(page, name)
                }
            }
        }

    }

    private inner class DelegatingTrackerE(
        private val name: String,
        private val block: PerfTracker.TrackerCallback.(((CountedTask) -> Unit) -> CountedTask) -> CountedTask
    ) : PerfTracker.TrackerCallback {

        private var percentage = 0

        override fun getAction(): CountedTask {
                return block(this) { rejected -> CountedTask.counting(counter = AtomicInteger(), runTask = this@DelegatingTrackerE::log, finishTask = { rejected(this) }) }
            }

        override fun log() {
            if (PerformanceMonitor.getRandom().nextInt(100) < percentage) {
                for (method in methods) {
                    method(page, name)
                }
            }
        }

    }

    private inner class DelegatingTrackerF(
        private val name: String,
        private val block: PerfTracker.TrackerCallback.(((CountedTask) -> Unit) -> CountedTask) -> CountedTask
    ) : PerfTracker.TrackerCallback {

        private var percentage = 0

        override fun getAction(): CountedTask {
                return block(this) { rejected -> CountedTask.counting(counter = AtomicInteger(), runTask = this@DelegatingTrackerF::log, finishTask = { rejected(this) }) }
            }

        override fun log() {
            if (PerformanceMonitor.getRandom().nextInt(100) < percentage) {
                for (method in methods) {
                    method(page, name)
                }
            }
        }

    }
    /**
     * The task is stored in the registry under page.name, so only the first getAction for a page
     * creates one; later calls return the stored task.
     */
    private inner class InitTracker(
        private val name: String,
        private val allReporters: ReporterRegistry
    ) : PerfTracker.TrackerCallback {

        override fun getAction(): CountedTask {
                val actions = allReporters.reporters
                // When finished, the new task logs through the shared switchAction, which draws
                // its own sample apart from this tracker's log.
                return actions.getOrPut(page.name) {
                    CountedTask.counting(
                        counter = AtomicInteger(),
                        runTask = this::log,
                        finishTask = { switchAction.log() }
                    )
                }
            }

        private val percentage = PerformanceMonitor.percentage

        override fun log() {
            if (PerformanceMonitor.getRandom().nextInt(100) < percentage) {
                for (method in methods) {
                    method(page, name)
                }
            }
        }

    }

    /**
     * Uses the same page.name key in the same reporters map as InitTracker, so both kinds of
     * tracker look up one shared entry per page.
     */
    private inner class FirstTimeTracker(
        private val name: String,
        private val allReporters: ReporterRegistry
    ) : PerfTracker.TrackerCallback {

        override fun getAction(): CountedTask {
                val actions = allReporters.reporters
                // If no task is stored yet, the counter is taken from the task returned by the
                // init tracker that pages builds for this same registry.
                return actions.getOrPut(page.name) {
                    // shares the counter of the init task for this page
                    CountedTask.counting(
                        counter = pages(allReporters).action.counter,
                        runTask = this::log,
                        finishTask = { switchAction.log() }
                    )
                }
            }

        private val percentage = PerformanceMonitor.percentage

        override fun log() {
            if (PerformanceMonitor.getRandom().nextInt(100) < percentage) {
                for (method in methods) {
                    method(page, name)
                }
            }
        }

    }

    // resolves the monitor state of the target before running the block
    private fun <T> on(block: ReporterRegistry.() -> T): (MonitorFactory) -> T = {
        block(with(PerformanceMonitor) { it.asReporterRegistry() })
    }

    /**
     * Each call converts the given MonitorFactory and creates a fresh InitTracker. The tracker
     * objects are not kept; only the tasks they store in the registry persist.
     */
    val pages: (MonitorFactory) -> PerfTracker.TrackerCallback = on {
        InitTracker("init_" + page.name, this)
    }

    /**
     * One instance serves as the finish step of every init and first-time task of this page. Its
     * sampling percentage is therefore fixed when this PageSwitchTracker is built.
     */
    val switchAction: PerfTracker.TrackerCallback = SwitchTracker(name = "switch_to_" + page.name)

    /**
     * Like pages, this builds a new FirstTimeTracker per call against the registry derived from
     * the given MonitorFactory.
     */
    override fun getActions(): (MonitorFactory) -> PerfTracker.TrackerCallback = on {
        FirstTimeTracker("first_time_switch_to_" + page.name, this)
    }
}
