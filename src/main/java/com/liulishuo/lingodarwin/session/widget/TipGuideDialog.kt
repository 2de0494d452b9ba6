/*
 * Shows a full-screen BaseDialog2 guide with a tip bubble positioned above a highlighted view.
 * showTip stores the scroll view and initializes the dialog, and onLayoutReady then moves descView
 * using guideView's highlight coordinates.
 */
package com.liulishuo.lingodarwin.session.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.core.widget.NestedScrollView
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog2

class TipGuideDialog(context: Context) : BaseDialog2(context, SessionResources.style.Engzo_Dialog_Full) {

    private var scrollView: NestedScrollView? = null

    fun showTip(view: View?, scrollView: NestedScrollView?, tipText: String) {
        // This is set before super.init(view), so getScrollView returns it from then on.
        this.scrollView = scrollView
        super.init(view)
        descView.gravity = Gravity.START
        descView.setBackgroundResource(SessionResources.drawable.bg_tips_down_center)
        descView.text = tipText
    }

    override fun onLayoutReady() {
        val top = guideView.highLightY
        // For example, with highLightY 400, a bubble 100px high and 10dp = 30px, the bubble's top
        // lands at 270, just above the highlight.
        descView.translationY = (top - descView.height - DensityUtil.dip2px(
                context,
                10f
        )).toFloat()
        val left = guideView.highLightX
        val mark = guideView.highLightView
        // The bubble is centred on the highlight: with left 100, mark width 200 and bubble width
        // 300, the offset is 100 + (-100)/2 = 50.
        descView.translationX =
                (left + (mark.width - descView.width) / 2).toFloat()
    }

    override fun getScrollView(): View? = scrollView

    override fun isCancelable(): Boolean {
        return true
    }
}
