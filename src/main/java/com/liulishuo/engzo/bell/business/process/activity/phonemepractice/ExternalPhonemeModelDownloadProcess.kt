/*
 * Runs the mouth-model download step of the phoneme practice screen, with only the halo and a tip
 * text as feedback. onStart creates a MouthModelManager, wires the retry button and calls
 * checkModelVersion. That method fetches the remote version and then either downloads at once or
 * first lets verifyLocalModel decide whether a download is needed. Each path ends in
 * startInterruptibly on success or in showRetryLayout on error, and retry restarts the chain from
 * checkModelVersion. The Rx checks are added to disposables, while the callback-based download is
 * reached only through downloader, which onFinish cancels.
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
import com.liulishuo.lingodarwin.center.rx.SchedulerProvider
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import io.reactivex.Completable
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

class ExternalPhonemeModelDownloadProcess(val view: PhonemePracticeFragment) : InterruptibleProcess() {

    override val id = "ExternalPhonemeModelDownloadProcess"

    /**
     * Assigned on each successful remote fetch; being lateinit, reading it before the first fetch
     * succeeds throws UninitializedPropertyAccessException.
     */
    lateinit var versionModel: MouthDetectVersionModel

    /**
     * Null until onStart, and every use goes through ?., so a call made before onStart does
     * nothing instead of failing.
     */
    private var downloader: MouthModelManager? = null

    override fun onStart() {
        super.onStart()

        // A fresh manager is made on each start; retries within the same run reuse it.
        downloader = MouthModelManager()

        view.halo?.visibility = View.VISIBLE
        // The halo starts idle, and scheduleLoadingState switches it to loading.
        view.halo?.state = BellHalo.HaloState.createIdleState()

        // Retry hides the retry group with INVISIBLE, which keeps its layout space, and reruns the
        // whole chain from the remote fetch rather than resuming the step that failed.
        view.view!!.findViewById<TextView>(R.id.view_retry)?.setOnClickListener {
            view.view!!.findViewById<Group>(R.id.group_retry_layout)?.visibility = View.INVISIBLE
            checkModelVersion()

            BehaviorTracker.instance.trackClick(it)
        }

        checkModelVersion()

        scheduleLoadingState()
    }

    private fun scheduleLoadingState() {
        // After 500 ms the halo switches from IDLE to LOADING, so a quick check never flashes the
        // loading state. The timer belongs to the process's disposables, so it ends with the process.
        Completable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.main())
                .subscribe(Action {
                    view.halo?.state = BellHalo.HaloState.createLoadingState()
                }).let { disposables.add(it) }
    }


    private fun checkModelVersion() {
        // The tip is shown again on every check, including retries; only onFinish hides it.
        view.view!!.findViewById<TextView>(R.id.downloadTip)?.visibility = View.VISIBLE

        downloader
                ?.fetchRemoteVersion()
                ?.subscribe(object : SingleObserver<Pair<MouthDetectVersionModel, Boolean>> {
                    override fun onSuccess(result: Pair<MouthDetectVersionModel, Boolean>) {
                        val (versionModel, isSameVersion) = result

                        this@ExternalPhonemeModelDownloadProcess.versionModel = versionModel

                        // The pair's second element picks the path: true goes straight to
                        // downloadModel with no local check, false lets checkNeedsUpdate decide.
                        if (isSameVersion) {
                            downloadModel(versionModel)
                        } else {
                            verifyLocalModel(versionModel)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    // A failed fetch is logged and waits for the user to press retry; nothing
                    // retries on its own.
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
                            // The local model is usable, so the step ends without downloading and
                            // the saved version key is left as it was.
                            startInterruptibly()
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
                // Progress is only logged; the halo does not reflect it.
                PhonemePracticeActivityLoggerTag.instance.debug("progress: $progress")
            }

            override fun onComplete() {
                // The version is saved only after a download completes, so a failed or cancelled
                // download leaves the previously saved value unchanged.
                BellPreferences.putString("mouth_model_version", versionModel.version)
                startInterruptibly()
            }

            // This callback carries no cause, so unlike the two Rx error paths nothing is logged
            // before showing retry.
            override fun onError() {
                showRetryLayout()
            }
        })
    }

    private fun showRetryLayout() {
        view.view!!.findViewById<Group>(R.id.group_retry_layout)?.visibility = View.VISIBLE
    }

    override fun onFinish() {
        super.onFinish()
        view.view!!.findViewById<TextView>(R.id.downloadTip)?.visibility = View.GONE
        view.view!!.findViewById<Group>(R.id.group_retry_layout)?.visibility = View.GONE
        // The download callback is not in disposables, so this call is the only teardown the
        // download gets in this class.
        downloader?.cancel()
    }

    companion object
}
