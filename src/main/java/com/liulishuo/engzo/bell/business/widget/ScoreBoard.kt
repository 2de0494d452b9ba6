/*
 * A progress bar whose progress drawable is a ProgressDotsDrawable sized to max + 1 and updated on
 * every setMax and setProgress call.
 */
package com.liulishuo.engzo.bell.business.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class ScoreBoard : ProgressBar {

    // Values set by the super constructor before the drawable exists
    private var pendingMax : Int = 0
    private var pendingProgress: Int = 0

    private val segmentDrawable = ProgressDotsDrawable()

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
        defStyleAttr) {
        init()
    }

    fun init() {
        progressDrawable = segmentDrawable
        segmentDrawable?.setLength(pendingMax + 1)
        segmentDrawable?.setProgress(pendingProgress)
    }

    override fun setMax(max: Int) {
        super.setMax(max)
        // The super constructor calls this before the field initializer runs, so the drawable is
        // still null here and the value is saved for init.
        if (null == segmentDrawable) {
            pendingMax = max
        }
        segmentDrawable?.setLength(max + 1)
    }

    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        if (null == segmentDrawable) {
            pendingProgress = progress
        }
        segmentDrawable?.setProgress(progress)
    }

    /**
     * Max 4 gives 2; max 5 gives 3.
     */
    val middle: Int
        get() = (max + 1) / 2
}
