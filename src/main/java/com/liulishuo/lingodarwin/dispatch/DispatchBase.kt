/*
 * A full-screen dialog that the user cannot cancel. It first collects asset lists from an
 * Observable, then downloads them, and shows progress, failure and a retry button on the preload
 * layout. Subclasses call loadAssets, and the emitted lists build up on the main scheduler. The
 * download starts only once the stream completes. A stream error goes to the callback and to a UMS
 * action, and a download error offers a retry that restarts the download. When every asset
 * succeeds, onSuccess fires and the dialog dismisses itself.
 */
package com.liulishuo.lingodarwin.dispatch

import android.content.Context
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetManager
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.magicprogresswidget.MagicProgressBar
import rx.Observable

abstract class DispatchBase(context: Context, themeResId: Int) : BaseDialog(context, themeResId) {

    /**
     * Optional sink for the "request_failed" and "retry_download" actions; while it is null,
     * neither is reported.
     */
    var umsListener: UmsActionHost? = null

    init {
        // The layout must be set here so the findViewById lookups in loadAssets find their views.
        setContentView(R.layout.dialog_preload)
        setCancelable(false)
        setFullScreen()
    }

    protected fun loadAssets(
            observable: Observable<List<Asset>>,
            fetchListener: DispatchCallback
    ) {
        val downloadingTv = findViewById<TextView>(R.id.downloading_tv)
        val progressBar = findViewById<MagicProgressBar>(R.id.download_mpb)
        val retryTv = findViewById<TextView>(R.id.retry_tv)

        // Observing on the main scheduler keeps every view update in these callbacks on the UI
        // thread.
        observable.observeOn(Schedulers2.mainScheduler()).subscribe(object : BaseSubscriber<List<Asset>>() {
            // Each loadAssets call creates its own subscriber, so separate calls never share this
            // collected list.
            private val loadedAssets = arrayListOf<Asset>()

            override fun onStart() {
                super.onStart()
                progressBar.visibility = View.VISIBLE
                retryTv.visibility = View.INVISIBLE
                downloadingTv.visibility = View.VISIBLE
            }

            override fun onNext(t: List<Asset>) {
                super.onNext(t)
                // Every emission sets the bar to the same 5%, however many lists arrive, to show
                // that the request phase has returned data.
                progressBar.setSmoothPercent(0.05f)
                loadedAssets.addAll(t)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // A stream error starts no download.
                fetchListener.onError(e?.toString() ?: "")
                umsListener?.doUmsAction("request_failed")
            }

            override fun onCompleted() {
                super.onCompleted()
                startDownload(loadedAssets)
            }

            private fun startDownload(assetList: List<Asset>) {
                retryTv.visibility = View.INVISIBLE
                progressBar.visibility = View.VISIBLE
                downloadingTv.text = context.getString(R.string.request_downloading)
                // Progress is the fraction of assets downloaded so far: for example, 3 of 12
                // succeeded gives 0.25.
                AssetManager.download(
                        assetList = assetList,
                        onProgress = { success, totalAssets ->
                            progressBar.setSmoothPercent(success.size.toFloat() / totalAssets.size)
                        },
                        onError = { _ ->
                            retryTv.visibility = View.VISIBLE
                            retryTv.setOnClickListener {
                                // Retry restarts the download with the same assets, duplicates
                                // removed; each failure sets a new click listener, which replaces
                                // the one before.
                                startDownload(assetList.distinct().toList())
                                umsListener?.doUmsAction("retry_download")
                            }
                            progressBar.visibility = View.INVISIBLE
                            downloadingTv.text = context.getString(R.string.download_fail_tips)
                        },
                        onFinish = { success, _ ->
                            if (success.size == assetList.size) {
                                // This runs only when the success count equals the list size; if
                                // fewer succeeded, the dialog stays open.
                                progressBar.setSmoothPercent(1f)
                                fetchListener.onSuccess()
                                dismiss()
                            }
                        }
                )
            }
        })
    }

    /**
     * onError receives the stream error as text, and onSuccess comes only after every asset has
     * downloaded.
     */
    interface DispatchCallback {
        fun onError(message: String)
        fun onSuccess()
    }
}
