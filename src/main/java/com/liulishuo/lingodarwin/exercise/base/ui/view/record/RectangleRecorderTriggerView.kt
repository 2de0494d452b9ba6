/*
 * A recording-trigger button view whose label comes from the XML attribute recorder_trigger_text.
 * It shows and hides itself with scale and alpha animations. It enables or disables clicks only
 * through the inner buttonRoot container. At runtime it starts invisible and disabled. disappear
 * always disables it again, but appear never enables it, so callers must call enable separately
 * once the trigger should accept taps.
 */
package com.liulishuo.lingodarwin.exercise.base.ui.view.record

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.ui.util.safeClick

class RectangleRecorderTriggerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), CircleRecordable {

    /**
     * Container looked up from the inflated layout. Enabling, disabling and the click listener all
     * go through it, and each use is null-safe if the layout lacks that id.
     */
    private var buttonRoot: ViewGroup? = null

    init {
        val attr = context.obtainStyledAttributes(
            attrs,
            ExerciseResources.styleable.RectangleRecorderTriggerView
        )

        val recorderTriggerText = attr.getString(
            ExerciseResources.styleable.RectangleRecorderTriggerView_recorder_trigger_text
        )
        // The label string is read before recycling, because the TypedArray must not be used after
        // recycle.
        attr.recycle()

        // Passing this as the root attaches the layout to this FrameLayout and returns this view,
        // so the lookups below search its new children.
        val layout = FrameLayout.inflate(
            context,
            ExerciseResources.layout.rectangle_recorder_trigger_view_layout, this
        )

        val tv = layout.findViewById<TextView>(ExerciseResources.id.recorder_tv)
        tv.text = recorderTriggerText
        buttonRoot = layout.findViewById(ExerciseResources.id.btn_root_layout)

        // The layout editor skips this block, so previews show the view. At runtime it begins
        // transparent, invisible and disabled until appear and enable are called.
        if (!isInEditMode) {
            disappear(null, false)
            disable()
        }
    }

    override fun appear(spring: SpringSystem?, smooth: Boolean) {
        // Already visible: stop any running animation and restore full size and opacity, so a hide
        // that faded alpha without yet going invisible is undone without replaying the grow animation.
        if (this.visibility == VISIBLE) {
            animate().setListener(null).cancel()
            scaleX = 1f
            scaleY = 1f
            alpha = 1f
        } else {
            // The spring is only checked for null here. The animation itself runs on the view's
            // property animator over 300 ms.
            if (smooth && spring != null) {
                animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .setListener(object : AnimatorListenerAdapter() {
                        // The start values are applied when the animation starts, so the view
                        // jumps to 20% size and zero alpha, becomes visible, then grows to full
                        // size and opacity.
                        override fun onAnimationStart(animation: Animator) {
                            super.onAnimationStart(animation)
                            scaleX = 0.2f
                            scaleY = 0.2f
                            alpha = 0f
                            visibility = View.VISIBLE
                        }
                    })
                    .setDuration(300)
                    .start()
            } else {
                // The instant path just makes the view visible and opaque.
                visibility = View.VISIBLE
                alpha = 1f
            }
        }
    }

    override fun disappear(spring: SpringSystem?, smooth: Boolean) {
        // The fade lowers alpha to 0 and sets INVISIBLE only when it ends. appear's visible branch
        // removes this listener before cancelling, so a fade cut short by appear does not hide the
        // view afterward.
        if (smooth && spring != null) {
            animate()
                .alpha(0f)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        visibility = View.INVISIBLE
                    }
                })
                .setDuration(300)
                .start()
        } else {
            visibility = View.INVISIBLE
            alpha = 0f
        }
        // Runs immediately on both paths, even while the fade is still playing, so the button
        // stops taking clicks as soon as hiding begins.
        disable()
    }

    override fun disable() {
        buttonRoot?.isEnabled = false
    }

    override fun enable() {
        buttonRoot?.isEnabled = true
    }

    override fun setOnStartRecordClickListener(onClickListener: View.OnClickListener) {
        // The listener goes on the inner container, not on this view.
        buttonRoot?.safeClick(onClickListener)
    }

    override fun setRecordTipText(@StringRes resId: Int) {
        // The label is looked up on each call instead of being cached.
        findViewById<TextView>(ExerciseResources.id.recorder_tv)?.setText(resId)
    }
}
