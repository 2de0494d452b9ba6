/*
 * A frame layout holding an icon and a title inflated from its layout. show sets both from
 * resources and reveals the title, while hide only collapses the title.
 */
package com.liulishuo.lingodarwin.session.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.liulishuo.lingodarwin.session.SessionResources

class RejoinderFloatButton
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var iconView: ImageView

    private var titleView: TextView

    init {
        // Inflating with this as root makes the icon and title children of this button, so the
        // lookups below find them.
        View.inflate(context, SessionResources.LayoutRes2.rejoinder_float_button_layout, this)
        iconView = findViewById(SessionResources.ResourceIds.icon)
        titleView = findViewById(SessionResources.ResourceIds.title)
    }

    fun show(@DrawableRes res: Int, @StringRes text: Int) {
        iconView.setImageResource(res)
        titleView.setText(text)
        titleView.visibility = View.VISIBLE
    }

    fun hide() {
        // The icon stays visible and keeps its last image; only the title leaves the layout.
        titleView.visibility = View.GONE
    }
}
