package com.liulishuo.lingodarwin.session.activity

import android.view.View
import android.view.ViewTreeObserver
import com.airbnb.lottie.LottieAnimationView
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.session.model.SessionReportModel
import com.liulishuo.lingodarwin.ui.animation.AnimHelper

class GlobalLayoutListener(
    private val view: View,
    private val activity: SessionReportActivity,
    private val model: SessionReportModel
) : ViewTreeObserver.OnGlobalLayoutListener {

    // Runs once after the first layout: starts the postponed transition and the entrance animations.
    override fun onGlobalLayout() {
        // The listener removes itself before doing anything else, so later layout passes do not
        // restart the transition or replay the animations.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.supportStartPostponedEnterTransition()
        // The exp text is animated only when shouldHideExp is false for this session type.
        if (!activity.shouldHideExp(activity.sessionType)) {
            view.findViewById<View>(SessionResources.ResourceIds.session_report_exp_text).apply {
                AnimHelper.animateIn(this, activity.springSystem, 100)
            }
        }
        view.findViewById<View>(SessionResources.ResourceIds.session_report_coin_text).apply {
            AnimHelper.animateIn(this, activity.springSystem, 100)
        }
        view.findViewById<View>(SessionResources.ResourceIds.session_report_correct_rate_circle)
            .apply {
                // The circle's parent is animated, so the whole container around the correct-rate
                // circle springs in together.
                AnimHelper.animateIn(parent as View, activity.springSystem, 100)
            }
        view.findViewById<LottieAnimationView>(SessionResources.ResourceIds.session_report_lottie_view)
            .apply {
                // The asset comes from the activity's report theme and is set before playAnimation
                // runs.
                setAnimation(activity.reportTheme.lottieAsset)
                playAnimation()
            }
    }
}
