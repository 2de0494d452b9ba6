package com.liulishuo.overlord.lord

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.liulishuo.overlord.lifecycle.LifecycleBinder
import com.liulishuo.plugin.Plugin

/**
 * The plugin of the home screen's [LifecycleBinder], which HomeActivity calls once its tabs are up:
 * it binds the screen's lifecycle and links the page frame to the tab bar, so that the tab bar
 * takes touches only while the page frame is enabled. The link ends when the bound lifecycle is
 * destroyed.
 */
class LordPlugin : Plugin {
    override fun getApi(): Any = HomeLifecycleBinder()

    class HomeLifecycleBinder : LifecycleBinder {
        private var lifecycle: Lifecycle? = null
        private var linked: View? = null

        private val observer = object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                unlink()
                lifecycle?.removeObserver(this)
                lifecycle = null
            }
        }

        override fun bindLifecycle(lifecycle: Lifecycle) {
            this.lifecycle?.removeObserver(observer)
            this.lifecycle = lifecycle
            lifecycle.addObserver(observer)
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun linkViews(view: View, view2: View) {
            unlink()
            linked = view2
            // A touch on the second view is taken (dropped) while the first is disabled.
            view2.setOnTouchListener { _, _ -> !view.isEnabled }
        }

        private fun unlink() {
            linked?.setOnTouchListener(null)
            linked = null
        }
    }
}
