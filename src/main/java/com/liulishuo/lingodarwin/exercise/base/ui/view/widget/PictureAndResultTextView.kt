/*
 * Inflates a fixed layout into itself and, when the nested_layout_id attribute names another
 * layout, inflates that one into the sentence_root container.
 */
package com.liulishuo.lingodarwin.exercise.base.ui.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.lingodarwin.exercise.R

class PictureAndResultTextView(context: Context, attr: AttributeSet?) :
    ConstraintLayout(context, attr) {

    val sentenceRoot: ViewGroup

    init {
        View.inflate(context, R.layout.view_picture_and_result_text, this)
        sentenceRoot = findViewById(R.id.sentence_root)
        val tpy = context.obtainStyledAttributes(attr, R.styleable.PictureAndResultTextView)
        try {
            val layoutId = tpy.getResourceId(
                R.styleable.PictureAndResultTextView_nested_layout_id, 0
            )
            // A resource id of 0 means the attribute was not set, so nothing is nested.
            if (0 != layoutId) {
                View.inflate(context, layoutId, sentenceRoot)
            }
        } finally {
            // Recycled in finally so the TypedArray is returned even if inflation throws.
            tpy.recycle()
        }
    }
}
