/*
 * Hosts a falling-particle background on a FrameLayout, starting a FlakeAnimator on demand and
 * releasing it either on request or when the hosting activity is destroyed. The constructor adds a
 * full-width child one pixel high, which is passed to the animator together with this view's id.
 * playParticles creates and starts the animator and registers the destroy observer, bind switches
 * between playing and releasing, and releasing clears the field so a later play builds a new
 * animator.
 */
package com.liulishuo.lingodarwin.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class ParticleBgView : FrameLayout {

    var flakeParticles: FlakeAnimator? = null
        private set

    private val anchorView: View

    /**
     * Annotation-based observer that releases the animator when the activity it was added to
     * reaches ON_DESTROY.
     */
    private val destroyObserver: LifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun release() {
            releaseParticles()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        anchorView = View(context)
        addView(anchorView, LayoutParams(LayoutParams.MATCH_PARENT, 1))
    }

    /**
     * Both shorter constructors chain into the three-argument one, so every instance gets the
     * anchor child.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    fun playParticles(activity: AppCompatActivity) {
        // Later calls do nothing until releaseParticles clears the animator. The same destroy
        // observer is registered at most once per activity.
        if (flakeParticles == null) {
            flakeParticles = FlakeAnimator(activity, anchorView, id)
            flakeParticles?.play()
            activity.lifecycle.addObserver(destroyObserver)
        }
    }

    /** The background of a check-in state: particles fall while [checked], none otherwise. */
    fun bind(activity: AppCompatActivity, checked: Boolean) {
        if (checked) playParticles(activity) else releaseParticles()
    }

    fun releaseParticles() {
        // With no animator playing this changes nothing, so repeated calls only clear the field
        // again.
        flakeParticles?.release()
        flakeParticles = null
    }
}
