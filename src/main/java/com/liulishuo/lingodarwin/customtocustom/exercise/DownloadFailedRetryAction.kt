/*
 * Retries by asking the handler's view model to download assets for the handler's event again.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise

class DownloadFailedRetryAction(val handler: DownloadAssetsResultHandler) : () -> Unit {
    override fun invoke() {
        handler.viewModel.downloadAssets(handler.event)
    }
}
