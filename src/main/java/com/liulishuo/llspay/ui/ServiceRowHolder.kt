/*
 * Groups a service row's root view, icon, name and selection checkbox so callers can reach them
 * directly.
 */
package com.liulishuo.llspay.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox

internal class ServiceRowHolder(
    val root: View,
    val icon: ImageView,
    val name: TextView,
    val selection: AppCompatCheckBox,
)
