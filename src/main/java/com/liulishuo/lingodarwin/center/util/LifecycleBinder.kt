/*
 * Measures the soft keyboard height and reports it to a SizeChangeListener, using an invisible
 * popup that has zero width, full height and a window that resizes for the input method.
 * attachLifecycle ties the popup to the activity: it is shown 100 ms after ON_CREATE, the listener
 * is dropped on pause and restored on resume, and the popup is dismissed on destroy. Each global
 * layout of the popup's content triggers a new measurement, which goes to whichever listener is
 * set at that moment.
 */
package com.liulishuo.lingodarwin.center.util

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class LifecycleBinder(private val activity: AppCompatActivity) : PopupWindow(activity) {
  private val layout: View = LinearLayout(activity).apply {
    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    setBackgroundColor(Color.TRANSPARENT)
  }

  private val contentView: View = activity.findViewById(android.R.id.content)

  init {
    setContentView(layout)
    // ADJUST_RESIZE makes the popup window shrink above the keyboard, so its visible frame reveals
    // how much of the display the keyboard covers.
    softInputMode =
      WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
    width = 0
    height = WindowManager.LayoutParams.MATCH_PARENT

    layout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        updateKeyboardHeight()
      }
    })
  }

  private fun getOrientation(): Int {
    return activity.resources.configuration.orientation
  }

  private var portraitKeyboardHeight = 0
  private var landscapeKeyboardHeight = 0

  private var observer: SizeChangeListener? = null

  fun attachLifecycle(observer: SizeChangeListener) {
    val start = ::start
    activity.lifecycle.addObserver(object : LifecycleObserver {
      @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
      fun create() {
        // Delayed so the content view can get a window token before start runs, because start does
        // nothing without one.
        contentView.postDelayed(start, 100)
      }

      @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
      fun pause() {
        updateObserver(null)
      }

      @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
      fun resume() {
        // Restores the listener passed to attachLifecycle, not the one updateObserver last set.
        updateObserver(observer)
      }

      @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
      fun destory() {
        contentView.removeCallbacks(start)
        close()
      }
    })
  }

  fun start() {
    // showAtLocation needs the activity window to be attached, and the isShowing check stops
    // repeated calls from showing the popup twice.
    if (!isShowing && contentView.windowToken != null) {
      setBackgroundDrawable(ColorDrawable(0))
      showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0)
    }
  }

  fun close() {
    observer = null
    dismiss()
  }

  fun updateObserver(observer: SizeChangeListener?) {
    this.observer = observer
  }

  private fun updateKeyboardHeight() {
    val size = Point()
    val display = activity.windowManager.defaultDisplay
    display.getSize(size)
    val bounds = Rect()
    layout.getWindowVisibleDisplayFrame(bounds)
    val orientation = getOrientation()
    // Display height below the visible frame. For example, a 2000 px display with the frame ending
    // at 1200 px gives 800. When the frame reaches the bottom of the display the result is 0, and
    // 0 is dispatched.
    val height = size.y - bounds.bottom
    if (height == 0) {
      dispatchKeyboardHeight(0, orientation)
    } else {
      if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        portraitKeyboardHeight = height
        dispatchKeyboardHeight(portraitKeyboardHeight, orientation)
      } else {
        landscapeKeyboardHeight = height
        dispatchKeyboardHeight(landscapeKeyboardHeight, orientation)
      }
    }
  }

  private fun dispatchKeyboardHeight(height: Int, orientation: Int) {
    observer?.onSizeChanged(height, orientation)
  }
}
