/*
 * Toggles sticky immersive mode by adding or removing navigation-hiding bits in the decor view's
 * system UI visibility. Each method reads the current bits and changes only the navigation-related
 * ones the running SDK level supports. It then writes the result back, so flags set elsewhere are
 * kept.
 */
package com.liulishuo.lingoweb.utils

import android.os.Build
import android.view.View
import android.view.Window

object SystemUiHelper {
    /**
     * Hides the navigation bar and turns on sticky immersive mode.
     * This method only invoke SystemUiVisibility related change.
     */
    fun enableImmersiveMode(window: Window) {
        val decorView = window.decorView
        // Starting from the existing value means unrelated flags are not lost on write-back.
        var uiOptions = decorView.systemUiVisibility
        uiOptions = uiOptions or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOptions = uiOptions or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions = uiOptions or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        decorView.systemUiVisibility = uiOptions
    }

    /**
     * This method only invoke SystemUiVisibility related change.
     */
    fun disableImmersiveMode(window: Window) {
        val decorView = window.decorView
        var uiOptions = decorView.systemUiVisibility
        // ANDing with the inverted flag clears exactly that bit and leaves all others unchanged.
        uiOptions = uiOptions and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION.inv()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOptions = uiOptions and View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION.inv()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions = uiOptions and View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY.inv()
        }
        decorView.systemUiVisibility = uiOptions
    }
}
