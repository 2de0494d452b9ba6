/*
 * A settings-style row that inflates a layout holding a name text with a left icon, a summary text
 * that can end in a right arrow, a prefix text shown before the summary, and a red dot. The init
 * block reads each styled attribute once and feeds it through the same public setters that callers
 * use later, so XML and code set up the row the same way. Several setters write the same text
 * color, so their order in init decides which color wins.
 */
package com.liulishuo.lingodarwin.profile.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.liulishuo.lingodarwin.profile.ProfileResources
import com.liulishuo.lingodarwin.ui.util.getColor
import com.liulishuo.lingodarwin.ui.util.setLeftDrawable
import com.liulishuo.lingodarwin.ui.util.setLeftDrawableRes
import com.liulishuo.lingodarwin.ui.util.setRightDrawable
import com.liulishuo.lingodarwin.ui.util.setRightDrawableRes
import kotlinx.android.synthetic.main.profile_view_forword.view.*

class ForwardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, ProfileResources.LayoutResources.profile_view_forword, this)
        // Unset attributes fall back to the defaults given in each call: no red dot, arrow shown,
        // enabled, gray dark summary and prefix colors, and prefix hidden. Unset strings and an
        // unset icon come back as null.
        context.obtainStyledAttributes(attrs, ProfileResources.StyleableResources.ForwardView).apply {
            setIcon(getDrawable(ProfileResources.StyleableResources.ForwardView_fv_icon))
            setName(getString(ProfileResources.StyleableResources.ForwardView_fv_name))
            // This runs before setEnable below, so the name color from setEnable replaces any text
            // color this appearance carries.
            setNameTextStyle(getResourceId(ProfileResources.StyleableResources.ForwardView_fv_name_text_style, ProfileResources.StyleResources.OL_Fs_SystemRegular_Body2_Black))
            setSummary(getString(ProfileResources.StyleableResources.ForwardView_fv_summary))
            setSummaryPre(getString(ProfileResources.StyleableResources.ForwardView_fv_summary_pre))
            setShowRedDot(getBoolean(ProfileResources.StyleableResources.ForwardView_fv_show_red_dot, false))
            setShowArrow(getBoolean(ProfileResources.StyleableResources.ForwardView_fv_show_arrow, true))
            setEnable(getBoolean(ProfileResources.StyleableResources.ForwardView_fv_enable, true))
            // This overwrites the summary color that setEnable just chose. For a row built from
            // XML with fv_enable false, the summary shows fv_summary_color or gray dark, not gray
            // light, and only the name turns gray light.
            setSummaryTextColor(getColor(ProfileResources.StyleableResources.ForwardView_fv_summary_color, ContextCompat.getColor(context, ProfileResources.ColorRes2.gray_dark)))
            // This is applied after the summary color, so a text color inside this style, if it
            // has one, replaces the color set on the line above.
            setSummaryTextStyle(getResourceId(ProfileResources.StyleableResources.ForwardView_fv_summary_text_style, ProfileResources.StyleResources.OL_Fs_GilroyMedium_Title4))
            setSummaryPreTextColor(getColor(ProfileResources.StyleableResources.ForwardView_fv_summary_pre_color, ContextCompat.getColor(context, ProfileResources.ColorRes2.gray_dark)))
            setShowSummaryPre(getBoolean(ProfileResources.StyleableResources.ForwardView_fv_show_summary_pre, false))
        }.recycle()
    }

    // Changes isEnabled and recolors only the name and summary, while the prefix and icon keep
    // their look. A later call replaces any color given through setSummaryTextColor.
    fun setEnable(enable: Boolean) {
        isEnabled = enable
        if (enable) {
            tvForwardName.setTextColor(getColor(ProfileResources.ColorRes2.ol_ft_black))
            tvForwardSummary.setTextColor(getColor(ProfileResources.ColorRes2.ol_ft_gray_dark))
        } else {
            tvForwardName.setTextColor(getColor(ProfileResources.ColorRes2.ol_ft_gray_light))
            tvForwardSummary.setTextColor(getColor(ProfileResources.ColorRes2.ol_ft_gray_light))
        }
    }

    fun setIcon(drawable: Drawable?) {
        tvForwardName.setLeftDrawable(drawable)
    }

    fun setIcon(@DrawableRes iconRes: Int) {
        tvForwardName.setLeftDrawableRes(iconRes)
    }

    // GONE rather than INVISIBLE, so a hidden dot gives up its space in the layout.
    fun setShowRedDot(show: Boolean) {
        vRedDot.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setName(name: String?) {
        tvForwardName.text = name
    }

    fun setName(@StringRes nameRes: Int) {
        tvForwardName.setText(nameRes)
    }

    fun setNameTextStyle(@StyleRes textStyle: Int) {
        TextViewCompat.setTextAppearance(tvForwardName, textStyle)
    }

    fun setSummary(summary: String?) {
        tvForwardSummary.text = summary
    }

    fun setSummaryTextColor(@ColorInt color: Int) {
        tvForwardSummary.setTextColor(color)
    }

    fun setSummaryTextStyle(@StyleRes textStyle: Int) {
        TextViewCompat.setTextAppearance(tvForwardSummary, textStyle)
    }

    fun setSummaryPre(summary: String?) {
        tvForwardSummaryPre.text = summary
    }

    fun setSummaryPreTextColor(@ColorInt color: Int) {
        tvForwardSummaryPre.setTextColor(color)
    }

    // Visibility is kept apart from the prefix text, so a prefix set through setSummaryPre stays
    // hidden until this is called with true.
    fun setShowSummaryPre(show: Boolean) {
        tvForwardSummaryPre.visibility = if (show) View.VISIBLE else View.GONE
    }

    // The arrow is the right drawable of the summary text, and passing null removes it.
    fun setShowArrow(show: Boolean) {
        if (show) {
            tvForwardSummary.setRightDrawableRes(ProfileResources.DrawableRes2.ui_ic_arrow_right_gray)
        } else {
            tvForwardSummary.setRightDrawable(null)
        }
    }

    fun setOnLongClick(listener: OnLongClickListener?) {
        setOnLongClickListener(listener)
    }
}
