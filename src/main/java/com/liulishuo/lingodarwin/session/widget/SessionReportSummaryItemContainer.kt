/*
 * A vertical list that rebuilds one row per knowledge point on every setData call. Each row shows
 * a proficiency bar, a signed percentage change and a title whose leading icon appears only for
 * low mastery. In the layout editor it fills itself with three sample points.
 */
package com.liulishuo.lingodarwin.session.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.session.model.KnowledgePoint
import com.liulishuo.magicprogresswidget.MagicProgressBar
import kotlin.math.ceil

class SessionReportSummaryItemContainer : LinearLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        orientation = VERTICAL
        // Sample data appears only in edit mode, so at runtime the container stays empty until
        // setData is called.
        if (isInEditMode) {
            setData(listOf(KnowledgePoint("Be 动词的用法；", true, emptyList()),
                    KnowledgePoint("主语和动词的单复数一致性；\u00a0", true, emptyList()),
                    KnowledgePoint("冠词 a 和 an 的用法", false, emptyList())))
        }
    }

    fun setData(list: List<KnowledgePoint>) {
        // Clearing first makes setData replace the rows rather than append to them; an empty list
        // leaves the container empty.
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        list.forEach { point ->
            val item = inflater.inflate(SessionResources.LayoutRes2.view_report_knowledge_summary_item, this, false)
            item.findViewById<MagicProgressBar>(SessionResources.ResourceIds.progress_bar).setPercent(point.proficiency)

            // compute proficiency diff
            val pDiff = ceil(point.proficiencyDiff * 100).toInt()
            val proficiencyDiffView = item.findViewById<TextView>(SessionResources.ResourceIds.proficiencyDiff)
            // ceil rounds up, so 0.123 becomes 13 and -0.057 becomes -5. Any diff above -0.01 and
            // at most 0 gives 0, which hides the label.
            if (pDiff > 0) {
                proficiencyDiffView.visibility = View.VISIBLE
                // The plus sign is added by hand, because negative values already carry their
                // minus sign.
                proficiencyDiffView.text = "+$pDiff%"
            } else if (pDiff < 0) {
                proficiencyDiffView.visibility = View.VISIBLE
                proficiencyDiffView.text = "$pDiff%"
            } else {
                proficiencyDiffView.visibility = View.GONE
            }

            item.findViewById<TextView>(SessionResources.ResourceIds.view_report_summary_item)?.let {
                // HTML in the title is parsed and flattened to plain text, so any styling is
                // dropped.
                it.text = HtmlUtils.fromHtml(point.title).toString()
                // mutate gives this row its own drawable state, so the alpha change below does not
                // spread to other views sharing the drawable.
                val drawableMutate = it.compoundDrawables[0]?.mutate()
                // Alpha 0 hides the icon while keeping its space beside the text.
                drawableMutate?.alpha = if (point.lowMastery) 255 else 0
                it.setCompoundDrawables(drawableMutate, null, null, null)
            }

            addView(item)
        }
    }
}
