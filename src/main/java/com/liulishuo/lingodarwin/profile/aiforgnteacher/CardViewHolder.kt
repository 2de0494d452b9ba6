/*
 * Renders one ForeignTeacherItem as a card row. It loads the image center-cropped, shows the
 * description, and picks the subtitle string from the finished flag. The row click reports an
 * event through the hosting ForeignTeacherActivity and then routes to the item's url with ARouter.
 * The button always reads start-learning and is always made visible.
 */
package com.liulishuo.lingodarwin.profile.aiforgnteacher

import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkScaled
import com.liulishuo.lingodarwin.center.util.ContextUtil
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback

class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ForeignTeacherItemBinder {

    private val cardImage = itemView.findViewById<ImageView>(R.id.virtual_teacher_card_image)
    private val cardText = itemView.findViewById<android.widget.TextView>(R.id.virtual_teacher_card_text)
    private val cardSubtitle = itemView.findViewById<android.widget.TextView>(R.id.virtual_teacher_card_subtitle)
    private val cardButton = itemView.findViewById<android.widget.TextView>(R.id.virtual_teacher_card_button)

    override fun bind(data: ForeignTeacherItem) {
        cardImage.loadImgFromNetWorkScaled(data.image, scaleType = ImageView.ScaleType.CENTER_CROP)
        cardText.text = data.desc
        // Only an explicit true counts as finished; both false and null show the "new" subtitle.
        if (data.finished == true) {
            cardSubtitle.text = HtmlUtils.fromHtml(itemView.resources.getString(R.string.foreign_teacher_finished))
        } else {
            cardSubtitle.text = HtmlUtils.fromHtml(itemView.resources.getString(R.string.foreign_teacher_new))
        }
        // The listener is set again on every bind, so a recycled holder always acts on the item it
        // currently shows.
        itemView.safeClickWithCallback {
            (ContextUtil.getActivity(itemView) as? ForeignTeacherActivity)
                ?.doUmsAction("click_foreign_teacher_item", Pair("id", data.id))
            // A null url reports the click but navigates nowhere.
            if (data.url != null) {
                val uri = Uri.parse(data.url)
                ARouter.getInstance().build(uri).navigation()
            }
        }
        cardButton.setText(R.string.foreign_teacher_start_learning)
        cardButton.visibility = View.VISIBLE
    }
}
