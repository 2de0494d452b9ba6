/*
 * Lets the user drag a view sideways with a tilt, then treats the gesture as a click, springs the
 * view back, or flings it off to the right or left. ACTION_DOWN records the view's start position
 * and sizes, which move and up then read, so a gesture must begin with a down event to be measured
 * correctly. Progress and outcomes go to an optional FlingListener, and down, move and up return
 * true to keep receiving the gesture.
 */
package com.liulishuo.lingodarwin.exercise.match.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import kotlin.math.abs

class FlingTouchListener : View.OnTouchListener {

    /**
     * Snapshot taken on ACTION_DOWN; touchStartX is view-local while moves use raw screen
     * coordinates.
     */
    private var originX: Float = 0F
    private var originY: Float = 0F
    private var touchStartX: Float = 0F
    private var parentWidth: Int = 0
    private var viewWidth: Int = 0

    /**
     * Degrees of tilt when the view has moved half its width, as computeRotation shows.
     */
    private var rotationFactor = 15F
    private var flingListener: FlingListener? = null

    fun setFlingListener(flingListener: FlingListener) {
        this.flingListener = flingListener
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> return onTouchDown(v, event)
            MotionEvent.ACTION_UP -> return onTouchUp(v, event)
            MotionEvent.ACTION_MOVE -> return onTouchMove(v, event)
            else -> return false
        }
    }

    private fun onTouchDown(view: View, event: MotionEvent): Boolean {
        this.originX = view.x
        this.originY = view.y
        this.touchStartX = event.x
        this.parentWidth = (view.parent as ViewGroup).width
        this.viewWidth = view.width

        return true
    }

    private fun onTouchUp(view: View, event: MotionEvent): Boolean {
        settle(view, event)
        return true
    }

    private fun onTouchMove(view: View, event: MotionEvent): Boolean {
        moveView(view, event)
        return true
    }

    /**
     * ratio is 1 at half a width right and -1 at half left; with viewWidth 400, a 100px move gives
     * 0.5.
     */
    private fun moveView(view: View, event: MotionEvent) {
        view.x = event.rawX - touchStartX
        view.rotation = computeRotation(view.x - originX)

        val ratio = (view.x - originX) / (viewWidth / 2)
        flingListener?.onDrag(ratio)
    }

    /**
     * Linear in distance: viewWidth 400 and distance 200 give 2*15*200/400 = 15 degrees.
     */
    private fun computeRotation(distance: Float): Float {
        return 2 * rotationFactor * distance / viewWidth
    }

    /**
     * Checked in order: within touch slop is a click, within half the width snaps back, otherwise
     * flings by direction. With viewWidth 400 and slop 16, a 10px move clicks, 150px returns, and
     * 250px right flings right.
     */
    private fun settle(view: View, event: MotionEvent) {
        if (abs(view.x - originX) <= ViewConfiguration.get(view.context).scaledTouchSlop) {
            view.performClick()
            flingListener?.onClick()
        } else if (abs(view.x - originX) <= viewWidth / 2) {
            returnToOrigin(view)
        } else if (view.x >= originX) {
            // Targets lie 1.5 widths away so the view leaves its parent, and the listener fires
            // only after the animation ends.
            animateTo(view, (parentWidth * 1.5).toFloat(), Runnable {
                flingListener?.onSwipeRight()
            })
        } else {
            animateTo(view, (viewWidth * -1.5).toFloat(), Runnable {
                flingListener?.onSwipeLeft()
            })
        }
    }

    /**
     * Clearing the listener drops an end callback left on the animator by an earlier fling;
     * onDrag(0) reports the reset.
     */
    private fun returnToOrigin(view: View) {
        view.animate()
            .setDuration(200)
            .setInterpolator(OvershootInterpolator(1.5f))
            .x(originX)
            .setListener(null)
            .rotation(0F)

        flingListener?.onDrag(0F)
    }

    private fun animateTo(view: View, targetX: Float, endAction: Runnable) {
        view.animate()
            .setDuration(100)
            .setInterpolator(AccelerateInterpolator(1.5f))
            .x(targetX)
            .rotation(computeRotation(targetX - originX))
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    endAction.run()
                }
            })
    }

    interface FlingListener {
        fun onDrag(ratio: Float)
        fun onSwipeLeft()
        fun onSwipeRight()
        fun onClick()
    }
}
