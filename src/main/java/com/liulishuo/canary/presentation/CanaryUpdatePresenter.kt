package com.liulishuo.canary.presentation

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.liulishuo.canary.CanaryUseCases
import com.liulishuo.canary.data.bean.Canary
import com.liulishuo.canary.data.bean.FetchBody
import com.liulishuo.canary.domain.CanaryInstaller
import com.liulishuo.canary.domain.DownloadTasks
import com.liulishuo.canary.domain.DownloadTasks.DownloadState.CompletedState
import com.liulishuo.canary.domain.DownloadTasks.DownloadState.DownloadingState
import com.liulishuo.canary.domain.DownloadTasks.DownloadState.StoppedState
import com.liulishuo.canary.isCurrent
import io.reactivex.Single

/**
 * All Canary related UIs should implement this Presenter.
 *
 * This presenter coordinate several parts of [com.liulishuo.canary.domain] to consult whether should
 * Alert user about this new canary update. For how to alter user use [showCanary], and for what's
 * the affection to press `cancel` or `ok`, consult the documentation of the method.
 *
 * The presenter only keeps a reference to the application context.
 */
abstract class CanaryUpdatePresenter {

  private lateinit var handler: Handler
  private lateinit var context: Context
  private lateinit var downloadState: DownloadTasks.DownloadState

  private lateinit var useCases: CanaryUseCases

  /**
   * Keeps the application context and [useCases], then creates and shows the progress view
   * on the main thread.
   */
  fun initialize(
      context: Context,
      useCases: CanaryUseCases
  ) {
    this.context = context.applicationContext
    this.useCases = useCases
    handler = Handler(Looper.getMainLooper())
    // Views are built on the main looper after this returns, so refresh may run before createView;
    // its progress and dialog calls are posted to the same handler and run after it.
    handler.post {
      // The context passed in is used here, not the stored application context, so the view can be
      // attached to an activity.
      createView(context)
      showProgress(context)
    }

  }

  /**
   * abstract interface for alert user about the new update.
   *
   * if user press `ok`, [onOk] should be invoked.
   *
   * if user press `cancel`, [onCancel] should be invoked.
   *
   * if alert finish unnaturally or other reason canary was not showed, [onCancel] should be also
   * invoked.
   *
   * Both of two interface should be invoked from main thread.
   */
  abstract fun showCanary(
      context: Context,
      canary: Canary,
      onOk: () -> Unit,
      onCancel: () -> Unit
  )

  /**
   * Refresh Canary and look up the download of its package.
   *
   * When the package is downloaded, the rx chain resolves after the canary was shown with
   * [showCanary] and the user pressed `ok`.
   *
   * The chain fails when the canary is invalid, is the same as the current version of the app,
   * was skipped by the user, or its package is not downloaded yet. With [downloadIfMissing]
   * a missing download is started.
   */
  fun refresh(fetchBody: FetchBody, downloadIfMissing: Boolean): Single<Canary> {
    // Each call replaces downloadState, so installDownloaded acts on the package of the most
    // recent refresh only.
    return useCases.fetchUseCase
        .fetch(fetchBody, toggle = true, forceQuite = false)
        .flatMap { canary ->
          if (canary.version.isNotEmpty() && canary.versionCode != 0 && canary.packageUrl.isNotEmpty()) {
            val down = useCases.downloadUseCase
                .obtainTask(canary.packageUrl, canary.getFileName(fetchBody.app))

            // Stored before the version checks so installDownloaded can read it later; it stays
            // unset until one valid canary arrives.
            downloadState = down

            if (canary.isCurrent(context)) {
              // A download already running for the installed version is dropped.
              downloadState.cancel()

              Single.error<Canary>(
                  IllegalArgumentException("is current the same")
              )
            } else {

              when {
                // Skipping is checked before the download state, so a skipped version is never
                // installed or started.
                isSkippedVersion(canary) ->
                  Single.error<Canary>(IllegalArgumentException("use do not show this version anymore"))
                downloadState is CompletedState -> {
                  // Only a completed download reaches showCanary through the next flatMap.
                  CanaryInstaller.verifyPackage((downloadState as CompletedState).file, canary)
                }

                downloadState is DownloadingState || downloadState is StoppedState -> {
                  Single.error<Canary>(
                      IllegalStateException(
                          "download do not success"
                      )
                  )
                }

                else -> {
                  // The chain fails either way; a started download is picked up by a later refresh
                  // once it completes.
                  if (downloadIfMissing) {
                    downloadState.start()
                  }
                  Single.error<Canary>(IllegalStateException("download fail"))
                }
              }
            }
          } else {
            Single.error<Canary>(NullPointerException("canary is invalid"))
          }
        }
        .flatMap(CanaryToObservable())
        .doOnError { e ->
          handler.post {
            onError(e)
            hideProgress(context)
          }
        }
  }

  /**
   * call install action if download is complete.
   */
  fun installDownloaded() {
    hideProgress(context)
    // Copied to a local so the smart cast to CompletedState holds.
    val downloadState = this.downloadState
    if (downloadState is CompletedState) {
      useCases.storageUseCase
          .invoke(downloadState.file)
    }
  }

  private fun isSkippedVersion(canary: Canary): Boolean =
      useCases.statsUseCase
          .needsRender(canary)

  /**
   * Resolves when the user presses ok and fails when the dialog is cancelled or not shown, so the
   * chain waits on the user.
   */
  private inner class CanaryToObservable : io.reactivex.functions.Function<Canary, Single<Canary>> {
    override fun apply(canary: Canary) =
        Single.create<Canary> { emt ->
          handler.post {
            // Progress is hidden before the canary is shown so the two do not overlap.
            hideProgress(context)
            showCanary(context, canary, { emt.onSuccess(canary) }, {
              emt.onError(IllegalStateException("Canary Dialog canceled"))
            })
          }

        }
  }

  open fun showProgress(context: Context) {
    // do nothing by default
  }

  open fun hideProgress(context: Context) {
    // do nothing by default
  }

  open fun createView(context: Context) {
    // do nothing by default
  }

  open fun onError(t: Throwable) {
    // do nothing by default
  }


  fun skipVersion(canary: Canary) {
    useCases.statsUseCase
        .markNeedRender(canary)
  }

}
