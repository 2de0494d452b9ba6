/*
 * A settings row that inflates a layout with a name, an optional description and a toggle switch,
 * and sets all three from the ssv attributes in init through its public setters. A change listener
 * can only be attached after construction, so the initial checked state from XML never reaches it.
 */
package com.liulishuo.lingodarwin.profile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.lingodarwin.profile.ProfileResources
import kotlinx.android.synthetic.main.profile_view_setting_switch.view.*

class SettingSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, ProfileResources.LayoutResources.profile_view_setting_switch, this)
        context.obtainStyledAttributes(attrs, ProfileResources.StyleableResources.SettingSwitchView).apply {
            setName(getString(ProfileResources.StyleableResources.SettingSwitchView_ssv_name))
            setDesc(getString(ProfileResources.StyleableResources.SettingSwitchView_ssv_desc))
            setChecked(getBoolean(ProfileResources.StyleableResources.SettingSwitchView_ssv_checked, false))
        }.recycle()
    }

    fun setName(name: String?) {
        tvName.text = name
    }

    // A null description hides tvDesc entirely, while any non-null text, even an empty one, shows
    // it.
    fun setDesc(desc: String?) {
        desc?.let {
            tvDesc.visibility = View.VISIBLE
            tvDesc.text = it
        } ?: kotlin.run {
            tvDesc.visibility = View.GONE
        }
    }

    // Once a listener is set, a state change made here calls it just as a user tap would.
    fun setChecked(checked: Boolean) {
        swtToggle.isChecked = checked
    }

    fun setOnCheckedChange(listener: CompoundButton.OnCheckedChangeListener?) {
        swtToggle.setOnCheckedChangeListener(listener)
    }
}
