/*
 * Receives a share outcome and takes the page callback name for it from the model, the success
 * name or the error name.
 */
package com.liulishuo.lingodarwin.web

import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.lingodarwin.web.model.ShareBase64ImageModel

internal class ShareResultCallback(
    val handler: DarwinJSHandler,
    private val model: ShareBase64ImageModel
) : ShareApi.PreloadCallback {

    override fun onShareResult(succeeded: Boolean) {
        val str = if (succeeded) model.success else model.error
        if (str != null) {
            // The message is posted 500 ms later on the navigation bar's queue; a null name for
            // the outcome sends nothing.
            handler.navigationBar.postDelayed(PostShareMessage(str, this), 500L)
        }
    }
}
