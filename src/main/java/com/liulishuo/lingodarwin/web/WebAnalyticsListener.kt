/*
 * Logs each web cache analytics callback it overrides: config fetch, package fetch, patch
 * application, download, and resource lookups from a zip. Failures go to DarwinLog.e with their
 * reason or error, and successes go to DarwinLog.d with their duration, all under the class's own
 * TAG. The listener keeps no state, so one instance can serve any number of callbacks.
 */
package com.liulishuo.lingodarwin.web

import com.liulishuo.lingoweb.cache.AnalyticsListener

class WebAnalyticsListener : AnalyticsListener {

    override fun onFetchConfigError(reason: String?) {
        DarwinLog.e(TAG, "onFetchConfigFailed", reason)
    }

    override fun onFetchConfigSuccess(duration: Long) {
        DarwinLog.d(TAG, "onFetchConfigSuccess", duration)
    }

    override fun onFetchPackageError(reason: String?) {
        DarwinLog.e(TAG, "onFetchPackageInfoFailed", reason)
    }

    override fun onFetchPackageSuccess(duration: Long) {
        DarwinLog.d(TAG, "onFetchPackageInfoSuccess", duration)
    }

    override fun onApplyPatchError(reason: String?) {
        // Unlike the other error callbacks, the reason here is logged with a reason==> prefix.
        DarwinLog.e(TAG, "onApplyPatchFailed", "reason==>$reason")
    }

    override fun onApplyPatchSuccess(duration: Long) {
        DarwinLog.d(TAG, "onApplyPatchSuccess", duration)
    }

    override fun onDownloadError(downloadUrl: String?, error: String?) {
        DarwinLog.e(TAG, "onDownloadFailed $ downloadUrl==>$downloadUrl", error)
    }

    override fun onDownloadSuccess(downloadUrl: String?, sizeInBytes: Long?, duration: Long) {
        // sizeInBytes may be null and is then written as null inside the multi-line message.
        DarwinLog.d(TAG, "onDownloadSuccess", "" +
                "downloadUrl==>$downloadUrl\n" +
                "sizeInBytes==>$sizeInBytes\n" +
                "duration==>$duration")
    }

    override fun onResourceFromZipError(url: String?, reason: String?) {
        DarwinLog.e(TAG, "onGetResourceFromZipError", "url==>$url\nreason==>$reason")
    }

    companion object {
        private const val TAG = "WebAnalyticsListener"
    }
}
