/*
 * Draws the view onto a bitmap and passes it with 750 to BitmapSaver.scale. saveScreenshot runs
 * this lazily, and any exception reaches ShareResultSubscriber.onError.
 */
package com.liulishuo.lingodarwin.share.badge

import android.graphics.Bitmap
import android.view.View
import com.liulishuo.lingodarwin.center.ex.toBitmapByDrawCanvas
import com.liulishuo.lingodarwin.ui.util.BitmapSaver
import java.util.concurrent.Callable

class ViewBitmapCallable(private val view: View) : Callable<Bitmap> {

    @Throws(Exception::class)
    override fun call(): Bitmap {
        return captureBitmap()
    }

    private fun captureBitmap(): Bitmap {
        return BitmapSaver.scale(view.toBitmapByDrawCanvas(), 750)
    }
}
