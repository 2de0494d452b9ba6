/*
 * Adapts a Kotlin lambda into an RxJava Consumer so that emitted Bitmaps can be handled by a plain
 * function.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.graphics.Bitmap
import io.reactivex.functions.Consumer

class BitmapConsumer(private val consumer: (Bitmap) -> Unit): Consumer<Bitmap> {
    override fun accept(u: Bitmap) {
        consumer(u)
    }
}
