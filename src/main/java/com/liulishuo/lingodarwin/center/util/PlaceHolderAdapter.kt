package com.liulishuo.lingodarwin.center.util

import androidx.annotation.StringRes

/** The placeholder shown in a list's place: loading (or its error), blank with a hint, or none. */
interface PlaceHolderAdapter {
    fun showLoading()

    fun showBlank()

    fun showHintText(@StringRes stringRes: Int)

    fun hide()
}
