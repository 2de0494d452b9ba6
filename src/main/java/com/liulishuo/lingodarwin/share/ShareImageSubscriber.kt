/*
 * Shares the image file whose path it receives, and its outcome reaches the caller through a
 * ShareCallbackListener. If producing the path fails, it reports failure and shows a toast.
 */
package com.liulishuo.lingodarwin.share

import android.app.Activity
import android.content.Context
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.modal.ModalSubscriber
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.lingodarwin.share.helper.ShareHelper

internal class ShareImageSubscriber(
    private val activity: Activity,
    private val channel: ShareApi.ShareChannel,
    private val callback: ShareApi.ShareCallback?,
    context: Context
) : ModalSubscriber<String>(context, false, true) {

    override fun onNext(t: String) {
        shareFile(t)
    }

    private fun shareFile(filePath: String) {
        ShareHelper.sharePicture(
            activity,
            channel,
            filePath,
            SharePlugin.ShareCallbackListener(callback)
        )
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        // The failure carries this subscriber's channel and the error, whereas
        // ShareCallbackListener always reports UNKNOWN.
        callback?.onShareResult(false, channel, e)
        ToastUtil.showResText(activity, R.string.share_preload_failed)
    }
}
