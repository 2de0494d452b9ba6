/*
 * Publishes the outcome of one asset download for a given C2CEvent on the view model. An empty
 * failure list counts as success even when the asset list is empty: assetInfoLiveData gets
 * Success, and then sendLoadSuccess is called. Any failure publishes an Error that carries a
 * DownloadFailedRetryAction built from this handler, so a retry reuses the same view model and
 * event.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise

import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.error.AssetError
import com.liulishuo.lingodarwin.customtocustom.util.C2CLogger
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEvent

class DownloadAssetsResultHandler(val viewModel: C2CExerciseViewModel, val event: C2CEvent) : (List<Asset>, List<AssetError>) -> Unit {
    override fun invoke(assets: List<Asset>, failedErrors: List<AssetError>) {
        if (failedErrors.isEmpty()) {
            C2CLogger.logInfo("C2CExerciseViewModel", "download success")
            // LiveData.value may only be set on the main thread, so this handler has to be invoked
            // there.
            viewModel.assetInfoLiveData.value = com.liulishuo.lingodarwin.center.base.Result2.Success(Unit)
            viewModel.sendLoadSuccess()
        } else {
            C2CLogger.logInfo("C2CExerciseViewModel", "download failed")
            // Retrying re-runs the download for the same event
            viewModel.assetInfoLiveData.value = com.liulishuo.lingodarwin.center.base.Result2.Error(
                    RuntimeException("Download Failed"),
                    com.liulishuo.lingodarwin.customtocustom.exercise.DownloadFailedRetryAction(this))
        }
    }
}
