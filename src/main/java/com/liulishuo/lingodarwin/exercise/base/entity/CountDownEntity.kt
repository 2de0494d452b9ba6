/*
 * Drives a circular countdown view from an Android CountDownTimer that ticks every 50 ms and
 * stores the remaining time on each tick. startCountDown sets the total and the finish callback
 * and runs from the full time. stop or release cancels the timer but keeps the remaining time, and
 * resume or resumeCountDown restart from that value.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import android.os.CountDownTimer
import android.view.View
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.ui.widget.CircleCountDownView

/**
 * 题目的倒数计时器
 */
class CountDownEntity(val progressView: CircleCountDownView) {
    private var countDownTimer: CountDownTimer? = null

    private var totalTimeMillis: Long = 0

    private var currentTimeMillis: Long = 0

    private var onFinished: (() -> Unit)? = null

    /**
     * 获取剩余时间
     */
    fun getElapsedMillis(): Long {
        // Only timer ticks update this, so after stop it holds the last tick's remaining time, and
        // it stays 0 until the first tick.
        return currentTimeMillis
    }

    /**
     * 获取总时间
     */
    fun getTotalMillis(): Long {
        return totalTimeMillis
    }

    /**
     * 重置进度
     */
    fun reset() {
        progressView.setVisibility(View.VISIBLE)
        // Equal values draw the ring full; the running timer is not touched.
        progressView.updateProgress(1, 1)
    }

    /**
     * 隐藏
     */
    fun hide() {
        progressView.setVisibility(View.GONE)
    }

    /**
     * 开始倒计时
     */
    fun startCountDown(time: Long, callback: () -> Unit) {
        totalTimeMillis = time
        onFinished = callback
        progressView.updateProgress(totalTimeMillis, totalTimeMillis)
        startTimer(totalTimeMillis)
    }

    fun resumeCountDown(callback: () -> Unit) {
        onFinished = callback
        progressView.updateProgress(totalTimeMillis, currentTimeMillis)
        startTimer(currentTimeMillis)
    }

    /**
     * Keeps the callback from the last start or resume; the ring is not redrawn until the next
     * tick.
     */
    fun resume() {
        startTimer(currentTimeMillis)
    }

    /**
     * 开始计时
     */
    private fun startTimer(time: Long) {
        // Cancelling any earlier timer first keeps two timers from ticking the same view.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(time, 50) {
            override fun onTick(millisUntilFinished: Long) {
                currentTimeMillis = millisUntilFinished
                ExerciseLogger.debug(
                    TAG,
                    "totalTimeMillSecond:$totalTimeMillis , currentTimeMillSecond:$currentTimeMillis"
                )
                progressView.updateProgress(totalTimeMillis, currentTimeMillis)
            }

            override fun onFinish() {
                // The callback runs before the ring is drawn empty.
                onFinished?.invoke()
                progressView.updateProgress(totalTimeMillis, 0)
            }
        }
        countDownTimer?.start()
    }

    /**
     * 停止倒数
     */
    fun stop() {
        release()
    }

    /**
     * 释放计时器
     */
    fun release() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    companion object {
        private const val TAG = "NormalCountDownEntity"
    }
}
