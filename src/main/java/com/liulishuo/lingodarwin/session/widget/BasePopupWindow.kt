/*
 * A base class for full-width popup windows that inflates a layout resource into the content view.
 * The window is shown focusable, unclipped, with a transparent background and a dialog animation
 * style. Subclasses reach child views through lazy lookups, and showing at a location also dims
 * what lies behind.
 */
package com.liulishuo.lingodarwin.session.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.ui.widget.dimBehind

open class BasePopupWindow(private val context: Context, @LayoutRes private val layoutId: Int, private val windowHeight: Int) : PopupWindow(context) {

    private lateinit var popView: View

    init {
        // popView is lateinit, so inflation must come before setupWindow reads it as the content
        // view.
        init(context)
        setupWindow()
    }

    private fun init(context: Context) {
        popView = LayoutInflater.from(context).inflate(layoutId, null)
    }

    private fun setupWindow() {
        isClippingEnabled = false
        contentView = popView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = windowHeight
        isFocusable = true
        animationStyle = SessionResources.StyleRes.DialogAnim
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, SessionResources.ColorRes2.transparent)))
    }

    protected fun <T : View> findView(@IdRes id: Int): Lazy<T> {
        // The lookup runs on first access, so subclasses can declare these as properties during
        // construction.
        return lazy { popView.findViewById<T>(id) }
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        // Dimming comes after super so that the popup is already showing when the background is
        // dimmed.
        dimBehind()
    }
}
