/*
 * Runs a guide before each dispatched activity, and only when it is due. Each quiz segment builds
 * a fresh ProcessTree with three steps: GuideStep, resource inspection of the current activity,
 * and DispatchProcess, which hands the args on to the base class. Two pieces of state decide
 * whether the guide shows. The first is lastIndex, the highest activity index already guided. The
 * second is lastDispatchArgs, the args that most recently reached the dispatch step. onNextSegment
 * and every new quiz segment stop the running tree first.
 */
package com.liulishuo.engzo.bell.business.process.segment.activity

import com.liulishuo.engzo.bell.business.common.ActivityAudios
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.logging.BellGuideTag
import com.liulishuo.engzo.bell.business.process.InspectActivityResourcesProcess
import com.liulishuo.engzo.bell.business.process.segment.GuideProcess
import com.liulishuo.engzo.bell.business.process.segment.SegmentHost
import com.liulishuo.engzo.bell.business.process.segment.SegmentNavigator
import com.liulishuo.engzo.bell.business.process.segment.SegmentView
import com.liulishuo.engzo.bell.core.process.InterruptibleProcess
import com.liulishuo.engzo.bell.core.process.ProcessTree
import io.reactivex.Completable
import io.reactivex.functions.Action

class ActivityGuideProcess(
    segmentCallback: SegmentCallback?,
    private val segmentCommonView: SegmentView,
    private val commonGuideView: SegmentHost,
    private val activityNavigationView: SegmentNavigator
) : DelegatingSegmentPractice(segmentCallback) {
    /**
     * Set at the start of onQuizSegment. GuideStep, createDispatchProcess and DispatchProcess all
     * read it, so building any of them before the first call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dispatchArgs: DispatchArgs

    private var processTree: ProcessTree? = null
    /**
     * Null until a DispatchProcess has run, so the first guide always compares against no previous
     * activity.
     */
    private var lastDispatchArgs: DispatchArgs? = null
    /**
     * Starts at -1 so index 0 passes the threshold. It only ever rises, so going back does not
     * reshow a guide: after indexes 0, 1 and 2, revisiting 1 gives 1 > 2, which is false.
     */
    private var lastIndex = -1

    override fun onQuizSegment(dispatchArgs: DispatchArgs) {
        // Must be assigned before the tree is built, because GuideStep's constructor reads
        // dispatchArgs.activity.
        this.dispatchArgs = dispatchArgs

        // Any tree from a previous activity is stopped so its steps cannot dispatch
        // stale args.
        stopProcessTree()

        // Guide first, then resource inspection, then the actual dispatch
        processTree = ProcessTree().apply {
            newChain(GuideStep())
                .append(createDispatchProcess())
                .append(DispatchProcess())
        }

        processTree?.start()

        // Navigation stays visible only for multiple-LKS triggers, the same case in which
        // GuideStep skips the guide.
        if (!ActivityAudios.isMultipleLKSTrigger(
                dispatchArgs.triggerMeta,
                dispatchArgs.activity.type
            )
        ) {
            activityNavigationView.hideNavigation()
        }
    }

    /**
     * Inspects the resources of the current activity only, as a one-element list.
     */
    fun createDispatchProcess(): InterruptibleProcess =
        InspectActivityResourcesProcess(
            segmentCommonView,
            listOf(dispatchArgs.activity)
        )


    override fun onNextSegment() {
        super.onNextSegment()

        stopProcessTree()
    }

    private fun stopProcessTree() {
        processTree?.stop()
    }

    private fun dispatch() {
        super.onQuizSegment(dispatchArgs)
    }

    inner class GuideStep : GuideProcess(commonGuideView, dispatchArgs.activity) {
        override fun onProcessStart() {
            val isMultipleLKSTrigger =
                ActivityAudios.isMultipleLKSTrigger(dispatchArgs.triggerMeta, activity.type)

            // True only when this index is further ahead than any index guided or skipped before.
            val brokenGuideThreshold = dispatchArgs.dispatchingActivityIndex > lastIndex

            val lastActivity = lastDispatchArgs?.activity
            // With no earlier dispatch the left side is null, so any non-null type counts as
            // different.
            val differentActivity = lastActivity?.type != activity.type

            if (isMultipleLKSTrigger) {
                BellGuideTag.debug("needn't show guide. isMultipleLKSTrigger")
                // Skipping still goes through onFinish2, so lastIndex advances and the tree moves
                // on to the next step.
                onFinish2()
            } else if (brokenGuideThreshold && differentActivity) {
                BellGuideTag.debug("show guide. broken guide threshold and different activity.")
                super.onProcessStart()
            } else {
                BellGuideTag.debug(
                    "needn't show guide. " +
                            "multipleLKSTrigger: $isMultipleLKSTrigger, " +
                            "brokenGuideThreshold: $brokenGuideThreshold, " +
                            "differentActivity: $differentActivity"
                )
                onFinish2()
            }
        }

        /**
         * Raises lastIndex to the current index, whether the guide was shown or skipped.
         */
        override fun onFinish2() {
            if (dispatchArgs.dispatchingActivityIndex > lastIndex) {
                lastIndex = dispatchArgs.dispatchingActivityIndex
            }
            super.onFinish2()
        }
    }

    private inner class DispatchProcess : InterruptibleProcess() {
        /**
         * The id is fixed at construction from the activity type current at that moment.
         */
        override val id = "${dispatchArgs.activity.type}DispatchProcess"

        override fun onStart() {
            super.onStart()

            subscribeInterruptible(Completable.complete(), Action {
                // Recorded before dispatching, so the next GuideStep compares its type against
                // this activity.
                lastDispatchArgs = dispatchArgs
                dispatch()
            })
            startInterruptibly()
        }
    }
}
