/*
 * Renders views into bitmaps, or decodes a base64 image, then writes the result as a JPEG under a
 * fixed file name in the share directory and returns its absolute path. The capture methods run on
 * the calling thread and throw on failure. captureScrollView instead wraps the work in a Single
 * that draws on the io scheduler and delivers its result on the main scheduler. saveBitmap
 * recycles the bitmap it writes, and each save replaces the file from the previous one, so a
 * returned path stays valid only until the next capture.
 */
package com.liulishuo.lingodarwin.center.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.util.Base64
import android.view.View
import android.widget.ScrollView
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import io.reactivex.Single
import java.io.File
import java.io.FileOutputStream

object SharePicUtil {
    private const val TAG = "GenerateSharePicUtil"

    @Throws(Exception::class)
    fun captureView(view: View): String {
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        val bitmap = view.drawingCache
        AppLogger.info(TAG, "getCapture bmp width:%s, height:%s", bitmap.width, bitmap.height)
        // The drawing cache belongs to the view and is destroyed below, so its pixels are first
        // copied into a new bitmap of the same size.
        val screenshot = Bitmap.createBitmap(
            bitmap.width,
            bitmap.height,
            Bitmap.Config.ARGB_8888
        )//根据手机的分辨率从view的宽高来创建Bitmap
        val canvas = Canvas(screenshot)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        view.isDrawingCacheEnabled = false
        view.destroyDrawingCache()
        return saveBitmap(
            screenshot,
            Bitmap.CompressFormat.JPEG
        )
    }

    @Throws(Exception::class)
    fun captureViewWithQrCode(view: View, qrCodeView: View): String {
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        val bitmap = view.drawingCache
        AppLogger.info(TAG, "getCapture bmp width:%s, height:%s", bitmap.width, bitmap.height)

        qrCodeView.isDrawingCacheEnabled = true
        qrCodeView.buildDrawingCache()
        val qrCodeBitmap = qrCodeView.drawingCache
        AppLogger.info(TAG, "getCapture qrCode width:%s, height:%s", qrCodeBitmap.width, qrCodeBitmap.height)

        // Padding in pixels. The result stacks padding, the view, padding, the QR code and
        // padding. For example, a 1000 px view, a 200 px QR code and 45 px padding give a 1335 px
        // height, with the QR code drawn at x 45, y 1090.
        val padding = DensityUtil.dp2px(qrCodeView.context, 15f)
        val resultBitmap = Bitmap.createBitmap(
            bitmap.width,
            bitmap.height + qrCodeBitmap.height + 3 * padding,
            Bitmap.Config.RGB_565
        )

        val canvas = Canvas(resultBitmap)
        canvas.drawBitmap(bitmap, 0f, padding.toFloat(), null)
        canvas.drawBitmap(qrCodeBitmap, padding.toFloat(), bitmap.height + 2f * padding.toFloat(), null)
        view.isDrawingCacheEnabled = false
        view.destroyDrawingCache()
        qrCodeView.isDrawingCacheEnabled = false
        qrCodeView.destroyDrawingCache()
        return saveBitmap(
            resultBitmap,
            Bitmap.CompressFormat.JPEG
        )
    }

    @Throws(Exception::class)
    fun saveBase64Image(s: String): String {
        val folder = File(AppConstants.SHARE_DIR)
        if (!folder.exists()) {
            folder.mkdirs()
        }
        val file = File(
            AppConstants.SHARE_DIR,
            "share_img_from_base64.jpg"
        )
        if (file.exists()) {
            // The old file is deleted before decoding, so input that cannot be decoded still
            // removes the previous image and returns an empty string.
            file.delete()
        }
        // Malformed base64 makes this throw, and the exception reaches the caller.
        val decodedString = Base64.decode(s, Base64.DEFAULT)
        val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
        if (decodedByte != null) {
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(file)
                decodedByte.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            } finally {
                fos?.close()
                if (!decodedByte.isRecycled) {
                    decodedByte.recycle()
                }
            }
            return file.absolutePath
        }
        return ""
    }

    @JvmOverloads
    fun captureScrollView(view: ScrollView, color: Int = Color.WHITE): Single<String> {
        return Single.create<String> { emitter ->
            try {
                val child = view.getChildAt(0)
                // The first child's height covers the whole scrollable content, not just the
                // visible part, which is why OutOfMemoryError is caught as well. A ScrollView
                // without a child fails here, and the failure is reported through onError.
                val height = child.height
                val width = view.width
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                // Filled first so that transparent areas of the content get this color, since JPEG
                // keeps no alpha.
                canvas.drawColor(color)
                view.draw(canvas)
                emitter.onSuccess(saveBitmap(bitmap, Bitmap.CompressFormat.JPEG))
            } catch (e: Exception) {
                emitter.onError(e)
            } catch (e: OutOfMemoryError) {
                emitter.onError(e)
            }
        }
            .subscribeOn(
                SchedulerProvider.ioScheduler
            )
            .observeOn(SchedulerProvider.mainScheduler)
    }

    private fun saveBitmap(bitmap: Bitmap, format: Bitmap.CompressFormat): String {
        val folder = File(AppConstants.SHARE_DIR)
        if (!folder.exists()) {
            folder.mkdirs()
        }
        val file = File(
            AppConstants.SHARE_DIR,
            "share_capture.jpg"
        )
        if (file.exists()) {
            file.delete()
        }
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            // Quality 100. The stream is closed and the bitmap recycled even if compress throws,
            // so callers must not use the bitmap afterwards.
            bitmap.compress(format, 100, fos)
        } finally {
            fos?.close()
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
        return file.absolutePath
    }
}
