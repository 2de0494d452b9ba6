package com.liulishuo.lingodarwin.ui.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.annotation.DrawableRes
import kotlin.math.roundToInt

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

    /** The drawable resource drawn over a picture of [width] by [height] pixels. */
    @JvmStatic
    fun getResourceBitmap(context: Context, @DrawableRes resId: Int, width: Int, height: Int): Bitmap =
        BitmapSaver.drawableToBitmap(androidx.core.content.ContextCompat.getDrawable(context, resId)!!, width, height)

    /** The picture file at [path] decoded as a bitmap; null when it is missing or cannot be decoded. */
    @JvmStatic
    fun decodeBitmap(context: Context, path: String?): Bitmap? = try {
        path?.let { BitmapFactory.decodeFile(it) }
    } catch (e: OutOfMemoryError) {
        null
    }

    /** The picture file at [path] decoded at [width] by [height] pixels; null when it cannot be decoded. */
    @JvmStatic
    fun decodeBitmap(context: Context, path: String?, width: Int, height: Int): Bitmap? =
        decodeBitmap(context, path)?.let { Bitmap.createScaledBitmap(it, width, height, true) }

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

    /**
     * [bitmap] shrunk by [scale] (0.33: a third of its size) and blurred over [radius] pixels of
     * the shrunk picture (a box blur run three times each way, close to a gaussian one); the
     * original is recycled when [recycleOriginal]. Null when the picture can't be made.
     */
    @JvmStatic
    fun blur(context: Context, bitmap: Bitmap, scale: Float, radius: Float, recycleOriginal: Boolean): Bitmap? = try {
        val width = (bitmap.width * scale).roundToInt().coerceAtLeast(1)
        val height = (bitmap.height * scale).roundToInt().coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true)
        if (recycleOriginal && small !== bitmap) bitmap.recycle()
        val pixels = IntArray(width * height)
        small.getPixels(pixels, 0, width, 0, 0, width, height)
        val r = radius.roundToInt().coerceAtLeast(1)
        repeat(3) {
            boxBlur(pixels, width, height, r, 1, width)
            boxBlur(pixels, height, width, r, width, 1)
        }
        small.setPixels(pixels, 0, width, 0, 0, width, height)
        small
    } catch (e: OutOfMemoryError) {
        null
    } catch (e: IllegalArgumentException) {
        null
    }

    /**
     * One pass of a moving average over [count] lines of [length] pixels each: a pixel's step
     * along the line is [step], a line's start is [lineStep] pixels after the one before.
     */
    private fun boxBlur(pixels: IntArray, length: Int, count: Int, radius: Int, step: Int, lineStep: Int) {
        val line = IntArray(length)
        val window = 2 * radius + 1
        for (l in 0 until count) {
            val start = l * lineStep
            for (i in 0 until length) line[i] = pixels[start + i * step]
            val sums = IntArray(4)
            for (k in -radius..radius) add(sums, line[k.coerceIn(0, length - 1)], 1)
            for (i in 0 until length) {
                pixels[start + i * step] = ((sums[0] / window) shl 24) or ((sums[1] / window) shl 16) or
                    ((sums[2] / window) shl 8) or (sums[3] / window)
                add(sums, line[(i + radius + 1).coerceAtMost(length - 1)], 1)
                add(sums, line[(i - radius).coerceAtLeast(0)], -1)
            }
        }
    }

    private fun add(sums: IntArray, color: Int, sign: Int) {
        sums[0] += sign * (color ushr 24)
        sums[1] += sign * ((color shr 16) and 0xFF)
        sums[2] += sign * ((color shr 8) and 0xFF)
        sums[3] += sign * (color and 0xFF)
    }
}
