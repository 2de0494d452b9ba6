/*
 * Lets the page choose an image and then upload it. The chosen URI is resolved to a file path,
 * which is wrapped with the original success callback name and handed to the handler's uploadFile.
 * Only a WebViewActivity host can choose an image; any other host just logs.
 */
package com.liulishuo.lingodarwin.web

import android.content.Context
import android.net.Uri
import com.liulishuo.lingodarwin.center.util.FilePathUtil as UriUtils
import com.liulishuo.lingodarwin.web.model.UploadFileModel

internal class UploadPhotoAction(
    private val handler: DarwinJSHandler,
    private val model: UploadFileModel
) : () -> Unit {

    override fun invoke() {
        val activity = handler.activity
        if (activity is WebViewActivity) {
            activity.chooseImage { uri ->
                if (uri == Uri.EMPTY) {
                    return@chooseImage
                }
                val path = UriUtils.getPath(handler.activity as Context, uri)
                handler.uploadFile(UploadFileModel(path, model.success))
            }
        } else {
            DarwinLog.d("DarwinJSHandler", "This isn't a WebViewActivity, so cannot response [chooseImageThenUpload] method")
        }
    }
}
