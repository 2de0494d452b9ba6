/*
 * Decodes a base64 image on whatever thread subscribes, saves it into the screenshot directory,
 * then emits the saved file's absolute path once and completes. SharePlugin.shareImageBase64 uses
 * it as an Observable source.
 */
package com.liulishuo.lingodarwin.share

import android.app.Activity
import androidx.annotation.WorkerThread
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.ui.util.BitmapSaver
import com.liulishuo.lingodarwin.ui.util.BitmapUtil
import rx.Emitter
import rx.functions.Action1

internal class Base64ScreenshotEmitter(
    private val base64ImageData: String,
    private val context: Activity
) : Action1<Emitter<String>> {

    @WorkerThread
    override fun call(emitter: Emitter<String>) = saveBitmap(emitter)

    private fun saveBitmap(emitter: Emitter<String>) {
        val bitmap = BitmapUtil.base64ToBitmap(base64ImageData)
        val fileToBeSaved = AppConstants.getScreenShotDir(context)
        val absolutePath = BitmapSaver.save(bitmap, fileToBeSaved)
        // A null path from the saver is emitted as an empty string, not as an error.
        val empty = absolutePath ?: ""
        emitter.onNext(empty)
        emitter.onCompleted()
    }
}
