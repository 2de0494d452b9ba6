package com.liulishuo.lingodarwin.ui.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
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
}
