/*
 * Fills the parts every virtual-teacher message layout shares: the title, the avatar, a body with
 * links, and the dislike button. The body is parsed from HTML and turned into plain text. Each
 * link range is then marked again with a VirtualTeacherUrlSpan, which carries the message id, type
 * and URL, the receiver's dismissAction and the optional click callback. The passed view must hold
 * all four child ids, since each lookup result is used without a null check.
 */
package com.liulishuo.lingodarwin.center.dialog.virtualteacher

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.lingodarwin.center.ResourceIds
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithResTransform
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.thanos.user.behavior.BehaviorTracker

fun VirtualTeacherContentView.renderCommon(
    view: View,
    message: VirtualTeacherMessage,
    messageClickListener: ((messageId: Long, section: Int) -> Unit)? = null,
    listener: View.OnClickListener? = null
) {
    val title = view.findViewById<TextView>(ResourceIds.ViewIds.virtual_teacher_title)
    val avatar = view.findViewById<ImageView>(ResourceIds.ViewIds.virtual_teacher_avatar)
    val content = view.findViewById<TextView>(ResourceIds.ViewIds.virtual_teacher_content)
    val dislikeBtn = view.findViewById<TextView>(ResourceIds.ViewIds.dislike_btn)
    val context = view.context
    title.text = message.title ?: context.getString(
        ResourceIds.StringIds.virtual_teacher_default_title
    )
    val portrait = message.avatar
    // Without an avatar the default one shows (the placeholder).
    avatar.loadImgFromNetWorkWithResTransform(
        portrait.orEmpty(),
        ResourceIds.DrawableIds.virtual_teacher_default_avatar
    )
    message.body?.let {
        val spanned = HtmlUtils.fromHtml(it)
        val spans = spanned.getSpans(
            0,
            spanned.length,
            URLSpan::class.java
        )
        // Rebuilding from the plain string drops the original URLSpans, and because the text is
        // unchanged their offsets still fit the builder: "<a href=x>Go</a> now" becomes "Go now"
        // with the span at 0 to 2.
        val builder = SpannableStringBuilder(spanned.toString())
        if (spans.isNotEmpty()) {
            spans.forEach { span ->
                val start = spanned.getSpanStart(span)
                val end = spanned.getSpanEnd(span)
                // dismissAction is read here at render time, so setDismissAction must be called
                // before render for the links to use it.
                builder.setSpan(
                    VirtualTeacherUrlSpan(
                        message.messageID,
                        message.type,
                        span.url,
                        dismissAction,
                        messageClickListener
                    ),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        content.setText(builder, TextView.BufferType.SPANNABLE)
        // Without this movement method, taps on the spans are not delivered to them.
        content.movementMethod = LinkMovementMethod.getInstance()
    }
    val noInterestLabel = message.noInterestLabel
    // The button is made visible only when the label is shown and has at least one reason; nothing
    // here hides it otherwise.
    if (noInterestLabel != null && noInterestLabel.show) {
        val reasons = noInterestLabel.reason
        if (reasons != null && reasons.isNotEmpty()) {
            dislikeBtn.visibility = View.VISIBLE
            dislikeBtn.setOnClickListener {
                listener?.onClick(dislikeBtn)
                BehaviorTracker.reportClick(it)
            }
        }
    }
}
