/*
 * A function object that puts the given bitmap into the held ImageView. Passing a null bitmap
 * clears the image.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.graphics.Bitmap
import android.widget.ImageView

class ImageBitmapSetter(private val view: ImageView):(Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        view.setImageBitmap(bitmap)
    }
}
