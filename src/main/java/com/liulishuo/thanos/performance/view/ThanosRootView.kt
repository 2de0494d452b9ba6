/*
 * A FrameLayout that reports every draw pass for a host Activity or fragment. After dispatchDraw
 * has drawn the children, it hands itself and the host to the DrawCallback read from
 * PagePerformCollection when the view was built. Until a host is set, through the secondary
 * constructor or the internal setter, nothing is reported, and clearDrawCallback stops reports
 * from this view.
 */
package com.liulishuo.thanos.performance.view

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout
import com.liulishuo.thanos.performance.PagePerformCollection
import com.liulishuo.thanossdk.utils.ThanosSwitch

class ThanosRootView(context: Context, set: AttributeSet? = null) : FrameLayout(context, set, 0) {
    /**
     * Read once at construction, so a later change in PagePerformCollection does not reach an
     * existing view.
     */
    private var attachCallback: DrawCallback? =
        PagePerformCollection.attachCallback
    internal var host: Any? = null
        set(value) {
            validateHost(value)
            field = value
        }

    interface DrawCallback {
        fun onHostDraw(view: ThanosRootView, host: Any)
    }

    constructor(context: Context, newHost: Any) : this(context) {
        host = newHost
    }

    override fun onDraw(canvas: Canvas) {
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        host?.let {
            attachCallback?.onHostDraw(this, it)
        }
    }

    /**
     * Any Activity passes. Any other value, including null, must pass ThanosSwitch.isFragment or
     * an Exception is thrown, so a rejected value never reaches the field.
     */
    private fun validateHost(host: Any?) {
        when (host) {
            is Activity -> {
            }
            else -> {
                if (host == null || !ThanosSwitch.isFragment(host)) {
                    throw Exception("host must be activity or fragment")
                }
            }
        }
    }

    fun clearDrawCallback() {
        attachCallback = null
    }
}
