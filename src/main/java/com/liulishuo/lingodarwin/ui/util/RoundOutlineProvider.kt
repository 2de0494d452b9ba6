package com.liulishuo.lingodarwin.ui.util

import android.graphics.Outline
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.RequiresApi

/** Clips a view to the oval filling its bounds (a circle for a square view). */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class RoundOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setOval(0, 0, view.width, view.height)
    }
}
