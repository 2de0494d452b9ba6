/*
 * A subscriber for an upload stream that reports each emitted file URL to the page through the
 * model's success callback name. A failure goes out through that same name, carrying a
 * CallbackError. The context and showModal flag pass straight to ModalSubscriber.
 */
package com.liulishuo.lingodarwin.web

import android.content.Context
import com.liulishuo.lingodarwin.center.modal.ModalSubscriber
import com.liulishuo.lingodarwin.web.model.CallbackError
import com.liulishuo.lingodarwin.web.model.CallbackErrorCode
import com.liulishuo.lingodarwin.web.model.UploadFileModel

class UploadFileSubscriber internal constructor(
    private val handler: DarwinJSHandler,
    private val model: UploadFileModel,
    context: Context,
    showModal: Boolean
) : ModalSubscriber<String>(context, showModal) {

    override fun onNext(fileUrl: String) {
        val jsCallback = handler.jsCallback
        if (jsCallback != null) {
            jsCallback.invokeCallback(model.success, null, fileUrl)
        }
    }

    override fun onError(th: Throwable) {
        // The base class handles the error first, then the page gets it with the upload-file code.
        super.onError(th)
        val jsCallback = handler.jsCallback
        if (jsCallback != null) {
            jsCallback.invokeCallback(model.success, CallbackError(CallbackErrorCode.UPLOAD_FILE, th))
        }
    }
}
