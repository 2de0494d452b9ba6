/*
 * Shows a dislike-feedback panel: the shared message parts, one checkbox per no-interest reason,
 * and a submit button. render fills the shared parts, then showReasons rebuilds the checkboxes.
 * Each checkbox gets a ReasonCheckListener that edits one selectedIds list, and the submit click
 * reads that same list. Submitting posts the user message id with the chosen ids and closes the
 * panel at once, without waiting for the reply.
 */
package com.liulishuo.lingodarwin.center.dialog.virtualteacher

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.liulishuo.lingodarwin.center.ResourceIds
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.lingodarwin.ui.util.StatusBarUtil
import com.liulishuo.lingodarwin.ui.widget.DWCheckBox
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class VirtualTeacherMultipleChoiceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), VirtualTeacherContentView {
    private val itemTopMargin = DimensionUtils.dp2px(context, 10f.toFloat())

    /**
     * Lazy so that the lookup runs after init has inflated the layout; only
     * applyNavigationBarInset reads it.
     */
    private val submitBtn by lazy { findViewById<View>(ResourceIds.ViewIds.submit_btn) }

    init {
        LayoutInflater.from(context)
            .inflate(ResourceIds.LayoutIds.virtual_teacher_dislike_feedback_layout, this, true)
    }

    // The view is capped at 60% of the screen height.
    private val maxHeight: Double = DensityUtil.getScreenHeight() * 0.6
    private var dismissAction: () -> Unit = {}

    override fun getDismissAction(): () -> Unit = dismissAction

    override fun setDismissAction(dismissAction: () -> Unit) {
        this.dismissAction = dismissAction
    }

    override fun render(message: VirtualTeacherMessage, listener: OnClickListener?) {
        // No click callbacks are passed, so the link spans get none and a shown dislike button
        // only reports its click.
        renderCommon(this, message)
        message.noInterestLabel?.let {
            showReasons(message.userMessageID, it)
        }
    }

    private fun showReasons(messageId: Int, noInterestLabel: NoInterestLabel) {
        val choiceContainer =
            findViewById<ViewGroup>(ResourceIds.ViewIds.virtual_teacher_choice_container)
        // Clearing first keeps a repeated render from adding a second set of checkboxes.
        choiceContainer.removeAllViews()
        val viewParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = itemTopMargin
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        val submitBtn = findViewById<View>(ResourceIds.ViewIds.submit_btn)
        // A fresh list on each render, shared by the submit click and every checkbox listener.
        val selectedIds = mutableListOf<Int>()
        submitBtn.setOnClickListener {
            submitDislikeReasons(messageId, selectedIds)
            BehaviorTracker.reportClick(it)
        }

        noInterestLabel.reason?.forEach { reason ->
            choiceContainer.addView(
                DWCheckBox(context).apply {
                    // A null content shows as an empty label.
                    setText(reason.content ?: "")
                    onCheckChangeListener = (
                        ReasonCheckListener(
                            reason,
                            this@VirtualTeacherMultipleChoiceView,
                            selectedIds,
                            submitBtn,
                            choiceContainer,
                            viewParams
                        )
                    )
                },
                viewParams
            )
        }
    }

    private fun submitDislikeReasons(msgId: Int, reasonIds: MutableList<Int>) {
        DWApi.getInstance().getService(VirtualTeacherApi::class.java)
            .postNoInterest(CollectVTeacherMessageLabelReq(msgId, reasonIds))
            .doOnError(ErrorLogger.errorLogger)
            .subscribe(BaseSubscriber())

        // Runs right after subscribing, so the panel closes whether or not the request succeeds.
        dismissAction()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is replaced by an at-most cap: on a 2000 px screen maxHeight is
        // 1200.0, so the view measures no taller than 1200 px.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec((maxHeight).toInt(), MeasureSpec.AT_MOST)
        )
    }

    fun applyNavigationBarInset(activity: Activity, shouldApply: Boolean) {
        if (!shouldApply) {
            return
        }
        val navigationBarHeight = StatusBarUtil.getNavigationBarHeight(activity)
        // Adds the navigation bar height as the submit button's bottom margin only when
        // shouldApply is true and isColorSupported accepts that height. The cast needs the
        // button's parent to use margin layout params.
        if (StatusBarUtil.isColorSupported(navigationBarHeight)) {
            val params = submitBtn.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = navigationBarHeight
            submitBtn.layoutParams = params
        }
    }
}
