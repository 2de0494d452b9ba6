/*
 * Accepts items from any thread and handles them one at a time on its own HandlerThread. Each item
 * has its file size read, is stored, is reported to the trigger, and then completes the optional
 * callback. Any exception, including one for a zero-length file, goes to onError instead.
 */
package com.liulishuo.lingouploader

import android.os.Handler
import android.os.HandlerThread
import android.os.Message

import java.io.File

class UploadSubmitter(private val uploadStorage: UploadStorage, private val uploadTrigger: UploadTrigger) {

    private val handlerThread = HandlerThread("UploadSubmitterThread")
    private val handler: Handler

    init {
        handlerThread.start()
        handler = Handler(handlerThread.looper, Handler.Callback { message ->
            val wrapper = message.obj as Wrapper
            try {
                val uploadItem = readPayloadLength(wrapper.submitItem)
                uploadStorage.insertItem(uploadItem)
                uploadTrigger.onSubmit(uploadItem)
                wrapper.callback?.onComplete()
            } catch (e: Exception) {
                wrapper.callback?.onError(e)
            }
            // Returning true marks the message as handled.
            true
        })
    }

    fun submit(submitItem: UploadItem, callback: UploadCallback?) {
        UploaderLog.debug("submit id = ${submitItem.id} type = ${submitItem.type} desc = ${submitItem.description}")
        val message = Message.obtain()
        message.obj = Wrapper(submitItem, callback)
        handler.sendMessage(message)
    }

    private fun readPayloadLength(submitItem: UploadItem): UploadItem {
        // File.length() returns 0 for a missing file as well as an empty one, so both are
        // rejected.
        val payloadLength = File(submitItem.payloadPath).length()
        if (payloadLength == 0L) {
            throw IllegalArgumentException("submit file size should not be 0")
        }
        submitItem.payloadLength = payloadLength
        return submitItem
    }

    private class Wrapper(val submitItem: UploadItem, val callback: UploadCallback?)

}
