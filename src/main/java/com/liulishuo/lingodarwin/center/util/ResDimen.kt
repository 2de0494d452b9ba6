package com.liulishuo.lingodarwin.center.util

import android.util.TypedValue
import com.liulishuo.lingodarwin.center.app.AppContext

/** This many dp, in pixels of the app's screen. */
val Int.asResDimen: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, toFloat(), AppContext.getApp().resources.displayMetrics
    )
