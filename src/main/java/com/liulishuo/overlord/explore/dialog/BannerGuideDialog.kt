/*
 * Shows a guide over a banner view, built on HighlightGuideDialog, until a preference flag records
 * that it has been shown. showGuide first checks that flag. It then inflates a guide view filled
 * from the DmpBannerModel and gives a new dialog a Builder that holds the anchor's on-screen rect
 * and the caller's callbacks. On dismissal the dialog writes the flag, so canShowGuide returns
 * false afterwards. It also asks a parent ExploreFragment, if there is one, to navigate to login.
 */
package com.liulishuo.overlord.explore.dialog

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.liulishuo.lingodarwin.center.dialog.HighlightGuideDialog
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.ui.util.getRectInScreen
import com.liulishuo.overlord.explore.DubbingLogListener
import com.liulishuo.overlord.explore.fragment.ExploreFragment
import com.liulishuo.overlord.explore.model.DmpBannerModel
import com.liulishuo.overlord.explore.utils.ExplorePreferences
import com.liulishuo.thanos.user.behavior.BehaviorTracker

/**
 * banner上的指导弹窗
 */
class BannerGuideDialog : HighlightGuideDialog() {

    /**
     * Uses the same preference check as showGuide, so both gates agree on whether the guide may
     * appear.
     */
    override fun canShow(): Boolean {
        return canShowGuide()
    }

    /**
     * Any dismissal writes the flag, including the one started by the guide button. The as? cast
     * yields null and skips navigation when the parent is not an ExploreFragment.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // 写入已展示标志
        ExplorePreferences.markBannerGuideShown()
        (parentFragment as? ExploreFragment)?.navigateToLogin()
    }

    override fun getPriority(): Int {
        return 23
    }

    companion object {
        /**
         * 是否显示指导流程
         */
        fun canShowGuide(): Boolean {
            return !ExplorePreferences.isBannerGuideShown()
        }

        /**
         * 显示指导流程
         */
        fun showGuide(
            manager: FragmentManager?,
            anchor: View,
            model: DmpBannerModel,
            onShow: () -> Unit,
            onDimClick: () -> Unit,
            onHighlightRectClick: () -> Unit
        ) {
            // Once the flag is set, nothing is built or shown.
            if (!canShowGuide()) {
                return
            }
            // With a null manager nothing is shown and the flag stays unset, so a later call can
            // still show the guide.
            if (manager != null) {
                val tips = BannerGuideDialog()
                // Inflated with no parent because the view is handed to the builder as the target
                // view instead of being attached here.
                val view = LayoutInflater.from(anchor.context).inflate(DubbingLogListener.LayoutRes2.explore_view_banner_guide, null)
                // 显示banner对象特定的引导文案
                view.findViewById<TextView>(DubbingLogListener.ExploreIds.tvGuideContent).text = HtmlUtils.fromHtml(model.content ?: "")
                view.findViewById<TextView>(DubbingLogListener.ExploreIds.btnGuide).text = model.btnTitle
                // The button runs the highlight callback, then calls dismiss, which leads to
                // onDismiss writing the shown flag.
                view.findViewById<TextView>(DubbingLogListener.ExploreIds.btnGuide).setOnClickListener {
                    onHighlightRectClick()
                    tips.dismiss()
                    BehaviorTracker.reportClick(it)
                }
                // The highlight is the anchor's screen rect taken at call time, with 8 dp corners.
                // onHighlightRectClick serves as both the tap action and the button action, so
                // both reach the same callback.
                val builder = HighlightGuideDialog.Builder()
                    .setHighlightRects(anchor.getRectInScreen())
                    .setTargetView(view)
                    .setRadius(DensityUtils.toPx(8))
                    .setStartAction(onShow)
                    .setClickAction(onDimClick)
                    .setTapAction(onHighlightRectClick)

                tips.builder = builder
                tips.show(manager, "PTGuideDialog")
            }
        }
    }
}
