/*
 * Binds landscape chat rows, all of which use one message layout. Only ListItem.MessageItem
 * entries are filled, with the avatar loaded from the role's URL and the text from the message
 * content.
 */
package com.liulishuo.lingodarwin.corona.streaming.ui

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkScaled
import com.liulishuo.lingodarwin.corona.R
import com.liulishuo.lingodarwin.corona.streaming.data.ui.ListItem

class LandscapeMessageAdapter : BaseQuickAdapter<MultiItemEntity, BaseViewHolder>(R.layout.corona_item_landscape_message_talk_message) {

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        convertMessage(helper, item)
    }

    protected fun convertMessage(helper: BaseViewHolder, item: MultiItemEntity?) {
        // Null items and other entity types are skipped, leaving the recycled views exactly as
        // they were.
        if (item is ListItem.MessageItem) {
            helper.getView<ImageView>(R.id.avatarView).loadImgFromNetWorkScaled(item.role.avatarUrl)
            helper.setText(R.id.messageView, item.message.content)
        }
    }

}
