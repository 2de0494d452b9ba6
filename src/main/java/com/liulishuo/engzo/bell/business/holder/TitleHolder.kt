/*
 * Binds the study plan header. On the first bind on API 23 and above, it pads the header down by
 * the status bar height. It wires the medal view to log a ums action and open the medal share web
 * view. It then picks the medal, logo and header background from the data's state. In debug
 * builds, a long press on the medal clears stored dialog and share keys.
 */
package com.liulishuo.engzo.bell.business.holder

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updatePadding
import com.airbnb.lottie.LottieDrawable
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.adapter.BellStudyPlanAdapter.ItemData
import com.liulishuo.engzo.bell.business.adapter.BellStudyPlanAdapter.ItemHolder
import com.liulishuo.engzo.bell.business.adapter.BellStudyPlanAdapter.PlanTitleData
import com.liulishuo.engzo.bell.business.common.animateWith
import com.liulishuo.engzo.bell.business.util.MedalShareHelper
import com.liulishuo.lingodarwin.center.config.AppConfig
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.engzo.bell.core.storage.BellPreferences
import kotlinx.android.synthetic.main.holder_bell_study_plan_title.view.*

class TitleHolder(inflater: LayoutInflater, parent: ViewGroup) : ItemHolder {

    private val contentView = inflater.inflate(R.layout.holder_bell_study_plan_title, parent, false)
    override val view: View
        get() = contentView

    // Makes the status-bar padding run only on the first bind of this holder. Below API 23 it
    // stays false and no padding is applied.
    private var bannerApplied=false

    // Debug only: clears the stored medal/share state so it can be shown again
    private object DebugLongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View?): Boolean {
            BellPreferences.remove("last_shown_finish_today_task_dialog")
            BellPreferences.remove("key_last_share_success_time")
            BellPreferences.remove("key_has_shown_share_tip")
            return true
        }
    }

    override fun bind(viewData: ItemData) {
        val tdata = viewData as PlanTitleData
        if(!bannerApplied&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentView.bellPlan.updatePadding(
                top = ScreenHelper.statusBarHeight()
            )
            bannerApplied=true
        }
        // Replaced on each bind and captures that bind's data. shareSuccessToday is read when the
        // click happens, so it reflects shares made after the bind. with_guide is "1" only when
        // the clicked view has a tag under R.id.bell_click_from_tip.
        contentView.bellGoal.setOnClickListener {
            val shareSuccessToday = tdata.commonViewModel.shareSuccessToday()
            val withGuide = it.getTag(R.id.bell_click_from_tip) != null
            tdata.ums.doUmsAction(
                "click_medal",
                Pair("shared_today", if (shareSuccessToday) "1" else "0"),
                Pair("with_guide", if (withGuide) "1" else "0")
            )
            MedalShareHelper.openWebView(contentView.context, true, shareSuccessToday)
            BehaviorTracker.trackClick(it)
        }
        // The long-click listener is only ever set, never cleared, and only in debug builds.
        if (AppConfig.isDebug()) {
            contentView.bellGoal.setOnLongClickListener(DebugLongClickListener)

        }
        // Any state other than 1 or 2 leaves the medal, logo and background as the previous bind
        // left them.
        when (tdata.state) {
            2 -> {
                contentView.bellGoal.visibility = View.INVISIBLE
                contentView.bellGoal.pauseAnimation()
                contentView.bellLogo.setImageResource(R.drawable.bg_bell_incomplete)
                contentView.bellPlanHeadBg.visibility=View.GONE


            }
            1 -> {
                contentView.bellGoal.visibility = View.VISIBLE
                val shareOnceToday = tdata.commonViewModel.shareSuccessToday()
                if (shareOnceToday) {
                    // Stops a looping swing started by an earlier bind before switching files.
                    // Progress 1f then shows the winged medal's last frame as a still image.
                    contentView.bellGoal.cancelAnimation()
                    contentView.bellGoal.setAnimation("anim/bell_medal_with_wings.json")
                    contentView.bellGoal.progress = 1f
                } else {
                    // Set before starting the swing so it loops until a later bind cancels it.
                    contentView.bellGoal.repeatCount = LottieDrawable.INFINITE
                    contentView.bellGoal.animateWith("anim/bell_medal_swing.json")
                }
                contentView.bellLogo.setImageResource(R.drawable.bg_bell_complete)
                contentView.bellPlanHeadBg.visibility=View.VISIBLE

            }
        }


    }
}
