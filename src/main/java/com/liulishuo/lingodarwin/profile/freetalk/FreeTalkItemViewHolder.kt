/*
 * Fills one free-talk card from a FreeTalkItem: image, description, a score or "new" subtitle, a
 * premium icon and an optional rookie flag. A tap on the card logs the task id through the host
 * FreeTalkActivity, opens the item's url with WebNavigator and records an elite-course timestamp
 * for it through LearningApi.
 */
package com.liulishuo.lingodarwin.profile.freetalk

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkScaled
import com.liulishuo.lingodarwin.center.util.ContextUtil
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overlord.learning.api.LearningApi
import com.liulishuo.plugin.ServiceLocator

class FreeTalkItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), FreeTalkRenderer {

    private val cardImage: ImageView = itemView.findViewById(R.id.virtual_teacher_card_image)
    private val cardText: TextView = itemView.findViewById(R.id.virtual_teacher_card_text)
    private val cardSubtitle: TextView = itemView.findViewById(R.id.virtual_teacher_card_subtitle)
    private val cardButton: TextView = itemView.findViewById(R.id.virtual_teacher_card_button)
    private val cardFlag: TextView = itemView.findViewById(R.id.virtual_teacher_card_flag)
    private val cardPremiumIcon: ImageView = itemView.findViewById(R.id.ivPremium)

    override fun bindData(data: FreeTalkItem) {
        cardImage.loadImgFromNetWorkScaled(data.image, scaleType = ImageView.ScaleType.CENTER_CROP)
        cardText.text = data.desc
        // An empty score is treated like a missing one and shows the "new" text.
        val score = data.score?.takeIf { it.isNotEmpty() }
        if (score != null) {
            var highestScore = 0
            try {
                // Parses as a double and truncates, so "87.9" shows as 87.
                highestScore = score.toDouble().toInt()
            } catch (e: Exception) {
                // an unparsable score is shown as 0
            }
            cardSubtitle.text = itemView.context.getString(R.string.free_talk_highest_score, highestScore)
        } else {
            cardSubtitle.text = HtmlUtils.fromHtml(itemView.resources.getString(R.string.free_talk_new))
        }
        // Set again on every bind so that a recycled holder opens the url of its current item and
        // not an earlier one.
        itemView.setOnClickListener {
            val freeTalkActivity = ContextUtil.getActivity(itemView) as? FreeTalkActivity
            // Logging is skipped when the view's context is not a FreeTalkActivity, but the url
            // still opens.
            freeTalkActivity?.doUmsAction("click_free_talk_item", Pair("task_id", data.taskId))
            ServiceLocator.get(WebNavigator::class.java).openApp(itemView.context, data.url)
            ServiceLocator.get(LearningApi::class.java).markEliteCourseTimestamp(LearningApi.EliteCourseType.DarwinFreetalk, data.url)
        }
        cardButton.setText(R.string.free_talk_start_learning)
        cardButton.visibility = View.VISIBLE
        cardPremiumIcon.visibility = if (data.hasPremiumIcon) View.VISIBLE else View.GONE
        val rookieTag = data.getRookieTag()
        if (rookieTag != null) {
            cardFlag.visibility = View.VISIBLE
            cardFlag.text = rookieTag
        } else {
            cardFlag.visibility = View.GONE
        }
    }
}
