/*
 * Toolbar that inflates a fixed layout of two icon-font buttons with red-dot badges, a title and a
 * bottom line, then styles those views from XML attributes when there are any. Everything set at
 * construction can be changed later through the public setters, which write straight to the
 * exposed child views, so the toolbar keeps no state of its own beyond those views.
 */
package com.liulishuo.lingodarwin.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes

import com.liulishuo.brick.util.DisplayUtil
import com.liulishuo.lingodarwin.ui.R
import com.liulishuo.ui.widget.IconFontView

class CommonToolBar : RelativeLayout {
    val leftIcon: IconFontView
    val rightIcon: IconFontView
    val leftRedDot: View
    val rightRedDot: View
    val title: TextView
    val line: View

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        // Inflating with this as root attaches the layout's children to the toolbar, so the
        // returned view is the toolbar itself and the lookups below search its new children.
        val rootView = View.inflate(context, R.layout.common_toolbar, this)
        leftIcon = rootView.findViewById(R.id.left_icon)
        rightIcon = rootView.findViewById(R.id.right_icon)
        leftRedDot = rootView.findViewById(R.id.left_red_dot)
        rightRedDot = rootView.findViewById(R.id.right_red_dot)
        title = rootView.findViewById(R.id.title)
        line = rootView.findViewById(R.id.line)
        // The one-argument constructor passes null, so views built in code skip all of the styling
        // below and keep whatever the layout file sets, including the right icon's visibility.
        if (attributeSet != null) {
            val styleable = context.obtainStyledAttributes(
                attributeSet, R.styleable.CommonToolBar
            )

            // A missing title_text attribute yields null, which leaves the title empty.
            title.text = styleable.getString(R.styleable.CommonToolBar_title_text)
            title.setTextColor(
                styleable.getColor(
                    R.styleable.CommonToolBar_title_text_color,
                    resources.getColor(R.color.lls_fc_dft)
                )
            )

            // left icon
            val leftIconHide = styleable.getBoolean(
                R.styleable.CommonToolBar_left_icon_hide, false
            )
            val leftIconSize = styleable.getDimension(
                R.styleable.CommonToolBar_left_icon_Size, DisplayUtil.dp2px(24F).toFloat()
            )
            // INVISIBLE rather than GONE keeps the icon's space in the RelativeLayout, so
            // neighbouring views do not shift when it is hidden.
            leftIcon.visibility = if (leftIconHide) View.INVISIBLE else View.VISIBLE
            leftIcon.iconSize = leftIconSize
            val leftIconColor = styleable.getColorStateList(
                R.styleable.CommonToolBar_left_icon_color
            )
            // The icon's color is replaced only when the attribute is given, so its own default
            // survives otherwise.
            if (leftIconColor != null) {
                leftIcon.iconColor = leftIconColor
            }
            val leftIconText = styleable.getString(R.styleable.CommonToolBar_left_icon)
            // Empty or missing glyph text leaves the icon's existing normalIcon in place.
            if (!TextUtils.isEmpty(leftIconText)) {
                leftIcon.normalIcon = leftIconText
            }

            // right icon
            val rightIconHide = styleable.getBoolean(
                R.styleable.CommonToolBar_right_icon_hide, true
            )
            val rightIconSize = styleable.getDimension(
                R.styleable.CommonToolBar_right_icon_Size, DisplayUtil.dp2px(24F).toFloat()
            )
            // Unlike the left icon, the right one is hidden when right_icon_hide is absent.
            rightIcon.visibility = if (rightIconHide) View.INVISIBLE else View.VISIBLE
            rightIcon.iconSize = rightIconSize
            val rightIconColor = styleable.getColorStateList(
                R.styleable.CommonToolBar_right_icon_color
            )
            if (rightIconColor != null) {
                rightIcon.iconColor = rightIconColor
            }
            val rightIconText = styleable.getString(
                R.styleable.CommonToolBar_right_icon
            )
            if (!TextUtils.isEmpty(rightIconText)) {
                rightIcon.normalIcon = rightIconText
            }

            // line
            val lineHide = styleable.getBoolean(R.styleable.CommonToolBar_line_hide, false)
            line.visibility = if (lineHide) View.INVISIBLE else View.VISIBLE
            line.setBackgroundColor(
                styleable.getColor(
                    R.styleable.CommonToolBar_line_color,
                    resources.getColor(R.color.lls_gray_2)
                )
            )
            // Recycling comes after every read above because the typed array must not be used once
            // it is recycled.
            styleable.recycle()
        }
    }

    /**
     * The red dots switch between VISIBLE and GONE, so a hidden dot takes no space, whereas the
     * icons and line use INVISIBLE; the getter reports true only for VISIBLE.
     */
    var leftRedDotVisible: Boolean
        get() = leftRedDot.visibility == View.VISIBLE
        set(value) {
            leftRedDot.visibility = if (value) View.VISIBLE else View.GONE
        }

    fun setRightRedDotVisible(show: Boolean) {
        rightRedDot.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setTitle(@StringRes titleId: Int) {
        title.setText(titleId)
    }

    fun setTitle(title: String) {
        this.title.text = title
    }

    fun setTitleColorRes(@ColorRes colorId: Int) {
        title.setTextColor(resources.getColor(colorId))
    }

    fun setLeftIconColorRes(@ColorRes colorId: Int) {
        leftIcon.setIconColor(resources.getColor(colorId))
    }

    fun setRightIconColorRes(@ColorRes colorId: Int) {
        rightIcon.setIconColor(resources.getColor(colorId))
    }

    fun setTitleColor(@ColorInt color: Int) {
        title.setTextColor(color)
    }

    fun setLeftIconColor(@ColorInt color: Int) {
        leftIcon.setIconColor(color)
    }

    fun setRightIconColor(@ColorInt color: Int) {
        rightIcon.setIconColor(color)
    }

    /**
     * Hiding uses INVISIBLE, as the line_hide attribute does, so the layout keeps the line's
     * space.
     */
    fun setLineVisible(show: Boolean) {
        line.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }
}
