/*
 * A tile that inflates a layout with an image icon, a name text and a red dot, and reads the iev
 * attributes once in init through the same setters callers use later. Unset icon and name
 * attributes arrive as null, and the red dot defaults to hidden.
 */
package com.liulishuo.lingodarwin.profile.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.lingodarwin.profile.ProfileResources
import kotlinx.android.synthetic.main.profile_view_icon_entrance.view.*

class IconEntranceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, ProfileResources.LayoutResources.profile_view_icon_entrance, this)
        context.obtainStyledAttributes(attrs, ProfileResources.StyleableResources.IconEntranceView).apply {
            setIcon(getDrawable(ProfileResources.StyleableResources.IconEntranceView_iev_icon))
            setName(getString(ProfileResources.StyleableResources.IconEntranceView_iev_name))
            setShowRedDot(getBoolean(ProfileResources.StyleableResources.IconEntranceView_iev_show_red_dot, false))
        }.recycle()
    }

    // Sets the image of imgIcon directly, so a null drawable leaves the icon empty.
    fun setIcon(drawable: Drawable?) {
        imgIcon.setImageDrawable(drawable)
    }

    fun setIcon(@DrawableRes iconRes: Int) {
        imgIcon.setImageResource(iconRes)
    }

    // GONE rather than INVISIBLE, so a hidden dot frees its space.
    fun setShowRedDot(show: Boolean) {
        vRedDot.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setName(name: String?) {
        tvName.text = name
    }

    fun setName(@StringRes nameRes: Int) {
        tvName.setText(nameRes)
    }
}
