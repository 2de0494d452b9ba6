package com.liulishuo.lingodarwin.ui.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import rx.Single
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.roundToInt

/** Saves the pictures made for sharing. */
object BitmapSaver {

    /** Writes [bitmap] as a JPEG file in [dir]: its absolute path, or null when it was not written. */
    @JvmStatic
    fun save(bitmap: Bitmap?, dir: File): String? {
        if (bitmap == null) return null
        return try {
            dir.mkdirs()
            val file = File(dir, "${System.currentTimeMillis()}.jpg")
            val written = FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            if (written) file.absolutePath else {
                file.delete()
                null
            }
        } catch (e: IOException) {
            null
        }
    }

    /** [bitmap] scaled to [width] pixels wide, keeping its ratio. */
    @JvmStatic
    fun scale(bitmap: Bitmap, width: Int): Bitmap {
        if (bitmap.width == width || bitmap.width == 0) return bitmap
        val height = (bitmap.height * width.toFloat() / bitmap.width).roundToInt().coerceAtLeast(1)
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    /** [drawable] drawn over a picture of [width] by [height] pixels. */
    @JvmStatic
    fun drawableToBitmap(drawable: Drawable, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}

fun Bitmap.resizeToWidth(width: Int): Bitmap = BitmapSaver.scale(this, width)

/**
 * Saves this picture in [dir]: the file's path, and what deletes the file once the share that
 * uses it is over. Fails when the file cannot be written.
 */
fun Bitmap.saveTo(dir: File): Single<Pair<String, () -> Unit>> = Single.fromCallable {
    val path = BitmapSaver.save(this, dir) ?: throw IOException("picture not saved in $dir")
    val cleanUp: () -> Unit = { File(path).delete() }
    path to cleanUp
}
