/*
 * Binds a portrait chat list in which the item type chooses each row's layout, and the message
 * class and sender role choose its content. convert hands each item to bindItem, which sends enter
 * and exit messages, teacher or assistant talk and student talk to their own binders. Every binder
 * then calls bindTimeVisibility, which reads the adapter's previous item to decide whether the
 * time is shown. The context is used only to format the enter and exit strings.
 */
package com.liulishuo.lingodarwin.b2blive.streaming.ui

import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkScaled
import com.liulishuo.lingodarwin.b2blive.AppResourceIds
import com.liulishuo.lingodarwin.b2blive.streaming.data.ui.ChatMessage

class PortraitMessageAdapter(private val context: android.content.Context) : com.chad.library.adapter.base.BaseMultiItemQuickAdapter<com.chad.library.adapter.base.entity.MultiItemEntity, com.chad.library.adapter.base.BaseViewHolder>(null) {

    /**
     * Types 0 and 1 get the teacher-or-assistant and user talk layouts, and types 2 and 3 share
     * the enter-or-exit layout, so each item's type value, not its class, picks the layout.
     */
    init {
        addItemType(0, AppResourceIds.LayoutResources.b2blive_item_portrait_message_talk_teacher_or_assistant)
        addItemType(1, AppResourceIds.LayoutResources.b2blive_item_portrait_message_talk_user)
        addItemType(2, AppResourceIds.LayoutResources.b2blive_item_portrait_message_enter_or_exit_room)
        addItemType(3, AppResourceIds.LayoutResources.b2blive_item_portrait_message_enter_or_exit_room)
    }

    override fun convert(helper: com.chad.library.adapter.base.BaseViewHolder?, item: com.chad.library.adapter.base.entity.MultiItemEntity?) {
        // A null holder or item throws here.
        bindItem(helper!!, item!!)
    }

    protected fun bindItem(helper: com.chad.library.adapter.base.BaseViewHolder, item: com.chad.library.adapter.base.entity.MultiItemEntity) {
        when (item) {
            is ChatMessage.EnterRoomMessage -> {
                bindEnterRoom(helper, item)
            }
            is ChatMessage.ExitRoomMessage -> {
                bindExitRoom(helper, item)
            }
            is ChatMessage.TalkMessage -> {
                // Teacher and assistant share one binder. Each binder checks the role again and
                // returns early if it does not match.
                when (item.role) {
                    is com.liulishuo.lingodarwin.b2blive.streaming.data.Role.TeacherRole,
                    is com.liulishuo.lingodarwin.b2blive.streaming.data.Role.AssistantRole -> {
                        bindTeacherOrAssistantTalk(helper, item)
                    }
                    is com.liulishuo.lingodarwin.b2blive.streaming.data.Role.StudentRole -> {
                        bindUserTalk(helper, item)
                    }
                }
            }
        }
    }

    private fun bindExitRoom(holder: com.chad.library.adapter.base.BaseViewHolder, exitRoom: ChatMessage.ExitRoomMessage) {
        // Enter, exit and teacher or assistant rows show the time with seconds, e.g. 14:05:09,
        // while student talk shows minutes only.
        holder.setText(AppResourceIds.IdResources.timeTextView,
                com.liulishuo.lingodarwin.center.util.DateUtils.formatTime("HH:mm:ss", exitRoom.timestamp))
        // The role's user name fills the placeholder of the exit-room string.
        holder.setText(AppResourceIds.IdResources.enterRoomTextView,
                context.getString(AppResourceIds.StringResources.b2blive_exit_room, exitRoom.role.userName))
        bindTimeVisibility(holder, exitRoom)
    }

    private fun bindEnterRoom(holder: com.chad.library.adapter.base.BaseViewHolder, enterRoom: ChatMessage.EnterRoomMessage) {
        holder.setText(AppResourceIds.IdResources.timeTextView,
                com.liulishuo.lingodarwin.center.util.DateUtils.formatTime("HH:mm:ss", enterRoom.timestamp))
        // Uses the same layout as exit rows; only the string resource differs.
        holder.setText(AppResourceIds.IdResources.enterRoomTextView,
                context.getString(AppResourceIds.StringResources.b2blive_enter_room, enterRoom.role.userName))
        bindTimeVisibility(holder, enterRoom)
    }


    private fun bindTeacherOrAssistantTalk(holder: com.chad.library.adapter.base.BaseViewHolder,
                                           talk: ChatMessage.TalkMessage) {
        // Matches the dispatch in bindItem, so a call with any other role leaves the row unbound.
        if (talk.role !is com.liulishuo.lingodarwin.b2blive.streaming.data.Role.TeacherRole && talk.role !is com.liulishuo.lingodarwin.b2blive.streaming.data.Role.AssistantRole) {
            return
        }
        holder.setText(AppResourceIds.IdResources.timeTextView,
                com.liulishuo.lingodarwin.center.util.DateUtils.formatTime("HH:mm:ss", talk.timestamp))
        holder.getView<android.widget.ImageView>(AppResourceIds.IdResources.avatarView).loadImgFromNetWorkScaled(talk.role.avatarUrl)
        holder.setText(AppResourceIds.IdResources.userNameView, talk.role.userName)
        // The role is copied to a local so the smart casts below apply to a stable value.
        val role = talk.role
        // The teacher gets the teacher label with yellow text on a yellow-tinted background; the
        // assistant gets the assistant label in blue.
        if (role is com.liulishuo.lingodarwin.b2blive.streaming.data.Role.TeacherRole) {
            val roleView = holder.getView<android.widget.TextView>(AppResourceIds.IdResources.roleView)
            roleView.setText(AppResourceIds.StringResources.b2blive_role_teacher)
            roleView.setBackgroundResource(AppResourceIds.DrawableResources.bg_yellow_10_percent_radius_4dp)
            roleView.setTextColor(androidx.core.content.ContextCompat.getColor(roleView.context, AppResourceIds.ColorResources.yellow))
        } else if (role is com.liulishuo.lingodarwin.b2blive.streaming.data.Role.AssistantRole) {
            val roleView = holder.getView<android.widget.TextView>(AppResourceIds.IdResources.roleView)
            roleView.setText(AppResourceIds.StringResources.b2blive_role_assistant)
            roleView.setBackgroundResource(AppResourceIds.DrawableResources.bg_blue_10_percent_radius_4dp)
            roleView.setTextColor(androidx.core.content.ContextCompat.getColor(roleView.context, AppResourceIds.ColorResources.activity_blue))
        }
        holder.setText(AppResourceIds.IdResources.messageView, talk.message.content)
        bindTimeVisibility(holder, talk)
    }

    private fun bindUserTalk(holder: com.chad.library.adapter.base.BaseViewHolder,
                             talk: ChatMessage.TalkMessage) {
        if (talk.role !is com.liulishuo.lingodarwin.b2blive.streaming.data.Role.StudentRole) {
            return
        }
        // Student talk shows the time without seconds, e.g. 14:05.
        holder.setText(AppResourceIds.IdResources.timeTextView,
                com.liulishuo.lingodarwin.center.util.DateUtils.formatTime("HH:mm", talk.timestamp))
        holder.getView<android.widget.ImageView>(AppResourceIds.IdResources.avatarView).loadImgFromNetWorkScaled(talk.role.avatarUrl)
        holder.setText(AppResourceIds.IdResources.userNameView, talk.role.userName)
        holder.setText(AppResourceIds.IdResources.messageView, talk.message.content)
        // UPLOADING shows the progress bar with setVisible and hides the failure view; SUCCESS
        // hides both; FAILURE hides the bar and shows the failure view. setGone takes true to show
        // a view and false to remove it from layout.
        when (talk.message.uploadStatus) {
            com.liulishuo.zego.UploadStatus.UPLOADING -> {
                holder.setVisible(AppResourceIds.IdResources.progressBar, true)
                holder.setGone(AppResourceIds.IdResources.uploadFailureView, false)
            }
            com.liulishuo.zego.UploadStatus.SUCCESS -> {
                holder.setGone(AppResourceIds.IdResources.progressBar, false)
                holder.setGone(AppResourceIds.IdResources.uploadFailureView, false)
            }
            com.liulishuo.zego.UploadStatus.FAILURE -> {
                holder.setGone(AppResourceIds.IdResources.progressBar, false)
                holder.setGone(AppResourceIds.IdResources.uploadFailureView, true)
            }
        }

        bindTimeVisibility(holder, talk)
    }

    // The time is hidden when the previous message is at most five minutes older
    private fun bindTimeVisibility(holder: com.chad.library.adapter.base.BaseViewHolder, chat: ChatMessage) {
        // When there is no earlier ChatMessage, the previous time falls back to 0.
        val lastTime = ((getItem(holder.adapterPosition - 1) as? ChatMessage)?.timestamp) ?: 0L

        // The limit is 5 * 60 * 1000 = 300000 ms. Example: a message at 10:04:00 after one at
        // 10:00:00 differs by 240000 ms, so its time is hidden; at 10:06:00 it differs by 360000
        // ms and is shown. The first row, at position 0, always shows its time.
        if (holder.adapterPosition - 1 >= 0 && chat.timestamp - lastTime <= 5 * 60 * 1000) {
            holder.setGone(AppResourceIds.IdResources.timeTextView, false)
        } else {
            holder.setGone(AppResourceIds.IdResources.timeTextView, true)
        }
    }
}
