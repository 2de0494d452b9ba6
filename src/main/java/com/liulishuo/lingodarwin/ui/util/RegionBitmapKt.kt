/*
 * Cuts a horizontal band out of an image stream and decodes only that band. The band spans the
 * full width, and its top and bottom are given as fractions of the image height. The image size is
 * read first with a bounds-only decode, then a region decoder decodes just the band's rectangle.
 */
package com.liulishuo.lingodarwin.ui.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import com.liulishuo.lingodarwin.ui.UiLog
import java.io.InputStream

fun clipRegionBitmap(stream: InputStream, from: Float, to: Float):
        Bitmap {
    return decodeRegionBitmap(stream, from, to)
}


/**
 * Precondition: from and to are fractions of the height, and from must not exceed to for the
 * rectangle to be non-empty.
 */
private fun decodeRegionBitmap(stream: InputStream, from: Float, to: Float): Bitmap {
    val options = BitmapFactory.Options()
    // Bounds-only decode fills outWidth and outHeight without allocating pixels; the clip
    // rectangle below is computed from them.
    options.inJustDecodeBounds = true
    BitmapFactory.decodeStream(stream, null, options)
    val originWidth = options.outWidth
    val originHeight = options.outHeight
    val brd = BitmapRegionDecoder.newInstance(stream, false)
    val bis = BitmapFactory.Options()
    // RGB_565 drops alpha and stores two bytes per pixel, halving memory against ARGB_8888.
    bis.inPreferredConfig = Bitmap.Config.RGB_565
    // Rows are rounded up, e.g. height 1000 with from 0.25 and to 0.5 gives top 250 and bottom
    // 500, covering rows 250 to 499.
    val clipRect = Rect(
            0,
            Math.ceil(originHeight * from.toDouble()).toInt(),
            originWidth,
            Math.ceil(originHeight * to.toDouble()).toInt()
    )

    UiLog.debug(
            "LargeImageRegionRegistry",
            "regionClipBitmap : clipRect->$clipRect, originWidth->$originWidth, originHeight->$originHeight"
    )

    var bitmap = brd.decodeRegion(clipRect, bis)
    // A second attempt is made only once, one row shorter; its result is returned whether or not
    // it is null.
    if (bitmap == null) {
        // retry with the last row excluded
        clipRect.bottom = clipRect.bottom - 1
        bitmap = brd.decodeRegion(clipRect, bis)
    }
    return bitmap
}
