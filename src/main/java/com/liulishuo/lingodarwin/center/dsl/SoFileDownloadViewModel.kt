/*
 * Runs the download of one native library for the download page and exposes its state and progress
 * as LiveData. The ViewModel is also the listener of its OkDownloadSoDownloader, whose started and
 * progress calls are posted from any thread. initDslThenStartDownload subscribes to a Completable
 * that builds a DynamicSoLoader around that downloader. On success it loads the extra libraries,
 * then sets COMPLETE on the main thread; on failure it sets ERROR. Pausing or clearing disposes
 * the subscription, which cancels the loader.
 */
package com.liulishuo.lingodarwin.center.dsl

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.liulishuo.dynamicsoloader.DynamicSoLoader
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Cancellable

internal class SoFileDownloadViewModel(application: Application, private val remoteSoName: String, private val autoLoadSoNames: List<String>?) : AndroidViewModel(application), SoDownloadListener {

    /**
     * Written with value on the main thread from the subscription, and with postValue from
     * listener callbacks.
     */
    val downloadState = MutableLiveData<DownloadState>()
    val downloadPercent = MutableLiveData<Float>()

    private val soDownloader = OkDownloadSoDownloader(this)

    /**
     * The Completable is cold, so each subscription runs the create block again and builds a new
     * DynamicSoLoader. A restart after a pause therefore starts from a fresh loader.
     */
    private val dslStartCompletable by lazy {
        Completable
            .create { completableSubscriber ->
                val dynamicSoLoader = DynamicSoLoader(
                    soDownloader,
                    object : DynamicSoLoader.Callback {
                        override fun onSuccess() {
                            completableSubscriber.onComplete()
                        }

                        // A null error is replaced so subscribers always get a Throwable.
                        // tryOnError does not throw if the subscription is already disposed.
                        override fun onError(e: Throwable?) {
                            completableSubscriber.tryOnError(
                                e ?: RuntimeException(
                                    "Dynamic load so internal error"
                                )
                            )
                        }
                    },
                    remoteSoName
                )
                // Disposing the subscription cancels this loader.
                completableSubscriber.setCancellable(Cancellable {
                    dynamicSoLoader.cancel()
                })
                DynamicSoLoader.setup(getApplication<Application>(), true)
                dynamicSoLoader.start()
            }
    }

    private val disposableContainer = CompositeDisposable()

    /**
     * Clearing first disposes any earlier subscription, so repeated calls from onStart, retry or
     * the dialog keep only one download running.
     */
    fun initDslThenStartDownload() {
        disposableContainer.clear()
        disposableContainer.add(
            dslStartCompletable
                .subscribeOn(SchedulerProvider.instance.ioScheduler())
                .doOnComplete {
                    // Runs on the io thread before observeOn, so loading the libraries stays off
                    // the main thread.
                    autoLoadSoNames?.forEach { soName ->
                        DynamicSoLoader.loadLibrary(soName)
                    }
                }
                .observeOn(SchedulerProvider.instance.mainScheduler())
                .subscribe(
                    {
                        AppLogger.log(
                            "SoFileDownloadViewModel",
                            "dsl download:$remoteSoName success"
                        )
                        downloadState.value = DownloadState.COMPLETE
                    },
                    {
                        AppLogger.exception(
                            "SoFileDownloadViewModel",
                            it,
                            "dsl download:$remoteSoName error"
                        )
                        downloadState.value = DownloadState.ERROR
                    }
                )
        )
    }

    fun pauseDownload() {
        // Clearing cancels the loader through its cancellable, and the downloader is also
        // cancelled directly.
        disposableContainer.clear()
        // cancel
        soDownloader.cancel()
    }

    override fun onCleared() {
        disposableContainer.clear()
    }

    override fun started() {
        // postValue is used because the downloader may report from a background thread.
        downloadState.postValue(DownloadState.RUNNING)
    }

    override fun progress(downloaded: Long, total: Long) {
        // For example, 25 of 100 bytes gives 0.25.
        downloadPercent.postValue(downloaded.toFloat() / total.toFloat())
    }

}
