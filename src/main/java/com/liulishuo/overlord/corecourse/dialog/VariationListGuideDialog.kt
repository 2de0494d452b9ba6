/*
 * Novice guide for the variation list: it inflates a tip view with a top arrow and places it just
 * below the highlighted view. It also marks the guide as shown and logs both its display and its
 * dismissal. GuideDialog calls createGuideView to build the tip and onGuideLayout to position it
 * against the GuideView.
 */
package com.liulishuo.overlord.corecourse.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.liulishuo.brick.util.DisplayUtil
import com.liulishuo.lingodarwin.center.dialog.GuideDialog
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.widget.GuideView
import com.liulishuo.overlord.corecourse.R
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity

class VariationListGuideDialog : GuideDialog() {

    private lateinit var tipsTv: TextView

    override fun createGuideView(group: ViewGroup): View {
        val tipView = layoutInflater.inflate(R.layout.view_tips_with_top_arrow, group, false)
        initTips(tipView)
        return tipView
    }

    private fun initTips(tipView: View) {
        tipsTv = tipView.findViewById(R.id.guide_tips_text)
        tipsTv.setPadding(0, 0, DisplayUtil.dp2px(30f), 0)
        tipsTv.text = getString(R.string.cc_novice_guide_tip_in_variation)
    }

    override fun onGuideLayout(guideView: GuideView, tipView: View) {
        // Puts the tip's top at the highlight's bottom edge, raised by 7dp. For example,
        // highLightY 400 plus a height of 100, minus 7dp (21 px at density 3), gives 479.
        tipView.translationY = (guideView.highLightY + guideView.highLightView.measuredHeight - DensityUtil.dp(7)).toFloat()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The shown flag is saved when the view is created rather than on dismiss, so it stays set
        // however the guide is closed.
        KeyValueStorage.instance.putBoolean("key.cc.novice.guide.in.variation.showed", true)
        doUmsAction("show_variation_list_guide")
    }

    /**
     * The dismiss event is sent only when the host context is a BaseLMFragmentActivity; type is
     * "1" for dismiss reason 2, else "0".
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Context is read once into a local so the smart cast holds. A detached fragment has a
        // null context, and then nothing is logged.
        val ctx = context
        if (ctx is BaseLMFragmentActivity) {
            ctx.doUmsAction("dismiss_variation_list_guide", "type" to if (dismissReason == 2) "1" else "0")
        }
    }

}
