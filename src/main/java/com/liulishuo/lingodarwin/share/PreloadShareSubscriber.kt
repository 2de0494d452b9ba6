/*
 * Takes the outcome of a template preload on the main thread. When the preload completes, it opens
 * ShareCardActivity and reports true to the preload callback. When it fails, it shows a toast,
 * reports false and drops any cached template.
 */
package com.liulishuo.lingodarwin.share

import android.app.Activity
import android.content.Context
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.modal.ModalSubscriber
import com.liulishuo.lingodarwin.share.activity.ShareCardActivity
import com.liulishuo.lingodarwin.share.api.ShareApi

internal class PreloadShareSubscriber(
    private val plugin: SharePlugin,
    private val activity: Activity,
    private val requestCode: Int,
    private val callback: ShareApi.ShareCallback?,
    private val preloadCallback: ShareApi.PreloadCallback?,
    context: Context
) : ModalSubscriber<Unit>(context, false, true) {

    companion object {
        private const val TAG = "SharePlugin"
    }

    override fun onCompleted() {
        super.onCompleted()
        ShareLog.d(TAG, "preload completed, launch ShareCardActivity")
        // Passes the plugin's in-progress flag as it stands at this moment.
        ShareCardActivity.start(activity, plugin.inProgress, requestCode, callback)
        preloadCallback?.onShareResult(true)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        ShareLog.d(TAG, "preload res cache failed", e)
        ToastUtil.showResText(activity, R.string.share_preload_failed)
        preloadCallback?.onShareResult(false)
        // Taking the cached template discards it, so a later take can't return a template left
        // over from an earlier preload.
        ShareTemplates.takeCachedTemplate() // 清除已有缓存
    }
}
