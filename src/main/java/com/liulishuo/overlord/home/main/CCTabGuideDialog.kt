/*
 * Shows a one-time guide dialog that highlights an anchor view's on-screen rect, with a text and
 * rounded corners. A preference flag that defaults to true gates both show and shouldShow.
 * onDismiss clears that flag, so after the first dismissal the guide does not appear again.
 */
package com.liulishuo.overlord.home.main

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import com.liulishuo.lingodarwin.center.dialog.GuideConfig
import com.liulishuo.lingodarwin.center.dialog.ConfigGuideDialog as GuideDialog
import com.liulishuo.lingodarwin.center.util.PrefsUtil
import com.liulishuo.lingodarwin.center.util.asResDimen
import com.liulishuo.lingodarwin.ui.util.getRectInScreen
import com.liulishuo.overlord.home.HomeLogger
import com.liulishuo.overlord.home.R
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class CCTabGuideDialog : GuideDialog() {
    companion object {
        /**
         * Reads the one-time flag, which is true when nothing has been stored under that key yet.
         */
        fun isGuideNeeded(): Boolean = PrefsUtil.getInstance().getBoolean("need_show_cc_tab_guide", true)

        fun show(manager: FragmentManager?, anchor: View, onHighlightRectClick: () -> Unit) {
            // Skips when the fragment manager has already saved its state, because showing a
            // DialogFragment after that throws IllegalStateException.
            if (isGuideNeeded() && manager != null && !manager.isStateSaved) {
                CCTabGuideDialog().also {
                    // The highlight rect is read from the anchor at this moment, so the anchor
                    // must already be laid out on screen.
                    it.setConfig(
                        GuideConfig.Builder().highlightRect(anchor.getRectInScreen())
                            .text(R.string.home_cc_tab_guide)
                            .highlightRadius(8.asResDimen)
                            .onHighlightRectClick(onHighlightRectClick)
                    )
                }.show(manager, "CCTabGuide")
            }
        }
    }

    override fun shouldShow(): Boolean = isGuideNeeded()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cleared on every dismissal, whatever caused it, which makes the guide one-shot.
        PrefsUtil.getInstance().putBoolean("need_show_cc_tab_guide", false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        HomeLogger.debug("CCTabGuide", "showEliteCourseGuideDialogIfNeed")
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // When ThanosSwitch is enabled for this dialog, the view is passed to
        // ThanosFragmentDispatcher and the view it returns is used instead.
        return if (ThanosSwitch.isEnabled(this@CCTabGuideDialog)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                    this@CCTabGuideDialog,
                    ThanosConfig.timestamp(),
                    thanos_random_page_id_fragment_sakurajiang,
                    view)
        } else {
            view
        }
    }

    /**
     * Returns the largest Int as the priority used by the GuideDialog base.
     */
    override fun getPriority(): Int = Int.MAX_VALUE
}
