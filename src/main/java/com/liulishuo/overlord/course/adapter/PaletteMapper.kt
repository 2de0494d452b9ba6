/*
 * Wraps Palette generation from a Bitmap as an RxJava Function, so a Bitmap stream can be mapped
 * straight to its Palette.
 */
package com.liulishuo.overlord.course.adapter

import android.graphics.Bitmap
import androidx.palette.graphics.Palette
import io.reactivex.functions.Function

internal object PaletteMapper : Function<Bitmap, Palette> {
    override fun apply(bitmap: Bitmap): Palette {
        return generatePalette(bitmap)
    }

    private fun generatePalette(bitmap: Bitmap): Palette {
        return Palette.from(bitmap).generate()
    }
}
