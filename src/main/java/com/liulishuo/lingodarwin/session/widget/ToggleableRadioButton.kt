/*
 * Radio button that can be unchecked by toggling it again.
 */
package com.liulishuo.lingodarwin.session.widget

import android.content.Context
import androidx.appcompat.widget.AppCompatRadioButton
import android.util.AttributeSet
import android.widget.RadioGroup
import kotlin.jvm.JvmOverloads

class ToggleableRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null) : AppCompatRadioButton(context, attrs) {
    override fun toggle() {
        // A checked button clears its RadioGroup's selection; outside a RadioGroup nothing
        // changes, so it stays checked.
        if (isChecked) {
            (parent as? RadioGroup)?.clearCheck()
        } else {
            isChecked = !isChecked
        }
    }
}
