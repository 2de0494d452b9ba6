/*
 * Turns a Bitmap into a synchronously generated Palette, for use as an RxJava mapping function.
 */
package com.liulishuo.overlord.course.adapter

import android.graphics.Bitmap
import androidx.palette.graphics.Palette
import io.reactivex.functions.Function

internal object BitmapPaletteMapper : Function<Bitmap, Palette> {
    override fun apply(bitmap: Bitmap): Palette {
        return Palette.from(bitmap).generate()
    }
}
