/*
 * Gives a view an outline that is a rounded rectangle covering its full current width and height,
 * with a fixed corner radius, on API 21 and later.
 */
package com.liulishuo.engzo.bell.business.widget

import android.graphics.Outline
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class RoundOutlineProvider(private val radius: Float) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
