/*
 * Full-screen guide dialog that highlights a view and shows an HTML tip next to it. showTip
 * enables highlighting, hands the target view to the base dialog's init and styles the
 * description. Once layout is ready, onLayoutReady moves the description relative to the
 * highlight, using sizes that exist only after measuring.
 */
package com.liulishuo.lingodarwin.exercise.sr.view

import android.content.Context
import android.view.Gravity
import android.view.View
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog2

class GuideTipDialog(context: Context) : BaseDialog2(context, R.style.Engzo_Dialog_Full) {
    fun showTip(view: View?, tipText: String) {
        setHighlightEnabled(true)
        // Highlighting is switched on before the base init receives the view.
        super.init(view)
        descView.gravity = Gravity.START
        descView.setBackgroundResource(R.drawable.bg_tips_down_center)
        descView.text = HtmlUtils.fromHtml(tipText)
    }

    override fun onLayoutReady() {
        val highLightY = guideView.highLightY
        val highLightView = guideView.highLightView
        // Moves up from the highlight's Y by the highlighted view's height plus 70dp.
        descView.translationY = (highLightY - highLightView.height - DensityUtil.dip2px(context, 70f)).toFloat()
        // Centres the description horizontally on the highlight. Example: highLightX 100,
        // highlight width 200 and description width 120 give 100+40=140.
        descView.translationX = (guideView.highLightX + (highLightView.width - descView.width) / 2).toFloat()
    }

    override fun isCancelable(): Boolean = true
}
