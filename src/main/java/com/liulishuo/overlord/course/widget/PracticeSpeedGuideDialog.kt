/*
 * Shows a one-time guide pointing at the practice screen's setting view to explain audio speed.
 * showIfNeeded finds that view, checks the stored flag, initialises the guide on it and shows it
 * at once; canShow repeats the same check. On start the window alpha is animated from 0 to 1 over
 * 500 ms, and the animator is cancelled on destroy. On dismiss the flag is stored unless
 * dismissReason is -1, and in that case the guide can show again.
 */
package com.liulishuo.overlord.course.widget

import android.animation.ValueAnimator
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.liulishuo.lingodarwin.center.dialog.GuideDialog
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.widget.GuideView
import com.liulishuo.overlord.course.R

class PracticeSpeedGuideDialog : GuideDialog() {
    /**
     * Assigned in onStart; onDestroy reads it, so onDestroy relies on onStart having run first.
     */
    lateinit var animator: ValueAnimator

    override fun createGuideView(group: ViewGroup): View? {
        return layoutInflater.inflate(R.layout.dialog_practice_audio_speed, group, false).apply {
            findViewById<TextView>(R.id.guide_tips_text).apply {
                // A 30dp right padding keeps the tip text clear of the view's right edge.
                setPadding(0, 0, DensityUtil.dp(30), 0)
                setText(R.string.course_practice_speed_guide)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val params = window?.attributes
        // Fade the dialog window in
        animator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            duration = 500
            // Each frame writes the new alpha into the window attributes; with no window, each
            // update does nothing.
            addUpdateListener(AlphaUpdateListener(params, window))
        }
        animator.start()
    }

    private class AlphaUpdateListener(
        private val params: WindowManager.LayoutParams?,
        private val window: Window?
    ) :
        ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            animation.animatedValue.let {
                if (it is Float) {
                    params?.alpha = it
                    // The attributes are assigned back so that the window applies the changed
                    // alpha.
                    window?.attributes = params
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        animator.cancel()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Mark the guide as seen
        if (dismissReason != -1) {
            KeyValueStorage.putBoolean("key.practice.audio_play_speed_had_guide", true)
        }
    }

    override fun onGuideLayout(guideView: GuideView?, target: View?) {
        target?.translationX = 0.0f
        // The target gets no horizontal shift, and its top sits 12dp above the highlight y. With
        // highLightY 500 px at 3x density, that is 464 px.
        target?.translationY = guideView?.highLightY!! - DensityUtil.dpToPxFloat(12)
    }

    override fun canShow(): Boolean {
        return GuideHelper.isGuideNeeded()
    }

    companion object GuideHelper {
        fun isGuideNeeded(): Boolean {
            // This is the same key that onDismiss writes, so once it is stored as true the guide
            // is no longer needed.
            val hasGuide = KeyValueStorage.getBoolean("key.practice.audio_play_speed_had_guide")
            if (!hasGuide) {
                return true
            }
            return false
        }

        fun showIfNeeded(activity: FragmentActivity) {
            val view = activity.findViewById<View>(R.id.setting_view)
            // Without a setting view on screen, no guide is shown.
            if (view != null && isGuideNeeded()) {
                val guide = PracticeSpeedGuideDialog()
                guide.init(view)
                // showNow commits at once under the tag "playSpeedGuide".
                guide.showNow(activity.supportFragmentManager, "playSpeedGuide")
            }
        }
    }
}
