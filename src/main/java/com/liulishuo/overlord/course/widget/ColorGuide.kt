/*
 * Shows a one-time guide dialog over a TextView, then calls HighlightGuideDialog.highlightWord
 * with the same view and click callback. A key-value flag gates it: showColorGuide returns early
 * once the flag is true, and the flag is written only when the dialog is dismissed. The highlight
 * rectangle starts as the view's rect on screen and is shrunk to wrap the drawn text, so the
 * cutout hugs the words rather than the whole view.
 */
package com.liulishuo.overlord.course.widget

import android.view.LayoutInflater
import android.widget.TextView
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.scorer.tools.ColorSchemeManager
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.ui.dialog.BaseGuideDialog
import com.liulishuo.lingodarwin.ui.util.getRectInScreen
import com.liulishuo.overlord.course.CourseResources

class ColorGuide {
  companion object {
    fun hasShownColorGuide(): Boolean {
      return KeyValueStorage.getBoolean("key.course.practice.has_show_color_guide", false)
    }

    fun showColorGuide(highLightView: TextView, onHighlightRectClick: (String, Int, Int) -> Unit) {
      if (hasShownColorGuide()) return

      val context = highLightView.context
      val contentView = LayoutInflater.from(context).inflate(CourseResources.Layout2.course_view_color_guide, null)
      contentView.findViewById<TextView>(CourseResources.Id.content)?.let {
        // 根据当前配色模式选择提示文案
        val bannerRes = if (ColorSchemeManager.getInstance().colorMode == 2) CourseResources.String2.course_color_guide_tips2 else
          CourseResources.String2.course_color_guide_tips
        it.text = bannerRes.run { HtmlUtils.fromHtml(AppContext.getString(this)) }
      }
      val highLightRect = highLightView.getRectInScreen()
      highLightView.layout?.let {
        val lineCount = it.lineCount
        var totalMaxTextWidth = 0f
        // Keeps the widest line width across all lines, since the highlight must cover the longest
        // line.
        for (index in 0 until lineCount) {
          val maxTextWidth = totalMaxTextWidth.coerceAtLeast(it.getLineWidth(index))
          totalMaxTextWidth = maxTextWidth
        }
        val padding = DensityUtil.dpToPxFloat(4)
        // Positive insets shrink the rect and negative ones grow it. Horizontally, a 200px rect
        // with a 120px widest line moves each side in by (200 − 120) / 2 − padding; with no drawn
        // text it grows by padding instead. Vertically, only a single-line view is trimmed to its
        // line height plus padding, and a multi-line view keeps its full height.
        highLightRect.inset(if (totalMaxTextWidth == 0f) -padding else (highLightRect.width() - totalMaxTextWidth) / 2f - padding,
            if (it.lineCount == 1) (highLightRect.height() - highLightView.lineHeight) / 2f - padding else 0f)
      }
      BaseGuideDialog.Builder(context)
          .withHighlightRadius(DensityUtil.dpToPxFloat(7))
          .withSingleHighlight(highLightRect)
          .withCustomView(contentView)
          .withOnDismiss {
            // The flag is saved only on dismiss, so a guide that is never dismissed is shown again
            // on the next call.
            KeyValueStorage.putBoolean("key.course.practice.has_show_color_guide", true)
            HighlightGuideDialog.highlightWord(highLightView, onHighlightRectClick)
          }.show()
    }
  }
}
