/*
 * Renders live-stream chat messages in a list. Each row gets one of four layouts, chosen by the
 * item's itemType, and only user chat rows and scored audio rows get text. convert hands every row
 * to bindItem, which casts the item to its message class and calls the matching binder. Both
 * binders start the row with a colored nickname from buildNicknameSpan, then append either the
 * chat text or an icon, a score and an emoji. Layout ids are keyed by enum ordinals, so message
 * items must report those same ordinals.
 */
package com.liulishuo.overlord.live.ui.adapter

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.util.UserSession
import com.liulishuo.overlord.live.R
import com.liulishuo.overlord.live.util.ScoreEmojiUtil
import com.liulishuo.overlord.live.data.message.AudioScoreMessage
import com.liulishuo.overlord.live.data.message.BaseMessageItem
import com.liulishuo.overlord.live.data.message.UserChatMessage
import com.liulishuo.overlord.live.data.proto.LiveStreamingEvent.Message.User
import com.liulishuo.overlord.live.widget.CenteredImageSpan

class LiveChatMsgAdapter(data: MutableList<BaseMessageItem>) :
    BaseMultiItemQuickAdapter<BaseMessageItem, BaseViewHolder>(data) {

    /**
     * Only the ordinal values reach the base adapter, so reordering or inserting constants changes
     * the ids that message items must return from itemType.
     */
    enum class ItemType {
        TYPE_DEFAULT_MESSAGE,
        TYPE_NORMAL_MESSAGE_USER_CHAT,
        TYPE_SYSTEM_MESSAGE_USER_ENTER,
        TYPE_SYSTEM_MESSAGE_USER_AUDIO_WITH_SCORE
    }

    init {
        addItemType(ItemType.TYPE_DEFAULT_MESSAGE.ordinal, R.layout.item_default_message)
        addItemType(
            ItemType.TYPE_NORMAL_MESSAGE_USER_CHAT.ordinal,
            R.layout.item_normal_message_user_chat
        )
        addItemType(
            ItemType.TYPE_SYSTEM_MESSAGE_USER_ENTER.ordinal,
            R.layout.item_system_message_user_enter
        )
        addItemType(
            ItemType.TYPE_SYSTEM_MESSAGE_USER_AUDIO_WITH_SCORE.ordinal,
            R.layout.item_normal_message_user_audio_with_score
        )
    }

    override fun convert(helper: BaseViewHolder, item: BaseMessageItem?) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: BaseMessageItem?) {
        // Null rows are left unbound.
        item ?: return
        when (item.itemType) {
            // Default rows and user-enter rows get no data here, so their layouts are used as
            // inflated.
            ItemType.TYPE_DEFAULT_MESSAGE.ordinal -> {
            }
            ItemType.TYPE_NORMAL_MESSAGE_USER_CHAT.ordinal -> {
                // The cast assumes that any item reporting this type is a UserChatMessage; any
                // other class throws ClassCastException here.
                bindTextMessage(helper, item as UserChatMessage)
            }
            ItemType.TYPE_SYSTEM_MESSAGE_USER_ENTER.ordinal -> {
            }
            ItemType.TYPE_SYSTEM_MESSAGE_USER_AUDIO_WITH_SCORE.ordinal -> {
                bindAudioMessage(helper, item as AudioScoreMessage)
            }
        }
    }

    private fun bindTextMessage(helper: BaseViewHolder, msg: UserChatMessage) {
        val tvMsgContent = helper.getView<TextView>(R.id.tvMsgContent)
        val context = tvMsgContent.context

        val nicknameSpan = buildNicknameSpan(context, msg.user)
        // The message text follows the nickname directly, with no separator beyond what the
        // nickname string format adds.
        tvMsgContent.text = SpannableStringBuilder()
            .append(nicknameSpan)
            .append(msg.content)
    }

    private fun bindAudioMessage(helper: BaseViewHolder, msg: AudioScoreMessage) {
        val tvMsgContent = helper.getView<TextView>(R.id.tvMsgContent)
        val context = tvMsgContent.context

        val nicknameSpan = buildNicknameSpan(context, msg.user)

        // The image span covers this one-character string, from index 0 to 1.
        val iconSpan = SpannableString(" ").apply {
            setSpan(
                CenteredImageSpan(
                    tvMsgContent.context,
                    R.drawable.ic_live_audio_message
                ),
                0,
                1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // The score is shown as a whole number, or left out when missing
        val score = msg.audioWithScore.score?.toInt()?.toString() ?: ""
        // toInt drops any fraction, so a score of 87.6 shows as "87".
        val scoreSpan = SpannableString(score).apply {
            val scoreColor = ContextCompat.getColor(
                tvMsgContent.context,
                R.color.white_alpha_60_percent
            )
            setSpan(
                ForegroundColorSpan(scoreColor),
                0,
                score.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // The emoji gets its leading space only when a score exists, so a null score adds nothing
        // after the empty score span.
        val emojiText = msg.audioWithScore.score?.let {
            " ${ScoreEmojiUtil.INSTANCE.randomEmojiForScore(it.toInt())}"
        }.orEmpty()

        // For a score of 92 the row reads: nickname, icon, a space, "92" in the 60% white color, a
        // space, then the chosen emoji.
        tvMsgContent.text = SpannableStringBuilder()
            .append(nicknameSpan)
            .append(iconSpan)
            .append(" ")
            .append(scoreSpan)
            .append(emojiText)
    }

    private fun buildNicknameSpan(
        context: Context,
        user: User
    ): SpannableString {

        // A null nickname is formatted as an empty string rather than as the text "null".
        var text = context.getString(
            R.string.live_chat_message_nickname,
            user.nickname ?: ""
        )

        // Teachers, the current user and other users each get their own color
        return SpannableString(text).apply {
            // The role is checked first, so a teacher who is also the signed-in user still gets
            // the green color.
            if (user.role == User.Role.TEACHER) {
                val color = ContextCompat.getColor(context, R.color.ol_font_static_green)
                setSpan(
                    ForegroundColorSpan(color),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else if (user.login == null || user.login != UserSession.instance.login) {
                // This branch is reached for non-teachers whose login is null or differs from the
                // session login, so a null login never counts as the current user.
                val color = ContextCompat.getColor(context, R.color.white_alpha_60_percent)
                setSpan(
                    ForegroundColorSpan(color),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                // Only a non-teacher whose login equals the session login lands here.
                val color = ContextCompat.getColor(context, R.color.ol_fill_static_orange)
                setSpan(
                    ForegroundColorSpan(color),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }
}
