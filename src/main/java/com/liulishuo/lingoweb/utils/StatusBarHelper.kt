/*
 * Clears the translucent-status flag and the layout-fullscreen and layout-stable bits on a window
 * from Android M onward. On Android P onward it also resets the window's display cutout mode to
 * the default. That cutout step reads the decor view's root window insets, so it runs at once if
 * the view is already attached. Otherwise it is deferred to a one-shot attach listener, which
 * removes itself before applying the change.
 */
package com.liulishuo.lingoweb.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.core.view.ViewCompat
import com.liulishuo.common.ui.system.os.version.MarshmallowVersion
import com.liulishuo.common.ui.system.os.version.PieVersion

object StatusBarHelper {

  fun transparentStatusBar(activity: Activity) {
    transparentStatusBar(activity.window)
  }

  @SuppressLint("ObsoleteSdkInt")
  fun transparentStatusBar(window: Window) {
    // Below M the method returns early, so neither the status bar flags nor the cutout mode are
    // touched.
    if (!MarshmallowVersion.isAfterM()) {
      return
    }

    if (PieVersion.isAfterPie()) {
      handleCutoutWhenAttached(window)
    }

    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Masking with the inverted pair clears only those two bits and keeps every other system UI
      // flag already set.
      window.decorView.systemUiVisibility =
        window.decorView.systemUiVisibility and (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE).inv()
    }
  }

  @RequiresApi(Build.VERSION_CODES.P)
  private fun handleCutoutWhenAttached(window: Window) {
    val decorView = window.decorView
    if (decorView != null) {
      if (ViewCompat.isAttachedToWindow(decorView)) {
        setCutoutModeDefault(window, decorView)
      } else {
        decorView.addOnAttachStateChangeListener(CutoutAttachListener(window))
      }
    }
  }

  @RequiresApi(Build.VERSION_CODES.P)
  private fun setCutoutModeDefault(window: Window, view: View) {
    // The mode is reset only when the attached view reports a cutout; otherwise the window
    // attributes stay as they were.
    if (view.rootWindowInsets != null && view.rootWindowInsets.displayCutout != null) {
      val lp = window.attributes
      lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
      window.attributes = lp
    }
  }

  private class CutoutAttachListener(val window: Window) : View.OnAttachStateChangeListener {

    @RequiresApi(Build.VERSION_CODES.P)
    override fun onViewAttachedToWindow(v: View) {
      // The listener is removed before applying, so the change happens once even if the view is
      // attached again later.
      v.removeOnAttachStateChangeListener(this)
      setCutoutModeDefault(window, v)
    }

    override fun onViewDetachedFromWindow(v: View) {}
  }
}
