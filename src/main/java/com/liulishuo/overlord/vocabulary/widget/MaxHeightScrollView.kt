/*
 * A ScrollView that caps its own measured height at the pixel size given by the maxHeight
 * attribute and otherwise measures like a plain ScrollView. Every constructor ends in the
 * three-argument one, which reads the cap through loadAttributes before any measure pass can use
 * it.
 */
package com.liulishuo.overlord.vocabulary.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.liulishuo.overlord.vocabulary.R

class MaxHeightScrollView : ScrollView {
    /**
     * A value of -1 means no cap. It stays -1 when the view is built without attributes or the
     * attribute is not set.
     */
    private var mMaxHeight = -1

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        loadAttributes(context, attrs, defStyle)
    }

    private fun loadAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        if (attrs != null) {
            // The styled attributes array is recycled right after the one read, so it must not be
            // used after that point.
            val a = context.theme.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView, defStyle, 0)
            mMaxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight, -1)
            a.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (mMaxHeight == -1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
            var newHeightMeasureSpec = heightMeasureSpec
            // The view only ever shrinks the height. For example, if the parent offers 800px and
            // the cap is 500, the spec becomes AT_MOST 500. If the parent offers 300, the original
            // spec and its mode are kept.
            if (heightSpecSize > mMaxHeight) {
                newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST)
            }
            super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
        }
    }
}
