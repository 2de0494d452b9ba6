/*
 * Downloads a lesson's assets, and optionally a zipped pronunciation sound pack, then posts a
 * ResourcesReadyEvent through the shared processor. onViewCreated builds a DownloadTaskQueue
 * inside loadingCallback. Each run first arms a timed Rx chain in startDownload, then starts
 * AssetDownloader with downloadListener. The listener and the chain share loadingShown and
 * downloadSubject. Until the loading UI appears, the listener cancels the chain and handles the
 * result itself; after that, it only terminates the subject and the chain finishes the job. A
 * failure shows a retry button that reruns loadingCallback with the loading UI shown at once.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.activity.BellActivity
import com.liulishuo.engzo.bell.business.activity.BellStageQuizActivity
import com.liulishuo.engzo.bell.business.common.AssetDownloader
import com.liulishuo.engzo.bell.business.common.BellPath
import com.liulishuo.engzo.bell.business.common.DownloadCallback
import com.liulishuo.engzo.bell.business.common.DownloadTaskQueue
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.event.ResourcesReadyEvent
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.proto.bell_course.PBAsset
import com.liulishuo.lingoconstant.pool.LingoConstantPool
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.rx.SchedulerProvider
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.subjects.CompletableSubject
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

class BellPureDownloadFragment : BaseFragment() {

    /**
     * Holds the whole start-a-download step, so the first run and each retry click build a fresh
     * queue the same way; the Boolean is true for a retry.
     */
    private var loadingCallback: ((Boolean) -> Unit)? = null
    /**
     * Recreated by every startDownload call. Because a CompletableSubject keeps its terminal
     * event, a result that arrives while the 1000 ms timer is still running is still delivered
     * when the chain later subscribes to it.
     */
    private lateinit var downloadSubject: CompletableSubject
    /**
     * Subscription of the loading chain; disposing it before loadingShown flips stops the loading
     * view from ever appearing.
     */
    private var downloadDisposable: Disposable? = null
    /**
     * Set to true on the main thread just before the loading view is shown and never set back to
     * false here, so after the first display every later result goes through downloadSubject.
     */
    private var loadingShown = false

    private val downloader = AssetDownloader()
    private val downloadListener = object :
        DownloadCallback {
        override fun onError() {
            BellLogger.d(TAG, "download error ${Thread.currentThread() == Looper.getMainLooper().thread}")
            // Loading UI not shown yet: dispose the pending chain so it cannot show the loading
            // view later, then show the root layout, an idle halo and the retry group directly.
            if (loadingShown.not()) {
                downloadDisposable?.dispose()

                requireView().findViewById<ConstraintLayout>(
                    BellResources.Id.pureDownloadRootLayout
                ).visibility =
                    View.VISIBLE
                haloView?.visibility = View.VISIBLE
                haloView?.state = BellHalo.HaloState.createIdleState()
                requireView().findViewById<Group>(
                    BellResources.Id.group_retry_layout
                ).visibility =
                    View.VISIBLE
            } else {
                // Loading UI is up: failing the subject lets the chain's error consumer show the
                // same retry state on the main thread.
                downloadSubject.onError(RuntimeException("Download error"))
            }
        }

        override fun onComplete() {
            // Example on a first run: a download that finishes at 300 ms lands here before the 500
            // ms timer, so the chain is disposed and the event is posted with no loading UI. One
            // that finishes at 800 ms takes the else branch, and the event is posted at about 1500
            // ms, after the loading view has shown for 1000 ms.
            if (loadingShown.not()) {
                BellLogger.d(TAG, "download complete BEFORE showing loading ui")
                downloadDisposable?.dispose()
                postDownloadEvent()
            } else {
                BellLogger.d(TAG, "download complete AFTER showing loading ui")
                downloadSubject.onComplete()
            }
        }

        override fun onProgress(progress: Float) {
            // progress ignored
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            BellResources.Layout.fragment_bell_pure_download_resources,
            container,
            false
        )

        // With tracking on, the view returned by the dispatcher is used instead of the inflated
        // one.
        return if (ThanosSwitch.shouldTrack(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.current(),
                thanos_random_page_id_fragment_sakurajiang,
                view
            )
        } else {
            view
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The root stays hidden until either the loading view or the retry state is shown, so a
        // fast download leaves nothing of this layout visible.
        requireView().findViewById<ConstraintLayout>(
            BellResources.Id.pureDownloadRootLayout
        ).visibility =
            View.GONE

        // Both arguments come from newInstance; a missing asset list just adds no asset tasks to
        // the queue.
        val assets = arguments?.getParcelableArrayList<PBAsset>("assets")
        val needDownloadPronSounds =
            arguments?.getBoolean("need_download_pron_sounds", false) ?: false

        // The loading chain is armed before the downloader starts, so downloadSubject and
        // downloadDisposable exist before any listener callback reads them.
        loadingCallback = { isRetry ->
            val queue = DownloadTaskQueue().apply {
                assets?.also {
                    addAssets(it)
                }

                if (needDownloadPronSounds) {
                    val url =
                        LingoConstantPool.getBellPronounSoundsZipUrl()
                    val dir = BellPath.DOWNLOAD_DIR_PATH.value
                    val necessityPath =
                        BellPath.PRONOUN_SOUNDS_DIR_PATH.value
                    addZipTask(url, dir, "pronoun_sounds.zip", necessityPath)
                }
            }

            startDownload(isRetry)

            downloader.startDownload(queue, downloadListener)
        }

        requireView().findViewById<TextView>(
            BellResources.Id.view_retry
        ).setOnClickListener {
            // Shows the loading state at once; the retry run passes true, so the chain skips the
            // 500 ms wait.
            haloView?.visibility = View.VISIBLE
            haloView?.state = BellHalo.HaloState.createLoadingState()

            requireView().findViewById<Group>(
                BellResources.Id.group_retry_layout
            ).visibility =
                View.INVISIBLE

            loadingCallback?.invoke(true)

            BehaviorTracker.trackClick(it)
        }

        // First run passes false, so the 500 ms grace period applies.
        loadingCallback?.invoke(false)
    }

    // Note: 短于 500 ms 的音频资源下载不进行 loading ui 的显示
    private fun startDownload(isRetry: Boolean) {
        // A fresh subject per run, since a terminated CompletableSubject cannot be terminated
        // again.
        downloadSubject = CompletableSubject.create()

        // Chain order: wait (0 ms on retry, 500 ms otherwise), then mark loadingShown and show the
        // loading view. Keep it up for at least 1000 ms, then wait for the listener to terminate
        // downloadSubject. The first observeOn is needed because the timer fires on the
        // computation scheduler, while the UI and haloView must run on main. The last observeOn
        // moves the subject's result, which may arrive on another thread, back to main.
        downloadDisposable = Completable.defer(DelayedCompletableCallable(isRetry))
            .observeOn(SchedulerProvider.main())
            .doOnComplete(Action { loadingShown = true })
            .andThen(Completable.fromAction(Action {
                showLoadingView()
            }))
            .andThen(
                Completable.timer(
                    1000,
                    TimeUnit.MILLISECONDS,
                    SchedulerProvider.computation()
                )
            )
            .andThen(downloadSubject)
            .observeOn(SchedulerProvider.main())
            .subscribe(Action {
                BellLogger.d(TAG, "finish loading")
                postDownloadEvent()
            }, Consumer<Throwable> {
                // Same retry state as the listener's early-error branch.
                requireView().findViewById<ConstraintLayout>(
                    BellResources.Id.pureDownloadRootLayout
                ).visibility =
                    View.VISIBLE
                haloView?.visibility = View.VISIBLE
                haloView?.state = BellHalo.HaloState.createIdleState()
                requireView().findViewById<Group>(
                    BellResources.Id.group_retry_layout
                ).visibility =
                    View.VISIBLE
            })

        // Hands the subscription to addToCompositeDisposable with this fragment.
        downloadDisposable?.addToCompositeDisposable(this)
    }

    private val haloView: BellHalo?
        get() {
            // Throws off the main thread, so every caller, the listener callbacks included, must
            // run on main.
            if (Thread.currentThread() != Looper.getMainLooper().thread) {
                throw IllegalThreadStateException("[extractHaloView] only callable in MainThread")
            }
            // The halo belongs to the host activity; any activity other than the two handled types
            // throws.
            return when (val activity = activity) {
                is BellActivity -> {
                    activity.bellHalo
                }
                is BellStageQuizActivity -> {
                    activity.findViewById(BellResources.Id.viewBellHalo)
                }
                else -> throw IllegalStateException("Current Activity Not Support Bell Fragment")
            }
        }

    /**
     * Retry group is made INVISIBLE rather than GONE, so it keeps its layout space while loading.
     */
    private fun showLoadingView() {
        BellLogger.d(TAG, "show loading view")
        requireView().findViewById<ConstraintLayout>(
            BellResources.Id.pureDownloadRootLayout
        ).visibility =
            View.VISIBLE
        haloView?.visibility = View.VISIBLE
        haloView?.state = BellHalo.HaloState.createLoadingState()
        requireView().findViewById<Group>(
            BellResources.Id.group_retry_layout
        ).visibility =
            View.INVISIBLE
    }

    /**
     * Reached either from the listener on a fast finish or from the chain's completion, never both
     * in one run, since the fast path disposes the chain.
     */
    private fun postDownloadEvent() {
        val event = ResourcesReadyEvent()
        ProcessorHolder.lazyProcessor.value.post(event)
    }

    override fun onDestroyView() {
        // Stops the download along with the view.
        downloader.cancel()
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "BellPureDownloadFragment"

        /**
         * A non-null assets must be an ArrayList at runtime, since it is cast before being stored;
         * a null list stores no entry.
         */
        fun newInstance(assets: List<PBAsset>?, needDownloadPronSounds: Boolean) =
            BellPureDownloadFragment().apply {
                arguments = Bundle().apply {
                    assets?.also {
                        putParcelableArrayList("assets", it as ArrayList<PBAsset>)
                    }
                    putBoolean("need_download_pron_sounds", needDownloadPronSounds)
                }
            }

    }

    private class DelayedCompletableCallable(private val immediate: Boolean) :
        Callable<CompletableSource> {
        /**
         * Supplies the first wait of each loading chain: none when immediate (a retry), 500 ms on
         * the computation scheduler otherwise. defer calls it once per subscription.
         */
        override fun call(): CompletableSource = if (immediate) {
            Completable.complete()
        } else {
            Completable.timer(500, TimeUnit.MILLISECONDS, SchedulerProvider.computation())
        }
    }
}
