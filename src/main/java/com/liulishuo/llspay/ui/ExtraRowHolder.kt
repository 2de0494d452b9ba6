/*
 * Groups an extra row's root view, its title text and an arrow image.
 */
package com.liulishuo.llspay.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView

internal class ExtraRowHolder(
    val root: View,
    val title: TextView,
    private val arrow: ImageView,
) {
}
