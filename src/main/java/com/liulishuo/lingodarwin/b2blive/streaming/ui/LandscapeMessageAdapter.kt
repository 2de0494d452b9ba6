/*
 * Binds chat messages into a landscape list that uses a single row layout. Only TalkMessage items
 * are filled in, with the sender's avatar loaded from its URL and the message text; any other
 * entity leaves the inflated row unchanged.
 */
package com.liulishuo.lingodarwin.b2blive.streaming.ui

import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkScaled
import com.liulishuo.lingodarwin.b2blive.AppResourceIds
import com.liulishuo.lingodarwin.b2blive.streaming.data.ui.ChatMessage

class LandscapeMessageAdapter : com.chad.library.adapter.base.BaseQuickAdapter<com.chad.library.adapter.base.entity.MultiItemEntity, com.chad.library.adapter.base.BaseViewHolder>(AppResourceIds.LayoutResources.b2blive_item_landscape_message_talk_message) {

    override fun convert(helper: com.chad.library.adapter.base.BaseViewHolder?, item: com.chad.library.adapter.base.entity.MultiItemEntity?) {
        // A null holder throws here; a null item passes through and binds nothing.
        bindEntity(helper!!, item)
    }

    protected fun bindEntity(helper: com.chad.library.adapter.base.BaseViewHolder, entity: com.chad.library.adapter.base.entity.MultiItemEntity?) {
        if (entity is ChatMessage.TalkMessage) {
            helper.getView<android.widget.ImageView>(AppResourceIds.IdResources.avatarView).loadImgFromNetWorkScaled(entity.role.avatarUrl)
            helper.setText(AppResourceIds.IdResources.messageView, entity.message.content)
        }
    }
}
