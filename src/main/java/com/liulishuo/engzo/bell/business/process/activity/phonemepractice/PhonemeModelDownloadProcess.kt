/*
 * Runs the mouth-model download step of the phoneme practice screen, showing a progress bar next
 * to the tip text. checkModelVersion fetches the remote version, and the result either starts a
 * download or goes to verifyLocalModel, which may skip the download. The bar is split into stages:
 * 0.2 after the fetch, 0.2 to 0.8 during download, and 1 at the end. Success waits 300 ms so the
 * fill can be seen, then calls startInterruptibly; errors swap the progress group for the retry
 * group. Rx checks go into disposables, while the download is reached only through downloader,
 * which onFinish cancels.
 */
package com.liulishuo.engzo.bell.business.process.activity.phonemepractice

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.DownloadCallback
import com.liulishuo.engzo.bell.business.common.MouthModelManager
import com.liulishuo.engzo.bell.business.fragment.PhonemePracticeFragment
import com.liulishuo.engzo.bell.business.logging.PhonemePracticeActivityLoggerTag
import com.liulishuo.engzo.bell.business.model.MouthDetectVersionModel
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.core.process.InterruptibleProcess
import com.liulishuo.engzo.bell.core.storage.BellPreferences
import com.liulishuo.magicprogresswidget.MagicProgressBar
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class PhonemeModelDownloadProcess(val view: PhonemePracticeFragment) : InterruptibleProcess() {

    override val id = "PhonemeModelDownloadProcess"

    /**
     * Assigned on each successful remote fetch; reading it before that throws
     * UninitializedPropertyAccessException because it is lateinit.
     */
    lateinit var versionModel: MouthDetectVersionModel

    /**
     * Null until onStart; all uses go through ?., so earlier calls are no-ops.
     */
    private var downloader: MouthModelManager? = null

    override fun onStart() {
        super.onStart()

        downloader = MouthModelManager()

        view.halo?.visibility = View.VISIBLE
        // The halo is shown idle and stays idle for this whole step; the progress bar carries the
        // feedback.
        view.halo?.state = BellHalo.HaloState.createIdleState()

        // Retry hides the retry group and reruns the chain from the remote fetch, and
        // checkModelVersion makes the progress group visible again.
        view.view!!.findViewById<TextView>(R.id.view_retry)?.setOnClickListener {
            view.view!!.findViewById<Group>(R.id.group_retry_layout)?.visibility = View.INVISIBLE
            checkModelVersion()

            BehaviorTracker.instance.trackClick(it)
        }

        checkModelVersion()
    }

    private fun checkModelVersion() {
        view.view!!.findViewById<TextView>(R.id.downloadTip)?.visibility = View.VISIBLE
        // Shown again on each retry, because showRetryLayout sets this group to INVISIBLE.
        view.view!!.findViewById<Group>(R.id.group_progress_layout)?.visibility = View.VISIBLE

        downloader
                ?.fetchRemoteVersion()
                ?.subscribe(object : SingleObserver<Pair<MouthDetectVersionModel, Boolean>> {
                    override fun onSuccess(result: Pair<MouthDetectVersionModel, Boolean>) {
                        // The first 20% of the bar stands for the version fetch.
                        view.view!!.findViewById<MagicProgressBar>(R.id.progress_bar)?.setSmoothPercent(0.2f)

                        val (versionModel, isSameVersion) = result

                        this@PhonemeModelDownloadProcess.versionModel = versionModel

                        // A true second element downloads straight away; false asks
                        // checkNeedsUpdate first.
                        if (isSameVersion) {
                            downloadModel(versionModel)
                        } else {
                            verifyLocalModel(versionModel)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onError(e: Throwable) {
                        PhonemePracticeActivityLoggerTag.instance.logThrowable(e, "model file version check")
                        showRetryLayout()
                    }
                })
    }

    private fun verifyLocalModel(versionModel: MouthDetectVersionModel) {
        downloader
                ?.checkNeedsUpdate(versionModel)
                ?.subscribe(object : SingleObserver<Boolean>{
                    override fun onSuccess(needDownload: Boolean) {
                        if (needDownload) {
                            downloadModel(versionModel)
                        } else {
                            // With no download needed, the bar jumps from 0.2 straight to full,
                            // and the 300 ms post delays startInterruptibly until the fill has
                            // been shown.
                            view.view!!.findViewById<MagicProgressBar>(R.id.progress_bar)?.setSmoothPercent(1f, 200)
                            view.view!!.findViewById<MagicProgressBar>(R.id.progress_bar)
                                    ?.postDelayed({
                                        startInterruptibly()
                                    }, 300)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onError(e: Throwable) {
                        PhonemePracticeActivityLoggerTag.instance.logThrowable(e, "model file local check")
                        showRetryLayout()
                    }
                })
    }

    private fun downloadModel(versionModel: MouthDetectVersionModel) {
        downloader?.downloadModel(versionModel, object : DownloadCallback {
            override fun onProgress(progress: Float) {
                PhonemePracticeActivityLoggerTag.instance.debug("progress: $progress")

                // Download progress fills the middle 60%: progress 0 gives 0.2, 0.5 gives 0.5 and
                // 1 gives 0.8, leaving the last 20% for completion.
                view.view!!.findViewById<MagicProgressBar>(R.id.progress_bar)?.setSmoothPercent(progress * 0.6f + 0.2f)
            }

            override fun onComplete() {
                // Saved only on a completed download, so failures keep the previously saved
                // version.
                BellPreferences.putString("mouth_model_version", versionModel.version)

                // Completion fills the last 20%, and startInterruptibly runs 300 ms later so the
                // full bar is visible first.
                view.view!!.findViewById<MagicProgressBar>(R.id.progress_bar)?.setSmoothPercent(1f, 200)
                view.view!!.findViewById<MagicProgressBar>(R.id.progress_bar)
                        ?.postDelayed({
                            startInterruptibly()
                        }, 300)
            }

            // No cause is passed, so nothing is logged here, unlike the two Rx error paths.
            override fun onError() {
                showRetryLayout()
            }
        })
    }

    private fun showRetryLayout() {
        // INVISIBLE rather than GONE, so the layout keeps its space while retry is shown.
        view.view!!.findViewById<Group>(R.id.group_progress_layout)?.visibility = View.INVISIBLE
        view.view!!.findViewById<Group>(R.id.group_retry_layout)?.visibility = View.VISIBLE
    }

    override fun onFinish() {
        super.onFinish()
        view.view!!.findViewById<TextView>(R.id.downloadTip)?.visibility = View.GONE
        view.view!!.findViewById<Group>(R.id.group_progress_layout)?.visibility = View.GONE
        view.view!!.findViewById<Group>(R.id.group_retry_layout)?.visibility = View.GONE
        // Cancels through the manager, which is the only handle this class keeps on the
        // callback-based download.
        downloader?.cancel()
    }

    companion object
}
