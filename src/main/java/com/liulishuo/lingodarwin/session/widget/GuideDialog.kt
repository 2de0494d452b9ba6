/*
 * A full-screen guide dialog that highlights a view and places a pop message bubble holding a tip
 * text just below the highlight once layout is done. setup must be called before layout, because
 * onLayoutReady reads the lateinit popMessageLayout that setup assigns.
 */
package com.liulishuo.lingodarwin.session.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.core.widget.NestedScrollView
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog2
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.ui.widget.PopMessageLayout

class GuideDialog(context: Context) : BaseDialog2(context, SessionResources.StyleRes.Engzo_Dialog_Full) {

    private var scrollView: NestedScrollView? = null

    private lateinit var popMessageLayout: PopMessageLayout

    fun setup(view: View?, sv: NestedScrollView?, tipText: String) {
        scrollView = sv
        init(view)
        descView.text = tipText
        descView.gravity = Gravity.START
        popMessageLayout = findViewById(SessionResources.ResourceIds.popup)
    }

    override fun onLayoutReady() {
        // The bubble's top is placed at the bottom edge of the highlighted view.
        val y = guideView.highLightY + guideView.highLightView.height
        popMessageLayout.translationY = y.toFloat()
        // Starting from a position where the bubble's right edge meets the highlight's left x, the
        // bubble is shifted right by the minimum anchor offset plus 15 dp, minus 10 px.
        val start = guideView.highLightX - popMessageLayout.width
        popMessageLayout.translationX = (start + popMessageLayout.minSupportAnchorOffsetX + DimensionUtils.dp2px(context, 15f) - 10).toFloat()
        popMessageLayout.setArrowOffset(popMessageLayout.width - popMessageLayout.minSupportAnchorOffsetX)
    }

    override fun getScrollView(): View? = scrollView

    override fun getLayoutId() = SessionResources.LayoutRes2.multiple_session_dummy_guide_layout

    override fun isCancelable() = true
}
