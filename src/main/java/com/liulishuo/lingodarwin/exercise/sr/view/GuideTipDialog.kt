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
        super.init(view)
        mDescView.gravity = Gravity.START
        mDescView.setBackgroundResource(R.drawable.bg_tips_down_center)
        mDescView.text = HtmlUtils.fromHtml(tipText)
    }

    /**
     * Places the description 70dp above the highlight's Y minus its height, centred horizontally.
     * A 200px highlight and 120px description give a 40px offset from highLightX.
     */
    override fun onLayoutReady() {
        val highLightY = mGuideView.highLightY
        val highLightView = mGuideView.highLightView
        mDescView.translationY = (highLightY - highLightView.height - DensityUtil.dip2px(context, 70f)).toFloat()
        mDescView.translationX = mGuideView.highLightX + (highLightView.width - mDescView.width) / 2
    }

    override fun isCancelable(): Boolean = true
}
