/*
 * A ProgressBar that keeps its progress, max and key points in an IntervalProgressDrawable, which
 * getProgressDrawable creates and installs on first use. Each override and helper forwards to that
 * drawable, so progress is written and read there rather than through ProgressBar's own value.
 */
package com.liulishuo.engzo.bell.business.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * 实现了显示关键点的功能
 */
class IntervalProgressBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr) {

    /**
     * Skips the base class, so the value lives only in the drawable; getProgress reads it back
     * from there.
     */
    override fun setProgress(progress: Int) {
        progressDrawable.setProgressAnimated(progress)
    }

    fun animateToProgress(progress: Int, animated: Boolean, callback: (() -> Unit)?) {
        progressDrawable.setProgressAnimated(progress, animated, callback)
    }

    fun setKeyPoints(keyPoints: List<KeyPointItem>) {
        progressDrawable.keyPoints = keyPoints
    }

    fun setIntervalRange(position: Int, status: Int) {
        progressDrawable.updateKeyPointStatus(position, status)
    }

    /**
     * Sets max on both the base class and the drawable so they share one range.
     */
    override fun setMax(max: Int) {
        super.setMax(max)
        progressDrawable.max = max
    }

    override fun getProgressDrawable(): IntervalProgressDrawable {
        return run {
            // The first call builds the drawable, caches it and installs it on the bar; later
            // calls return the cached one.
            intervalProgressDrawable ?: IntervalProgressDrawable().apply {
                intervalProgressDrawable = this
                setProgressDrawable(this)
            }
        }
    }

    override fun getProgress() = progressDrawable.progress

    private var intervalProgressDrawable: IntervalProgressDrawable? = null
}
