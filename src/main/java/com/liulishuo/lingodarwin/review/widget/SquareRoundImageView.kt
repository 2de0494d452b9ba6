package com.liulishuo.lingodarwin.review.widget

import android.content.Context
import android.util.AttributeSet
import com.liulishuo.ui.widget.RoundImageView

/**
 * Height comes from the width spec, so only the width matters and the layout height has no effect.
 */
class SquareRoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RoundImageView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measure the height with the width spec to keep the view square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
