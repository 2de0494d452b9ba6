/*
 * Tappable row with a check image and a label, whose checked state is the view's selected flag;
 * each tap flips that flag, and the setSelected override swaps the image and notifies the
 * listener.
 */
package com.liulishuo.lingodarwin.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.liulishuo.lingodarwin.ui.R
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class DWCheckBox @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStype: Int = 0
) : ConstraintLayout(context, attr, defStype) {

    private val checkbox: ImageView
    private val textView: TextView

    init {
        View.inflate(context, R.layout.virtual_teacher_dislike_item_layout, this)
        checkbox = findViewById(R.id.checkbox)
        textView = findViewById(R.id.text)
        // Toggling through isSelected routes every tap into the setSelected override below before
        // the click is reported.
        setOnClickListener { v ->
            isSelected = !isSelected
            BehaviorTracker.reportClick(v)
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            checkbox.setImageResource(R.drawable.ic_multi_choice_checked)
        } else {
            checkbox.setImageResource(R.drawable.ic_multi_choice_unchecked)
        }
        // The listener fires on every call, including programmatic ones and calls that leave the
        // state unchanged.
        onCheckChangeListener?.onCheckChanged(selected)
    }

    var onCheckChangeListener: OnCheckChangeListener? = null

    interface OnCheckChangeListener {
        fun onCheckChanged(isCheck: Boolean)
    }

    fun setText(text: CharSequence) {
        textView.text = text
    }
}
