/*
 * Shows a virtual teacher message in a bottom dialog whose scroll view height follows its content,
 * kept between 20% and 60% of screen height. onCreate picks a content view by message style and
 * renders the parsed message. The dislike click swaps in a multiple-choice view with a fade and
 * posts a no-interest request. show and dismiss report the message ids to the optional callbacks,
 * and dismiss also passes the seconds since the dialog object was built. Choice messages can't be
 * cancelled.
 */
package com.liulishuo.lingodarwin.center.dialog.virtualteacher

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.R
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.StatusBarUtil
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import rx.functions.Action1

/**
 * Shared error action for the no-interest request, which only logs the failure.
 */
private class SubmitErrorLogger : Action1<Throwable> {

    companion object {
        val errorLogger = SubmitErrorLogger()
    }

    override fun call(error: Throwable) {
        AppLogger.e("VirtualTeacherDialog", "submitDislikeReason error:$error")
    }
}

class VirtualTeacherDialog(
    private val activity: Activity,
    private val data: VirtualTeacherMessage,
    private val onShowCallback: ((messageId: Long, userMessageId: Int) -> Unit)?,
    private val onDismissCallback: ((messageId: Long, stayTime: Int) -> Unit)?,
    private val onOptionSelected: ((messageId: Long, userMessageId: Int) -> Unit)?,
    private val isImmersive: Boolean = false,
    private val umsAction: UmsActionHost? = null
) : BaseDialog(activity, R.style.AppThemeDialogStyle) {

    /**
     * Builds the dialog without show, dismiss or option callbacks and without a UMS host.
     */
    constructor(activity: Activity, data: VirtualTeacherMessage, isImmersive: Boolean) :
        this(activity, data, null, null, null, isImmersive)

    /**
     * Taken when the object is constructed, not when shown, so stay time also counts any delay
     * before show.
     */
    private val openTimeMillis = System.currentTimeMillis()
    /**
     * Bounds are computed on first use; for example, a 2000 px screen gives 400 and 1200 px.
     */
    private val minHeight by lazy { DensityUtil.getScreenHeight() * 0.2 }
    private val maxHeight by lazy { DensityUtil.getScreenHeight() * 0.6 }
    private lateinit var scrollView: ScrollView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isImmersive) {
            window?.let { StatusBarUtil.setup(it) }
        }
        setContentView(R.layout.dialog_virtual_teacher)
        scrollView = findViewById(R.id.virtual_teacher_scrollview)
        // Holds the minimum height until the content has been measured.
        scrollView.setClampedHeight(minHeight.toInt())

        bindContent()
    }

    override fun show() {
        onShowCallback?.invoke(data.messageID, data.userMessageID)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.DialogAnim)
        setCancelable(shouldBeCancelable())
        super.show()
    }

    override fun dismiss() {
        super.dismiss()
        val dismissTime = System.currentTimeMillis()
        // Integer division truncates, so 2999 ms becomes 2 seconds.
        val stayTimeSeconds = (dismissTime - openTimeMillis) / 1000
        onDismissCallback?.invoke(
            data.messageID,
            stayTimeSeconds.toInt()
        )
    }

    private fun shouldBeCancelable() = data.style != VirtualTeacherType.CHOICE.value

    private fun createContentView(): VirtualTeacherContentView {
        // Unknown styles fall back to a plain text view with no click callback.
        return when (data.style) {
            VirtualTeacherType.TEXT.value ->
                VirtualTeacherTextView(context, messageClickListener = onOptionSelected)
            VirtualTeacherType.CHOICE.value ->
                VirtualTeacherChoiceView(context, onClick = onOptionSelected)
            VirtualTeacherType.CARD.value ->
                VirtualTeacherCardView(context, onClick = onOptionSelected, ums = umsAction)
            else -> VirtualTeacherTextView(context)
        }.apply {
            // Lets the content view close the dialog, which also runs the dismiss callback.
            setDismissAction { dismiss() }
        }
    }

    private fun bindContent() {
        val contentView = createContentView()
        val content = data.parseContent()
        // The listener passed to render is the dislike trigger: it swaps in the dislike view and
        // tracks the click.
        contentView.render(content, View.OnClickListener {
            showDislikeView(content)
            BehaviorTracker.trackClick(it)
        })
        showContent(contentView)
    }

    private fun showContent(contentView: VirtualTeacherContentView) {
        // An implementation that is not a View is ignored, leaving the scroll view at its minimum
        // height.
        if (contentView !is View) return
        (contentView.parent as? ViewGroup)?.removeView(contentView)
        scrollView.removeAllViews()
        scrollView.addView(contentView)
        contentView.applyBottomPadding()
        // Posting waits for layout so measuredHeight is set, then clamps it; for example, 1500 px
        // on a 2000 px screen becomes 1200.
        scrollView.post {
            val contentHeight = contentView.measuredHeight
            scrollView.setClampedHeight(contentHeight)
        }
    }

    // Sets the height, kept between minHeight and maxHeight.
    private fun ViewGroup.setClampedHeight(newHeight: Int) {
        // Bounds are Doubles, so the comparisons run as Doubles and the chosen bound is truncated
        // to Int.
        val height = when {
            newHeight < minHeight -> minHeight.toInt()
            newHeight > maxHeight -> maxHeight.toInt()
            else -> newHeight
        }
        layoutParams.apply {
            this.height = height
            // Reassigning layoutParams makes the view lay out again with the new height.
            layoutParams = this
        }
    }

    private fun showDislikeView(message: VirtualTeacherMessage) {
        umsAction?.doUmsAction(
            "click_dislike",
            "user_message_id" to message.userMessageID,
            "message_id" to message.messageID
        )

        // The dislike view keeps the message but swaps the title and hides the no-interest label,
        // keeping its reason.
        val newMessage = message.copy(
            title = context.getString(R.string.virtual_teacher_dislike_title),
            noInterestLabel = NoInterestLabel(
                show = false,
                reason = message.noInterestLabel?.reason
            )
        )
        val disLikeView = VirtualTeacherMultipleChoiceView(context).apply {
            setDismissAction { dismiss() }
            render(newMessage, null)
        }
        // Must come before the views are removed and added, so the swap is captured and faded.
        TransitionManager.beginDelayedTransition(
            scrollView, Fade().apply {
                addListener(object : TransitionListenerAdapter() {
                    override fun onTransitionStart(transition: Transition) {
                        super.onTransitionStart(transition)
                        // The new view may not be measured when the transition starts, so the
                        // height update is posted.
                        disLikeView.post {
                            scrollView.setClampedHeight(disLikeView.measuredHeight)
                        }
                    }
                })
            }
        )
        scrollView.removeAllViews()
        disLikeView.applyBottomPadding()
        scrollView.addView(disLikeView)

        // Sends the no-interest label with an empty reason list, and errors are logged before they
        // reach the subscriber.
        DWApi.getInstance().createService(VirtualTeacherApi::class.java)
            .postNoInterest(CollectVTeacherMessageLabelReq(message.userMessageID, emptyList()))
            .doOnError(SubmitErrorLogger.errorLogger)
            .subscribe(BaseSubscriber())
    }

    private fun View.applyBottomPadding() {
        val navigationBarHeight = StatusBarUtil.getNavigationBarHeight(activity)
        // In immersive mode only, the bottom padding equals the navigation bar height; otherwise
        // the padding is left unchanged.
        if (isImmersive && navigationBarHeight > 0) {
            setPadding(paddingLeft, paddingTop, paddingRight, navigationBarHeight)
        }
    }
}
