/*
 * Binds finished elite course rows and reports each shown row to an analytics host. convert casts
 * the untyped item and hands it to bindCourseItem, which fills in the title, subtitle, finish time
 * and cover, and shows the flag view. bindCourseItem then calls reportCourseShow with the item's
 * link, which maps the parsed link type to a numeric course_type and sends it through the optional
 * UmsActionHost.
 */
package com.liulishuo.overlord.learning.finished.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.finished.model.FinishedEliteCourseModel
import com.liulishuo.overlord.learning.home.model.CourseLinkParser
import com.liulishuo.overlord.learning.home.model.CourseLinkType

/**
 * Items are held as Any, so every entry in data must be a FinishedEliteCourseModel or convert
 * throws ClassCastException; a null ums silences reporting.
 */
class EliteFinishedCourseAdapter(private val ums: UmsActionHost?) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.learning_item_finished_course_detail, null) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        bindCourseItem(helper, item as FinishedEliteCourseModel)
    }

    protected fun bindCourseItem(helper: BaseViewHolder, item: FinishedEliteCourseModel) {
        // updatedAt is multiplied by 1000 before formatting, so 1500 becomes 1500000.
        helper.setText(R.id.tvCourseTitle, item.mainTitle).setText(R.id.tvCourseIntro, item.subtitle)
                .setText(R.id.tvDifficultAndLearnNum, helper.itemView.context.getString(R.string.learning_title_finished_time, DateUtils.formatTime("yyyy.MM.dd HH:mm", 1000 * item.updatedAt)))
        val imageView = helper.getView<ImageView>(R.id.ivTopic)
        imageView.loadImgFromNetWork(item.coverUrl)
        helper.setVisible(R.id.tvCourseFlag, true)
        // Runs on each bind, so a row that is bound again after scrolling is reported again.
        reportCourseShow(item.linkUrl)
    }

    // Reports the shown course type; presale links also carry the original uri
    private fun reportCourseShow(linkUrl: String) {
        val courseType: Int
        // Link types other than the three handled here return early and report nothing.
        when (CourseLinkParser.parse(linkUrl)) {
            is CourseLinkType.DarwinTe -> {
                courseType = 2
            }
            is CourseLinkType.DarwinFreetalk -> {
                courseType = 3
            }
            is CourseLinkType.DarwinPTLink -> {
                courseType = 4
            }
            else -> return
        }
        val params: MutableList<Pair<String, Any>> = mutableListOf(
                "course_type" to courseType
        )
        if (courseType == 4) {
            params.add("uri" to linkUrl)
        }
        ums?.doUmsAction("show_elite_courses", *params.toTypedArray())
    }
}
