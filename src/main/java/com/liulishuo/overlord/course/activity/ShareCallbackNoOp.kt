package com.liulishuo.overlord.course.activity

import com.liulishuo.lingodarwin.share.api.ShareApi

/**
 * Used where a share callback is required but the outcome does not matter.
 */
internal object ShareCallbackNoOp : ShareApi.ShareCallback {
    // the share result is not handled
    override fun onShareResult(success: Boolean, channel: ShareApi.ShareChannel?, error: Throwable?) {}
}
