/*
 * Shows a virtual-teacher message as a tappable card. render hands the message and listener to
 * renderCommon, then renderCard fills the image, title, optional subtitle and button from
 * VirtualTeacherCardData and wires the card's click. A tap does five things in order: it logs a
 * UMS action, reports the message ID and type to onClick, routes to the card URL, runs the dismiss
 * action set by the owner, and reports the click to BehaviorTracker. The owner should call
 * setDismissAction before the card can be tapped, because the default action does nothing.
 */
package com.liulishuo.lingodarwin.center.dialog.virtualteacher

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.lingodarwin.center.ResourceIds
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkScaled
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.center.util.UrlRouter
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class VirtualTeacherCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    val onClick: ((messageID: Long, messageType: Int) -> Unit)? = null,
    val ums: UmsActionHost? = null
) : FrameLayout(context, attrs, defStyle),
    VirtualTeacherContentView {

    init {
        LayoutInflater.from(context).inflate(
            ResourceIds.LayoutIds.virtual_teacher_card_view, this, true
        )
    }

    /**
     * Defaults to a no-op, so a tap before setDismissAction still routes and tracks but dismisses
     * nothing.
     */
    private var dismissAction: () -> Unit = {}

    override fun getDismissAction(): () -> Unit = dismissAction

    override fun setDismissAction(dismissAction: () -> Unit) {
        this.dismissAction = dismissAction
    }

    override fun render(message: VirtualTeacherMessage, listener: View.OnClickListener?) {
        renderCommon(this, message, listener = listener)
        renderCard(message)
    }

    private fun renderCard(message: VirtualTeacherMessage) {
        // Content of any other type leaves the card unfilled and without a click listener, and no
        // show event is logged.
        val data = message.content as? VirtualTeacherCardData ?: return

        // This runs on every render, so rendering the same message again logs the show event
        // again.
        ums?.doUmsAction("show_virtual_teacher_entrance", "uri" to data.url)
        findViewById<View>(ResourceIds.Ids.virtual_teacher_card).setOnClickListener {
            ums?.doUmsAction("click_virtual_teacher_entrance", "uri" to data.url)
            onClick?.invoke(message.messageID, message.type)
            UrlRouter.toRouter(data.url, context, false, true)
            dismissAction()
            BehaviorTracker.reportClick(it)
        }

        val cardImage = findViewById<ImageView>(ResourceIds.Ids.virtual_teacher_card_image)
        val cardText = findViewById<TextView>(ResourceIds.Ids.virtual_teacher_card_text)
        val cardSubtitle = findViewById<TextView>(ResourceIds.Ids.virtual_teacher_card_subtitle)
        val cardButton = findViewById<TextView>(ResourceIds.Ids.virtual_teacher_card_button)
        val arrowBtn = findViewById<ImageView>(ResourceIds.Ids.virtual_teacher_arrow)

        // Centres the button vertically on the given view by tying both its top and bottom
        // constraints to that id. The button's parent must be a ConstraintLayout for this cast to
        // hold.
        val centerButton =
            { topId: Int -> (cardButton.layoutParams as ConstraintLayout.LayoutParams).let {
                it.topToTop = topId
                it.bottomToBottom = topId
                cardButton.layoutParams = it
            } }

        cardImage.loadImgFromNetWorkScaled(
            data.image,
            scaleType = ImageView.ScaleType.CENTER_CROP
        )
        cardText.text = data.title
        // Null and "" both count as no subtitle, and the button then centres on the title. The
        // subtitle is parsed as HTML, while the title is set as plain text.
        data.subtitle.let {
            if (it.isNullOrEmpty()) {
                cardSubtitle.visibility = View.GONE
                centerButton(cardText.id)
            } else {
                cardSubtitle.text = HtmlUtils.fromHtml(it)
                cardSubtitle.visibility = View.VISIBLE
                centerButton(cardSubtitle.id)
            }
        }
        // This step must run before the arrow check below, because that check reads the button's
        // visibility.
        data.buttonLabel.let {
            if (it.isNullOrEmpty()) {
                cardButton.visibility = View.GONE
            } else {
                cardButton.text = it
                cardButton.visibility = View.VISIBLE
            }
        }

        // The arrow only shows for a card with a link and no button
        if (!data.url.isBlank() && cardButton.visibility == View.GONE) {
            arrowBtn.visibility = View.VISIBLE
        } else {
            arrowBtn.visibility = View.GONE
        }
    }
}
