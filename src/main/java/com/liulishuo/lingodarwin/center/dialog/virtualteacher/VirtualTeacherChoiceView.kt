/*
 * Shows a virtual-teacher message with a row of equal-width option buttons built from
 * VirtualTeacherChoiceData. render stores the message and rebuilds the options. A tap reports the
 * message ID and type to onClick and sends the chosen option's callback through
 * VirtualTeacherApi.putUrl. It then either dismisses at once or shows a follow-up text for 1.5
 * seconds before dismissing. Each option view's tag holds its index, which links a tapped view
 * back to its option.
 */
package com.liulishuo.lingodarwin.center.dialog.virtualteacher

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.liulishuo.lingodarwin.center.ResourceIds
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class VirtualTeacherChoiceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    val onClick: ((messageID: Long, messageType: Int) -> Unit)? = null
) : FrameLayout(context, attrs, defStyle),
    VirtualTeacherContentView {

    init {
        LayoutInflater.from(context).inflate(
            ResourceIds.LayoutIds.virtual_teacher_choice_view, this, true
        )
    }

    private var dismissAction: () -> Unit = {}

    override fun getDismissAction(): () -> Unit = dismissAction

    override fun setDismissAction(dismissAction: () -> Unit) {
        this.dismissAction = dismissAction
    }

    /**
     * Kept so the shared click listener can read the current options; it stays null until the
     * first render.
     */
    private var message: VirtualTeacherMessage? = null

    /**
     * Top and bottom padding of each option: 10dp converted to pixels.
     */
    private val paddingVertical = DimensionUtils.dip2px(context, 10f)

    /**
     * Gap between neighbouring options (15dp), applied as a left margin from the second option on.
     */
    private val optionMargin = DimensionUtils.dip2px(context, 15f)

    /**
     * Template drawable. createOptionView gives each option its own copy, so a pressed state on
     * one option does not show on the others.
     */
    private val optionBackground = context.resources.getDrawable(
        ResourceIds.DrawableResources.btn_virtual_teacher_choice
    ).apply { mutate() }

    private val optionTextColor = context.resources.getColorStateList(
        ResourceIds.ColorResources.text_virtual_teacher_choice
    )

    override fun render(message: VirtualTeacherMessage, listener: View.OnClickListener?) {
        this.message = message
        renderCommon(this, message, listener = listener)
        renderOptions(message)
    }

    private fun renderOptions(message: VirtualTeacherMessage) {
        val data = message.content as? VirtualTeacherChoiceData ?: return
        val optionsLayout = findViewById<ViewGroup>(ResourceIds.Ids.virtual_teacher_choice_container)
        // Cleared first so that re-rendering does not append new options after the old ones.
        optionsLayout.removeAllViews()

        val options = data.options
        if (options.isEmpty()) {
            optionsLayout.visibility = GONE
            return
        }
        optionsLayout.visibility = VISIBLE

        options.forEachIndexed { index, option ->
            val optionView = createOptionView(option.text, index).apply {
                setOnClickListener(onClickListener)
            }
            // Width 0 with weight 1 splits the row evenly. For example, three options each take a
            // third of the width left after two 15dp gaps.
            val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                .apply {
                    weight = 1f
                    if (index > 0) {
                        leftMargin = optionMargin
                    }
                }

            optionsLayout.addView(optionView, params)
        }
    }

    /**
     * One listener serves all options. The tag set in createOptionView gives the tapped option's
     * index, and it falls back to 0 if the tag is not an Int.
     */
    private val onClickListener = View.OnClickListener {
        val id = it.tag as? Int ?: 0
        onClick?.invoke(message?.messageID ?: 0L, message?.type ?: 0)
        // With a message present, dismissal is left to showSelectedText; with none, the view
        // dismisses straight away. If the content is not VirtualTeacherChoiceData, neither the
        // callback nor the dismissal runs.
        message?.let { msg ->
            (msg.content as? VirtualTeacherChoiceData)?.let { data ->
                requestCallback(data.options[id].callback)
                showSelectedText(data)
            }
            BehaviorTracker.reportClick(it)
        } ?: run {
            dismissAction()
            BehaviorTracker.reportClick(it)
        }
    }

    private fun showSelectedText(data: VirtualTeacherChoiceData) {
        // An empty follow-up text dismisses immediately after the tap.
        if (data.showTextAfterSelected.isEmpty()) {
            dismissAction()
            return
        }
        // INVISIBLE rather than GONE keeps the container's space, so the layout does not jump
        // while the text is shown.
        findViewById<View>(ResourceIds.Ids.virtual_teacher_choice_container).visibility = INVISIBLE
        findViewById<TextView>(ResourceIds.Ids.virtual_teacher_content).apply {
            text = data.showTextAfterSelected
            // Dismisses 1500 ms after the follow-up text replaces the content.
            postDelayed({
                dismissAction()
            }, 1500)
        }
    }

    private fun requestCallback(id: String) {
        with(DWApi.createService(VirtualTeacherApi::class.java)) {
            // A callback that contains the marker is trimmed to the part after it; any other
            // callback is sent unchanged. In both cases the result goes to a plain BaseSubscriber
            // and the tap does not wait for it.
            if (id.indexOf("/api/v1/") != -1) {
                // Keeps what follows the marker; "/api/v1/a/b" becomes "a/b".
                putUrl(id.substring(id.indexOf("/api/v1/") + "/api/v1/".length))
                    .subscribe(BaseSubscriber())
            } else {
                putUrl(id).subscribe(BaseSubscriber())
            }
        }
    }

    private fun createOptionView(text: String, index: Int): TextView {
        return TextView(context).apply {
            // Copies the template through its constant state so each option has its own drawable
            // state. If the template has no constant state, the option shares the template itself.
            background = optionBackground.constantState?.newDrawable(context.resources)?.mutate() ?: optionBackground
            setTextColor(optionTextColor)
            this.text = text
            // Limited to a single line and ellipsized at the end, so long option text cannot make
            // the row taller.
            maxLines = 1
            setPadding(0, paddingVertical, 0, paddingVertical)
            gravity = Gravity.CENTER
            tag = index
            ellipsize = TextUtils.TruncateAt.END
        }
    }
}
