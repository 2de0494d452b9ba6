/*
 * Shows a novice tip over the course entrance. createGuideView inflates a tip view with a bottom
 * arrow and fills its text from HTML. onGuideLayout then moves the tip directly above the
 * highlighted area. onViewCreated stores a shown flag and logs a show event. On dismiss it logs
 * how the dialog was closed and asks a HomeCCTabFragment parent to open the home screen.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.liulishuo.brick.util.DisplayUtil
import com.liulishuo.lingodarwin.center.dialog.GuideDialog
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.ui.widget.GuideView
import com.liulishuo.overlord.corecourse.R
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity

class CCEntranceGuideDialog : GuideDialog() {
    private lateinit var tipsTv: TextView

    override fun createGuideView(group: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.view_tips_with_bottom_arrow, group, false)
        initTipsView(view)

        return view
    }

    private fun initTipsView(view: View) {
        tipsTv = view.findViewById(R.id.guide_tips_text)
        tipsTv.setPadding(0, 0, DisplayUtil.dp2px(30F), 0)
        tipsTv.text = HtmlUtils.fromHtml(getString(R.string.cc_novice_guide_tip_in_entrance))
    }

    override fun onGuideLayout(guideView: GuideView, tipView: View) {
        // Subtracting the measured height puts the tip's bottom edge at highLightY. For example,
        // highLightY 500 and a 120px tip give translationY 380. This needs the tip to be measured
        // already.
        tipView.translationY = guideView.highLightY - tipView.measuredHeight.toFloat()
    }

    override fun getPriority(): Int {
        return 31
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is written as soon as the view exists, so it stays set even if the dialog is
        // dismissed at once.
        KeyValueStorage.instance.putBoolean("key.cc.novice.guide.in.entrance.showed", true)
        doUmsAction("show_ccentrance_guide")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val ctx = context
        if (ctx is BaseLMFragmentActivity) {
            // dismissReason 2 is reported as type "1" and any other reason as "0". Nothing is
            // logged unless the context is a BaseLMFragmentActivity.
            ctx.doUmsAction("dismiss_ccentrance_guide", "type" to if (dismissReason == 2) "1" else "0")
        }

        val fragment = parentFragment
        // Home opens whatever the dismiss reason was, but only when the dialog is hosted inside a
        // HomeCCTabFragment.
        if (fragment is HomeCCTabFragment) {
            fragment.openOverlordHome()
        }
    }

}
