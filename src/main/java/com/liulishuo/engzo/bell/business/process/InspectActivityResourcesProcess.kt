/*
 * Before the activities run, this checks whether every activity's asset is downloaded and, in
 * parallel, clears .aac files from the audio directory, both on the IO scheduler. If all assets
 * are present and the clear step yields false, the process continues at once. Otherwise the view
 * is asked to load what is needed, and the process waits for a ResourcesReadyEvent to continue.
 * Listening for that event starts before the parent start and stops on finish.
 */
package com.liulishuo.engzo.bell.business.process

import com.liulishuo.engzo.bell.business.common.AssetDownloader
import com.liulishuo.engzo.bell.business.common.AssetState
import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.event.ResourcesReadyEvent
import com.liulishuo.engzo.bell.business.logging.BellSegmentTag
import com.liulishuo.engzo.bell.business.process.segment.SegmentView
import com.liulishuo.engzo.bell.core.process.InterruptibleProcess
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.task.Task
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import java.io.File

class InspectActivityResourcesProcess(
    private val commonView: SegmentView,
    private val activities: List<Activity>,
    override val id: String = "InspectActivityResources"
) : InterruptibleProcess() {
    private val assetDownloader = AssetDownloader()

    override fun onStart() {
        listenEvent("event.resources.ready")
        super.onStart()
        inspectResources()
    }

    private fun inspectResources() {
        // Every activity's asset is checked, and the same full list goes to the view when any is
        // missing.
        val assets = activities.map { it.asset }
        val d = Single.zip(
            assetDownloader.checkAssetsState(assets),
            assetDownloader.clearDirectory(File(AudioPathResolver.pathProvider.value), { it.contains(".aac") }, 47),
            DownloadStateCombiner
        ).subscribeOn(SchedulerProvider.io())
            // the view's asset download page is shown on the main thread
            .observeOn(SchedulerProvider.main())
            .observeOn(scheduler)
            .subscribe(Consumer { (state, pronSound) ->
                val needDownloadAssets = state !=
                        AssetState.ALL_DOWNLOADED
                if (!needDownloadAssets && !pronSound) {
                    startInterruptibly()
                } else {
                    // Assets are passed as null when all are present, so only the boolean drives
                    // the view then; for example, ALL_DOWNLOADED with true gives loadAssets(null,
                    // true).
                    commonView.loadAssets(if (needDownloadAssets) assets else null, pronSound)
                }
            }, InspectErrorHandler)
        // Kept with the process's disposables so the check is disposed along with the process.
        addDisposable(d)
    }

    override fun onEvent(event: Task) {
        when (event) {
            is ResourcesReadyEvent -> startInterruptibly()
        }
    }

    override fun onFinish() {
        unlistenEvent("event.resources.ready")
        super.onFinish()
    }

    private object DownloadStateCombiner :
        BiFunction<AssetState, Boolean, Pair<AssetState, Boolean>> {
        override fun apply(t1: AssetState, t2: Boolean): Pair<AssetState, Boolean> {
            return Pair(t1, t2)
        }
    }

    /**
     * Errors are only logged here; no retry or view call follows.
     */
    private object InspectErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            BellSegmentTag.logThrowable(t, "inspect activity resources error")
        }
    }
}
