/*
 * Guide dialog that highlights a view and places an HTML description above it, centred on the
 * highlight. init sets up the highlight and the text. onLayoutReady then moves descView, and must
 * run after measuring because the offsets use descView's own height and width. scrollView reaches
 * the base class through getScrollView.
 */
package com.liulishuo.lingodarwin.roadmap.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.roadmap.R
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog2
import com.liulishuo.lingodarwin.ui.util.StatusBarUtil

class SkipGuideDialog(context: Context, private val scrollView: View) :
    BaseDialog2(context, com.liulishuo.lingodarwin.roadmap.R.style.NCC_Guide_Dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            StatusBarUtil.setup(this)
        }
    }

    override fun init(view: View) {
        super.showHighlight(view, false)
        // The 180dp cap makes long text wrap, which sets the height used in onLayoutReady.
        descView.maxWidth = DensityUtil.dip2px(context, 180f)
        descView.gravity = Gravity.START
        descView.text = HtmlUtils.fromHtml(context.getString(R.string.road_map_skip_basic_guide_text))
    }

    override fun onLayoutReady() {
        // Example: highLightY 400, descView height 100 and 5dp at density 2 (10px) give
        // translationY 290, so the text ends just above the highlight.
        descView.translationY =
            guideView.highLightY.toFloat() - descView.height - DensityUtil.dip2px(context, 5f)
        val highlightCenterX = guideView.highLightX + guideView.highLightView.measuredWidth / 2
        // Subtracting half its own width centres the text on the highlight: a highlight at x 100
        // that is 80 wide has centre 140, and 200-wide text gets translationX 40.
        descView.translationX =
            highlightCenterX.toFloat() - descView.measuredWidth / 2
    }

    override fun getScrollView(): View? {
        return this.scrollView
    }

    override fun isCancelable(): Boolean {
        return true
    }
}
