package com.liulishuo.lingodarwin.ui.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.annotation.DrawableRes

object BitmapUtil {

    /** The drawable resource decoded as a bitmap; null when it cannot be decoded. */
    @JvmStatic
    fun decodeBitmap(context: Context, @DrawableRes resId: Int): Bitmap? = try {
        BitmapFactory.decodeResource(context.resources, resId)
    } catch (e: OutOfMemoryError) {
        null
    } catch (e: RuntimeException) {
        null
    }

    /** The picture file at [path] decoded as a bitmap; null when it is missing or cannot be decoded. */
    @JvmStatic
    fun decodeBitmap(context: Context, path: String?): Bitmap? = try {
        path?.let { BitmapFactory.decodeFile(it) }
    } catch (e: OutOfMemoryError) {
        null
    }

    /**
     * A picture sent as base64 (a page's screenshot), with or without a "data:image/...;base64,"
     * prefix; null when it cannot be decoded.
     */
    @JvmStatic
    fun base64ToBitmap(base64Data: String?): Bitmap? = try {
        val data = base64Data?.substringAfter("base64,") ?: ""
        val bytes = Base64.decode(data, Base64.DEFAULT)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    } catch (e: IllegalArgumentException) {
        null
    } catch (e: OutOfMemoryError) {
        null
    }
}
