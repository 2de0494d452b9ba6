/*
 * Chains up to two animation sections and tells listeners when the chain starts and ends. play
 * runs firstAnimation, but nothing advances after that on its own: whoever runs each section must
 * call onFirstAnimationFinished, then onSecondAnimationFinished. A missing runnable is skipped by
 * going straight to the next finish step. onSecondAnimationFinished resets type, step, tags and
 * runnables before firing onAnimationEnd.
 */
package com.liulishuo.overlord.corecourse.animation

import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger

/**
 * 动画播放控制器，处理流程串联、播放的功能
 * 把动画串联的代码放在这个帮助类里。
 * 现在是两个环节。
 */
class AnimationController {

    var type = TYPE_NONE
    var step = 0
    var firstTag: String? = null
    var secondTag: String? = null

    var firstAnimation: Runnable? = null
    var secondAnimation: Runnable? = null

    /**
     * Listeners are kept in registration order. Adding one twice means it is called twice, and
     * remove drops only the first match.
     */
    private val listeners = ArrayList<AnimationListener>()

    /**
     * 添加动画播放监听器
     */
    fun addAnimationListener(listener: AnimationListener) {
        CoreCourseLogger.logInfo(this, "[addAnimationListener] %s", listener)
        listeners.add(listener)
    }

    /**
     * 移除动画播放监听器
     */
    fun removeAnimationListener(listener: AnimationListener) {
        CoreCourseLogger.logInfo(this, "[removeAnimationListener] %s", listener)
        listeners.remove(listener)
    }


    /**
     * 播放动画
     */
    fun play() {
        if (firstAnimation != null) {
            CoreCourseLogger.logInfo(this, "start playing animation")

            // 动画开始回调，先拷到临时list中处理回调，主要防止回调中对listeners的修改
            val listenersTemp = ArrayList<AnimationListener>()
            listenersTemp.addAll(listeners)
            listenersTemp.forEach { it.onAnimationStart() }

            // The runnable, or its owner, must call onFirstAnimationFinished when the section
            // ends.
            firstAnimation?.run()
        } else {
            CoreCourseLogger.logError(this, "start playing animation, but runnable is null")
            // With no first runnable, onAnimationStart never fires, but onAnimationEnd still does
            // through the finish chain.
            onFirstAnimationFinished()
        }
    }

    fun onFirstAnimationFinished() {
        CoreCourseLogger.logInfo(this, "first animation finished")
        if (secondAnimation != null) {
            // This section must likewise end with a call to onSecondAnimationFinished.
            secondAnimation?.run()
        } else {
            CoreCourseLogger.logInfo(this, "no second section animation")
            onSecondAnimationFinished()
        }
    }

    fun onSecondAnimationFinished() {
        CoreCourseLogger.logInfo(this, "second animation finished")
        // Resetting before the callbacks lets a listener set up and play a new chain without it
        // being wiped.
        reset()

        // 动画结束回调，先拷到临时list中处理回调，主要防止回调中对listeners的修改
        val listenersTemp = ArrayList<AnimationListener>()
        listenersTemp.addAll(listeners)
        listenersTemp.forEach { it.onAnimationEnd() }
    }

    fun hasSecondSection(): Boolean {
        // This checks secondTag, not secondAnimation, so a non-empty tag returns true even with no
        // second runnable.
        return !secondTag.isNullOrEmpty()
    }

    fun reset() {
        type = TYPE_NONE
        step = 0
        firstTag = null
        secondTag = null

        firstAnimation = null
        secondAnimation = null
    }

    interface AnimationListener {
        fun onAnimationEnd()
        fun onAnimationStart()
    }

    companion object {

        /**
         * This is the value reset restores to type.
         */
        private val TYPE_NONE = 0

        /** The kinds of unlock animation a unit plays: a lesson, a part, a variation. */
        val lessonUnlockType = 1
        val partUnlockType = 2
        val variationUnlockType = 3

        var STATE_PLAYING = 1
        var STATE_SECOND = 2
        var STATE_FINISHED = 3
    }
}
