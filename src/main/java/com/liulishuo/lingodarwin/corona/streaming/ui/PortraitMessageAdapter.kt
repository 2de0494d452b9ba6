/*
 * Binds a chat list whose rows are enter notices, exit notices, teacher or assistant messages and
 * the current user's own messages. convert picks a binder from the runtime class of each item and,
 * for messages, of its role. Each binder fills a time label from itemId and then calls
 * bindTimeVisibility, which compares itemId with the previous row's itemId to hide timestamps
 * within five minutes of each other. The item types registered in init only choose which layout is
 * inflated, so the view ids each binder writes must exist in the layout for that item's type.
 */
package com.liulishuo.lingodarwin.corona.streaming.ui

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkScaled
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.lingodarwin.corona.R
import com.liulishuo.lingodarwin.corona.streaming.data.UploadStatus
import com.liulishuo.lingodarwin.corona.streaming.data.UserInfo2.ActiveUser
import com.liulishuo.lingodarwin.corona.streaming.data.UserInfo2.GuestUser
import com.liulishuo.lingodarwin.corona.streaming.data.UserInfo2.StreamUser
import com.liulishuo.lingodarwin.corona.streaming.data.ui.ListItem
import com.liulishuo.lingodarwin.corona.streaming.data.ui.ListItem.MessageItem

/**
 * The Context is used only to resolve strings and colors while binding.
 */
class PortraitMessageAdapter(private val context: Context) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    /**
     * "HH:mm" is used for the current user's messages; "HH:mm:ss" is used for every other row.
     */
    companion object {
        private const val hhmm = "HH:mm"
        private const val hhmmss = "HH:mm:ss"
    }

    /**
     * Types 2 and 3 share the enter/exit layout, so both kinds of notice fill the same
     * timeTextView and enterRoomTextView.
     */
    init {
        addItemType(2, R.layout.corona_item_portrait_message_enter_or_exit_room)
        addItemType(
            0,
            R.layout.corona_item_portrait_message_talk_teacher_or_assistant
        )
        addItemType(
            1,
            R.layout.corona_item_portrait_message_talk_user
        )
        addItemType(
            3,
            R.layout.corona_item_portrait_message_enter_or_exit_room
        )
    }

    /**
     * Bind item depends on item type
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        helper.run {
            // Branches are tried in order, and an item that matches none of them, such as a
            // MessageItem with another kind of role, gets no binding here.
            when {
                item is ListItem.RoleItem -> {
                    bindEnterItem(this, item)
                }
                item is ListItem.RoleSectionItem -> {
                    bindExitItem(this, item)
                }
                item is MessageItem && (item.role is StreamUser || item.role is GuestUser) -> {
                    bindTalkItem(this, item)
                }
                item is MessageItem && item.role is ActiveUser -> {
                    bindUploadItem(this, item)
                }
            }
        }
    }

    /**
     * Bind exit item
     */
    private fun bindExitItem(holder: BaseViewHolder, item: ListItem.RoleSectionItem) {
        holder.apply {
            // itemId doubles as the event time in milliseconds and is shown here with seconds.
            setText(R.id.timeTextView, DateUtils.formatTime(
                hhmmss, item.itemId
            ))
            setText(
                R.id.enterRoomTextView, context.getString(
                    R.string.corona_exit_room, item.role.userName
                )
            )
            bindTimeVisibility(this, item)
        }
    }

    /**
     * Bind enter item
     */
    private fun bindEnterItem(holder: BaseViewHolder, item: ListItem.RoleItem) {
        holder.apply {
            setText(R.id.timeTextView, DateUtils.formatTime(
                hhmmss, item.itemId
            )
            )
            setText(
                R.id.enterRoomTextView, context.getString(
                    R.string.corona_enter_room, item.role.userName
                )
            )
            bindTimeVisibility(this, item)
        }
    }

    /**
     * Bind Stream User(teacher) or Guest User(assistant)'s talk item
     */
    private fun bindTalkItem(holder: BaseViewHolder, messageItem: MessageItem) {
        // Repeats the role check from convert, so a direct call with any other role binds nothing.
        if (messageItem.role !is StreamUser && messageItem.role !is GuestUser) {
            return
        }
        holder.apply {
            setText(
                R.id.timeTextView,
                DateUtils.formatTime(hhmmss, messageItem.itemId)
            )
            getView<ImageView>(R.id.avatarView).loadImgFromNetWorkScaled(messageItem.role.avatarUrl)
            setText(R.id.userNameView, messageItem.role.userName)
            // The teacher gets the yellow badge and the assistant the blue one. The badge text,
            // background and color are all rewritten on each bind because rows are reused.
            when (messageItem.role) {
                is StreamUser -> {
                    getView<TextView>(R.id.roleView).apply {
                        setText(R.string.corona_role_teacher)
                        setBackgroundResource(R.drawable.bg_yellow_10_percent_radius_4dp)
                        setTextColor(ContextCompat.getColor(context, R.color.yellow))
                    }
                }
                is GuestUser -> {
                    getView<TextView>(R.id.roleView).apply {
                        setText(R.string.corona_role_assistant)
                        setBackgroundResource(R.drawable.bg_blue_10_percent_radius_4dp)
                        setTextColor(ContextCompat.getColor(context, R.color.activity_blue))
                    }
                }
                else -> {
                }
            }
            setText(R.id.messageView, messageItem.message.content)
            bindTimeVisibility(this, messageItem)
        }
    }

    /**
     * Bind Active User talk item
     */
    private fun bindUploadItem(holder: BaseViewHolder, messageItem: MessageItem) {
        if (messageItem.role !is ActiveUser) {
            return
        }
        holder.apply {
            // Unlike the other rows, the current user's messages show the time without seconds.
            setText(
                R.id.timeTextView,
                DateUtils.formatTime(hhmm, messageItem.itemId)
            )
            getView<ImageView>(R.id.avatarView).loadImgFromNetWorkScaled(messageItem.role.avatarUrl)
            setText(R.id.userNameView, messageItem.role.userName)
            setText(R.id.messageView, messageItem.message.content)
            //update upload result
            when (messageItem.message.uploadStatus) {
                UploadStatus.UPLOADING -> {
                    holder.setVisible(R.id.progressBar, true)
                    holder.setGone(R.id.uploadFailureView, false)
                }
                UploadStatus.SUCCESS -> {
                    holder.setGone(R.id.progressBar, false)
                    holder.setGone(R.id.uploadFailureView, false)
                }
                UploadStatus.FAILURE -> {
                    holder.setGone(R.id.progressBar, false)
                    holder.setGone(R.id.uploadFailureView, true)
                }
            }
            bindTimeVisibility(this, messageItem)
        }
    }

    /**
     * The time view is hidden when a previous item exists and the interval
     * to it is no more than 5 minutes
     */
    private fun bindTimeVisibility(holder: BaseViewHolder, item: ListItem) {
        // preTime falls back to 0 when there is no earlier row or that row is not a ListItem, and
        // the position check below keeps the first row's time visible. Example: a previous itemId
        // of 600000 and a current one of 840000 differ by 240000, which is within 300000, so the
        // label is hidden. A current itemId of 960000 differs by 360000, so the label is shown.
        val preTime = (getItem(holder.adapterPosition - 1) as? ListItem)?.itemId ?: 0L
        if (holder.adapterPosition - 1 >= 0 &&
            (item.itemId - preTime <= 300000)
        ) {
            holder.setGone(R.id.timeTextView, false)
        } else {
            holder.setGone(R.id.timeTextView, true)
        }
    }
}
