/*
 * Decides whether to show the bot guide dialog or refresh the host page, using reload state and
 * the bot model from the fragment's view model. The checks run later on the layout's message
 * queue, so they see state at that time, not at invocation; each guide callback reports a UMS
 * action carrying the bot's target URL.
 */
package com.liulishuo.overlord.learning.home.mode.course

import android.widget.LinearLayout
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.center.util.openUrl
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.overlord.learning.LearningLogger
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.home.LearningHomeFragment
import com.liulishuo.overlord.learning.home.dialog.BotGuideDialog

// Shows the bot guide once the guide layout is laid out; otherwise refreshes the host page.
internal class PtGuideCheck(
    private val fragment: CourseFragment
) : () -> Unit {
    override fun invoke() {
        // fragment.view!! throws if the view is gone, and a missing llPTGuide falls through to the
        // refresh branch.
        val layout = fragment.view!!.findViewById<LinearLayout>(R.id.llPTGuide)
        if (layout != null) {
            layout.post {
                // While a reload is in progress the check ends with neither a dialog nor a
                // refresh.
                if (fragment.viewModel.isReloading.value == true) {
                    return@post
                }
                val homeFragment = fragment.parentFragment as? LearningHomeFragment
                // Goes on only if the parent is not a LearningHomeFragment or reports the free
                // page, and then only while the guide is shown.
                if (homeFragment != null && !homeFragment.isFreePage()) {
                    return@post
                }
                val guideLayout = fragment.view!!.findViewById<LinearLayout>(R.id.llPTGuide)
                if (guideLayout != null && !guideLayout.isShown) {
                    return@post
                }
                // A null bot model also ends the check with nothing done.
                fragment.viewModel.botModel.value?.run {
                    if (isShow) {
                        LearningLogger.d("CourseFragment", "bot guide show if need")
                        BotGuideDialog.show(
                            this,
                            fragment.childFragmentManager,
                            fragment.view!!.findViewById<LinearLayout>(R.id.llPTGuide),
                            {
                                fragment.doUmsAction("show_bot_guide", "uri" to targetUrl)
                            },
                            {
                                fragment.doUmsAction("skip_bot_guide", "uri" to targetUrl)
                            },
                            {
                                // DMP gets 0 for a missing resource or strategy id, then the guide
                                // is hidden and the target URL is opened.
                                fragment.doUmsAction("click_bot_guide", "uri" to targetUrl)
                                DmpClient.reportClick(boxId, resourceId ?: 0, strategyId ?: 0)
                                makeGone(fragment.view!!.findViewById<LinearLayout>(R.id.llPTGuide))
                                targetUrl.openUrl(fragment.requireContext())
                            }
                        )
                    } else {
                        fragment.refreshHostPage()
                    }
                }
            }
        } else {
            fragment.refreshHostPage()
        }
    }
}
