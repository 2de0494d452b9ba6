/*
 * Shows one multiple-choice question in a dialog, lets the user toggle options, sends the chosen
 * option indices, and restyles the rows when the result arrives. showQuestion resets the state,
 * loads the event into questionData and binds the title, the HTML content and the option rows.
 * Taps then toggle rows and record their positions in selectedIndices. submitAnswer sends those
 * positions with the question timestamp, starts a five-second recovery check and schedules a
 * dismiss. showFeedback applies the result, reloads the rows and, on the first feedback for each
 * question, starts or stops the countdown depending on whether the picks match the correct set.
 * The inner adapter chooses a row style from the dialog's concrete type and the current status.
 */
package com.liulishuo.overlord.live.ui.dialog.msg.question.mct

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.annotation.CallSuper
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.coorchice.library.SuperTextView
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.ex.dpToPx
import com.liulishuo.lingodarwin.ui.util.SpacingItemDecoration
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback
import com.liulishuo.overlord.live.LiveResources
import com.liulishuo.overlord.live.chat.LiveChatViewModel
import com.liulishuo.overlord.live.data.proto.LiveStreamingEvent
import com.liulishuo.overlord.live.data.quiz.question.QuizQuestion
import com.liulishuo.overlord.live.ui.dialog.msg.question.BaseQuestionDialog
import com.liulishuo.overlord.live.ui.fragment.BaseLiveFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The layout is inflated with a null root on purpose; its size comes from the layout params passed
 * to setContentView.
 */
@SuppressLint("InflateParams")
abstract class BaseQuestionMCTDialog(
    context: Context,
    umsFragment: BaseLiveFragment,
    lifecycleOwner: LifecycleOwner,
    private val liveChatViewModel: LiveChatViewModel
) :
    BaseQuestionDialog(context, umsFragment, lifecycleOwner) {
    /**
     * Holds adapter positions of the selected rows. It is cleared when status becomes Initial,
     * compared with correctIndexes in showFeedback, and sent as the answer list. Because
     * mutableSetOf keeps insertion order, tapping row 2 and then row 0 sends [2, 0].
     */
    val selectedIndices = mutableSetOf<Int>()

    protected val questionAdapter = QuestionMCTAdapter()
    /**
     * One instance is reused for every question; setQuestion overwrites it each time showQuestion
     * runs.
     */
    private val questionData = QuizQuestion()
    /**
     * Read live from questionData, so the id changes as soon as a new question event is loaded.
     */
    override val questionId: Long?
        get() = questionData.questionId
    private val titleView: AppCompatTextView
    private val contentView: AppCompatTextView
    protected val submitView: SuperTextView

    /**
     * True from showQuestion until the first showFeedback, so the countdown decision runs once per
     * question and later feedback only refreshes the rows.
     */
    private var pendingFeedback = true

    init {
        val contentView = LayoutInflater.from(context)
            .inflate(LiveResources.LayoutRes2.dialog_question_mct, null)
        // The dialog spans the full width, and its height follows the content.
        dialog.setContentView(contentView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The hide button only dismisses the dialog; it sends no answer.
        contentView.findViewById<AppCompatImageView>(LiveResources.IdRes2.ivDialogQuestionHide)
            .safeClickWithCallback {
                dismiss()
            }

        titleView = contentView.findViewById(LiveResources.IdRes2.tvDialogTitle)
        // The explicit this is needed because the local contentView (the inflated root) shadows
        // this field.
        this.contentView =
            contentView.findViewById(LiveResources.IdRes2.tvDialogQuestionContent)
        submitView = contentView.findViewById(LiveResources.IdRes2.stvSubmit)
        val optionsListView =
            contentView.findViewById<RecyclerView>(LiveResources.IdRes2.recyclerViewQuestionOptions)

        // The safe call means that, if the list is missing from the layout, no options are shown
        // and no taps can arrive.
        optionsListView?.apply {
            this.setHasFixedSize(true)
            // Adds a 10 dp vertical gap between option rows and no horizontal gap.
            this.addItemDecoration(
                SpacingItemDecoration(
                    spaceX = 0,
                    spaceY = dpToPx(10)
                )
            )
            this.layoutManager = LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
            )
            this.adapter = questionAdapter
        }

        // Taps are ignored while an answer is being sent or after the answer has reached the
        // server, so the selection is frozen once it is submitted.
        questionAdapter.setOnItemClickListener { _, _, position: Int ->
            if (status != MsgDialogStatus.SendingAnswer &&
                status != MsgDialogStatus.Answered2Remote
            ) {
                // A position outside the current data, such as a stale tap during a reload, is
                // dropped.
                val option = questionAdapter.data.getOrNull(position) ?: return@setOnItemClickListener
                option.selected = !option.selected
                questionAdapter.notifyItemChanged(position)
                // The set mirrors the row's flag: tapping row 1 twice adds 1 and then removes it,
                // leaving the set as it was.
                if (option.selected) {
                    selectedIndices.add(position)
                } else {
                    selectedIndices.remove(position)
                }
                // Status moves to UserOperating after every toggle, even one that clears the last
                // selection.
                this.status = MsgDialogStatus.UserOperating
                // Called after the set is updated, so the subclass sees the current selection.
                onOptionSelected(position, option)
            }
        }
    }

    /**
     * Subclasses that override this must call super so that the selection is wiped when a new
     * question resets the status.
     */
    @CallSuper
    override fun onStatusChanged(
        oldValue: MsgDialogStatus,
        newValue: MsgDialogStatus
    ) {
        if (newValue == MsgDialogStatus.Initial) {
            selectedIndices.clear()
        }
    }

    /**
     * Status and pendingFeedback are reset before the new data is bound, so nothing from the
     * previous question's answer carries over.
     */
    open fun showQuestion(mctQuestionMsg: LiveStreamingEvent.MCT) {
        // 复位状态
        this.status = MsgDialogStatus.Initial
        pendingFeedback = true

        // 设置题目
        questionData.setQuestion(mctQuestionMsg)

        bindQuestion(mctQuestionMsg)
    }

    /**
     * Marks the answer as received without applying feedback; later taps are ignored and rows
     * render in their answered style.
     */
    fun markAnsweredRemote() {
        status = MsgDialogStatus.Answered2Remote
    }

    @CallSuper
    open fun showFeedback(mctQuestionFeedbackMsg: LiveStreamingEvent.MCTFeedback) {
        // Status is set before the rows are reloaded, so the style methods, which read status
        // while binding, draw the answered look.
        status = MsgDialogStatus.Answered2Remote
        questionData.applyFeedback(mctQuestionFeedbackMsg)
        // 设置选中状态
        questionAdapter.setNewData(questionData.optionStates.toMutableList())

        // Only the first feedback after showQuestion can start or stop the countdown.
        if (pendingFeedback) {
            // 处理自动消失逻辑
            if (this !is SingleSelectQuestionDialogImpl && this !is OptionQuestionDialogImpl) {
                if (this is SingleSelectQuestionDialog || this is OptionQuestionDialog) {
                    val correctIndexSet = questionData.correctIndexes
                    if (correctIndexSet.isNotEmpty()) {
                        // Mutual containsAll checks set equality. For example, with correct {0,
                        // 2}, a selection of {0, 2} starts the countdown, while {0} or {0, 1, 2}
                        // stops it.
                        if (selectedIndices.containsAll(correctIndexSet) &&
                            correctIndexSet.containsAll(selectedIndices)
                        ) {
                            // 正确 走自动消失逻辑
                            startCountdown()
                        } else {
                            // 错误 结束倒计时 不自动消失
                            stopCountdown()
                        }
                    } else {
                        // A feedback with no correct option never auto-dismisses.
                        stopCountdown()
                    }
                }
            }

            // Cleared for every dialog type, including those that skipped the countdown logic.
            pendingFeedback = false
        }
    }

    private fun bindQuestion(mct: LiveStreamingEvent.MCT) {
        // A null intro leaves the title empty.
        val questionIntro = mct.intro?.trim()
        titleView.text = questionIntro
        // 设置题目内容
        val questionContent = HtmlCompat.fromHtml(mct.rich_text ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
        contentView.text = questionContent.trim()
        // 填充答案选项
        questionAdapter.setNewData(questionData.optionStates.toMutableList())
    }

    /**
     * recoverBlock is the caller's hook for restoring the UI when no result arrives in time.
     */
    fun submitAnswer(
        recoverBlock: () -> Unit
    ) {
        // 设置状态
        status = MsgDialogStatus.SendingAnswer
        // 发送答案
        liveChatViewModel.sendMessageMCTAnswer(questionData.timestamp, selectedIndices.toList())
        // 处理发送失败的情况
        lifecycleScope.launch(exceptionHandler) {
            // If status is still SendingAnswer after five seconds, meaning neither feedback nor
            // markAnsweredRemote has changed it, recoverBlock runs.
            delay(5000L)

            if (status == MsgDialogStatus.SendingAnswer) {
                recoverBlock()
            }
        }
        // This second coroutine dismisses the dialog after a delay read from the status value at
        // the moment the coroutine starts, whatever the status is by then. Errors are only logged.
        lifecycleScope.launch(CoroutineExceptionHandler { _, exception ->
            AppLogger.d(
                tagName,
                "receivedMCTSubmitResultMsg ==> error = $exception"
            )
        }) {
            delay(status.autoDismissDialogNoOperateAndAnswered2RemoteDelay)

            // 延时结束后直接关闭当前弹窗
            dismiss()
        }
        // Reports the submit action with the current question id, which may be null.
        umsFragment.doUmsAction(
            "submit_answer",
            "question_id" to questionId
        )
    }

    /**
     * Called after each accepted toggle with the row's position and its updated state.
     */
    abstract fun onOptionSelected(position: Int, option: QuizQuestion.OptionState)

    /**
     * Declared inner so the binding code can read the dialog's status and selectedIndices.
     */
    inner class QuestionMCTAdapter :
        BaseQuickAdapter<QuizQuestion.OptionState, QuestionMCTAdapter.ViewHolder>(LiveResources.LayoutRes2.item_dialog_question_mct_option) {
        override fun convert(holder: ViewHolder, item: QuizQuestion.OptionState?) {
            bindOption(holder, item)
        }

        @CallSuper
        protected fun bindOption(helper: ViewHolder, option: QuizQuestion.OptionState?) {
            if (option == null) {
                return
            }

            with(helper) {
                optionTextView.text = option.option.text
                progressValueView.text = option.percentText
                progressBar.progress = option.progress

                AppLogger.d(tagName, "option = ${option.option}")

                // The Impl types are tested before the more general names, so an Impl that is also
                // one of those types gets the Impl style. If no branch matches, only the texts and
                // progress are set.
                when {
                    this@BaseQuestionMCTDialog is SingleSelectQuestionDialogImpl -> {
                        applyBlueStyle(this, option)
                    }
                    this@BaseQuestionMCTDialog is SingleSelectQuestionDialog -> {
                        applyCorrectStyle(this, option)
                    }
                    this@BaseQuestionMCTDialog is OptionQuestionDialogImpl -> {
                        applyProgressOnlyStyle(this, option)
                    }
                    this@BaseQuestionMCTDialog is OptionQuestionDialog -> {
                        applySelectableStyle(this, option)
                    }
                }
            }
        }

        // Once the answer is in, the correct option is green, a wrong pick is red and the other
        // rows are faint white. Before that, a selected row gets a white background with black
        // text.
        private fun applyCorrectStyle(
            holder: ViewHolder,
            option: QuizQuestion.OptionState
        ) {

            // Text color is reset to white on every bind because recycled rows may still carry
            // black from a selected state.
            val root = holder.progressBar
            holder.optionTextView.setTextColor(
                ContextCompat.getColor(
                    root.context,
                    LiveResources.ColorRes2.white
                )
            )
            // The status is read at bind time, so rows redraw in the answered style only when they
            // are rebound after the status change.
            if (status == MsgDialogStatus.Answered2Remote) {
                root.background = ContextCompat.getDrawable(
                    root.context,
                    LiveResources.DrawableRes2.shape_live_round26_white_alpha12
                )
                root.progressDrawable = when {
                    option.option.correct == true -> {
                        ContextCompat.getDrawable(
                            root.context,
                            LiveResources.DrawableRes2.layer_list_live_progressbar_green
                        )
                    }
                    // Stored tap positions are matched against the row's current adapter position,
                    // so the options must keep the same order across setNewData.
                    selectedIndices.contains(holder.adapterPosition) -> {
                        ContextCompat.getDrawable(
                            root.context,
                            LiveResources.DrawableRes2.layer_list_live_progressbar_red
                        )
                    }
                    else -> {
                        ContextCompat.getDrawable(
                            root.context,
                            LiveResources.DrawableRes2.layer_list_live_progressbar_white_alpha20
                        )
                    }
                }
            } else {
                if (option.selected) {
                    root.background = ContextCompat.getDrawable(
                        root.context,
                        LiveResources.DrawableRes2.shape_live_round26_white
                    )
                    holder.optionTextView.setTextColor(
                        ContextCompat.getColor(
                            root.context,
                            LiveResources.ColorRes2.black
                        )
                    )
                } else {
                    root.background = ContextCompat.getDrawable(
                        root.context,
                        LiveResources.DrawableRes2.shape_live_round26_white_alpha12
                    )
                }
            }
        }

        // The blue style currently draws the same as the progress-only style.
        private fun applyBlueStyle(
            holder: ViewHolder,
            option: QuizQuestion.OptionState
        ) {
            applyProgressOnlyStyle(holder, option)
        }

        // Like the correct style, except that after the answer the user's picked rows also get a
        // stronger white background.
        private fun applySelectableStyle(
            holder: ViewHolder,
            option: QuizQuestion.OptionState
        ) {
            val root = holder.progressBar
            holder.optionTextView.setTextColor(
                ContextCompat.getColor(
                    root.context,
                    LiveResources.ColorRes2.white
                )
            )
            if (status == MsgDialogStatus.Answered2Remote) {
                root.background = when {
                    // Picked rows get a 50% white background and the others 12%, so the user's
                    // choice stays visible next to the green or red bars.
                    selectedIndices.contains(holder.adapterPosition) -> {
                        ContextCompat.getDrawable(
                            root.context,
                            LiveResources.DrawableRes2.shape_live_round26_white_alpha50
                        )
                    }
                    else -> {
                        ContextCompat.getDrawable(
                            root.context,
                            LiveResources.DrawableRes2.shape_live_round26_white_alpha12
                        )
                    }
                }

                root.progressDrawable = when {
                    option.option.correct == true -> {
                        ContextCompat.getDrawable(
                            root.context,
                            LiveResources.DrawableRes2.layer_list_live_progressbar_green
                        )
                    }
                    selectedIndices.contains(holder.adapterPosition) -> {
                        ContextCompat.getDrawable(
                            root.context,
                            LiveResources.DrawableRes2.layer_list_live_progressbar_red
                        )
                    }
                    else -> {
                        ContextCompat.getDrawable(
                            root.context,
                            LiveResources.DrawableRes2.layer_list_live_progressbar_white_alpha20
                        )
                    }
                }
            } else {
                if (option.selected) {
                    root.background = ContextCompat.getDrawable(
                        root.context,
                        LiveResources.DrawableRes2.shape_live_round26_white
                    )
                    holder.optionTextView.setTextColor(
                        ContextCompat.getColor(
                            root.context,
                            LiveResources.ColorRes2.black
                        )
                    )
                } else {
                    root.background = ContextCompat.getDrawable(
                        root.context,
                        LiveResources.DrawableRes2.shape_live_round26_white_alpha12
                    )
                }
            }
        }

        // After the answer, picked rows show a blue bar and the others a faint white bar, with no
        // correct or wrong marking. Before that, a selected row turns white with black text.
        private fun applyProgressOnlyStyle(
            holder: ViewHolder,
            option: QuizQuestion.OptionState
        ) {
            val root = holder.progressBar
            holder.optionTextView.setTextColor(
                ContextCompat.getColor(
                    root.context,
                    LiveResources.ColorRes2.white
                )
            )
            if (status == MsgDialogStatus.Answered2Remote) {
                root.progressDrawable = when {
                    selectedIndices.contains(holder.adapterPosition) -> {
                        ContextCompat.getDrawable(
                            root.context,
                            LiveResources.DrawableRes2.layer_list_live_progressbar_blue
                        )
                    }
                    else -> {
                        ContextCompat.getDrawable(
                            root.context,
                            LiveResources.DrawableRes2.layer_list_live_progressbar_white_alpha20
                        )
                    }
                }
                root.background = ContextCompat.getDrawable(
                    root.context,
                    LiveResources.DrawableRes2.shape_live_round26_white_alpha12
                )
            } else {
                if (option.selected) {
                    root.background = ContextCompat.getDrawable(
                        root.context,
                        LiveResources.DrawableRes2.shape_live_round26_white
                    )
                    holder.optionTextView.setTextColor(
                        ContextCompat.getColor(
                            root.context,
                            LiveResources.ColorRes2.black
                        )
                    )
                } else {
                    root.background = ContextCompat.getDrawable(
                        root.context,
                        LiveResources.DrawableRes2.shape_live_round26_white_alpha12
                    )
                }
            }
        }

        // The three views are looked up once per holder and reused on every bind.
        inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
            val optionTextView =
                itemView.findViewById<AppCompatTextView>(LiveResources.IdRes2.tvOptionText)
            val progressValueView =
                itemView.findViewById<AppCompatTextView>(LiveResources.IdRes2.tvProgressValue)
            val progressBar =
                itemView.findViewById<ProgressBar>(LiveResources.IdRes2.progressBar)
        }
    }
}
