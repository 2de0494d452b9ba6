/*
 * Shows a live multiple-choice question in a dialog, records which options the user toggles,
 * submits them and restyles the option rows once the result arrives. showQuestion loads an MCT
 * event into questionState and fills the list. Item clicks toggle options and keep their adapter
 * positions in selectedOptions. sendAnswer submits those positions through liveChatViewModel, and
 * handleFeedback reloads the options with results and may play a sound. The option adapter is an
 * inner class, so every row it binds reads the dialog's current questionStatus and
 * selectedOptions, and its styling depends on which concrete subclass the dialog is.
 */
package com.liulishuo.overlord.live.ui.dialog.question.mct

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
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.liulishuo.lingodarwin.center.Logger
import com.liulishuo.lingodarwin.center.ex.dp
import com.liulishuo.lingodarwin.ui.util.SpaceItemDecoration
import com.liulishuo.lingodarwin.ui.util.onClick
import com.liulishuo.overlord.live.AppResources
import com.liulishuo.overlord.live.chat.LiveChatViewModel
import com.liulishuo.overlord.live.data.model.question.mct.MctQuestionState
import com.liulishuo.overlord.live.data.model.question.mct.MctQuestionState.MctOption
import com.liulishuo.overlord.live.data.proto.LiveStreamingEvent
import com.liulishuo.overlord.live.ui.dialog.question.BaseQuestionDialog
import com.liulishuo.overlord.live.ui.dialog.question.BaseQuestionDialog.QuestionStatus
import com.liulishuo.overlord.live.ui.fragment.UmsFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("InflateParams")
abstract class BaseQuestionMCTDialog(
        context: Context,
        umsFragment: UmsFragment,
        lifecycleOwner: LifecycleOwner,
        private val liveChatViewModel: LiveChatViewModel
) :
        BaseQuestionDialog(context, umsFragment, lifecycleOwner) {

    // 在 QuestionStatus.UserOperating 时，记录用户所有选择的选项位置
    val selectedOptions = mutableSetOf<Int>()

    //题目选项列表
    protected val questionAdapter = QuestionMCTAdapter()
    /**
     * Holds the parsed question and its options; showQuestion and handleFeedback write it, and the
     * adapter only gets list copies of its options.
     */
    private val questionState = MctQuestionState()

    /**
     * Stays true from showQuestion until the first feedback for that question has been handled, so
     * the result sound plays at most once per question.
     */
    private var initialFeedbackPending = true // true: 收到第一个 MCT_FEEDBACK
    private val titleView: AppCompatTextView
    private val contentView: AppCompatTextView
    protected val submitView: SuperTextView

    init {
        @SuppressLint("InflateParams")
        val dialogView = LayoutInflater.from(context)
                .inflate(AppResources.Layout.dialog_question_mct, null)
        // Width fills the window while height wraps the inflated layout, so the dialog grows with
        // the number of options.
        dialog.setContentView(dialogView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        //关闭按钮
        dialogView.findViewById<AppCompatImageView>(AppResources.Id.ivDialogQuestionHide)
                .onClick {
                    dismiss()
                }
        titleView = dialogView.findViewById(AppResources.Id.tvDialogTitle)
        contentView = dialogView.findViewById(AppResources.Id.tvDialogQuestionContent)
        submitView = dialogView.findViewById(AppResources.Id.stvSubmit)
        // The safe call means that if the layout has no such RecyclerView, the adapter is never
        // attached and no options show.
        dialogView.findViewById<RecyclerView>(AppResources.Id.recyclerViewQuestionOptions)
                ?.let {
                    it.setHasFixedSize(true)
                    // Adds a 10dp gap between option rows; the first argument adds no horizontal
                    // spacing.
                    it.addItemDecoration(SpaceItemDecoration(0, 10.dp))
                    it.layoutManager =
                            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    it.adapter = questionAdapter
                }

        // Clicks are ignored once an answer is being sent or the remote result is in, so the
        // selection cannot change after submission.
        questionAdapter.setOnItemClickListener { _, _, position ->
            if (questionStatus == QuestionStatus.SendingAnswer
                    || questionStatus == QuestionStatus.Answered2Remote
            ) {
                return@setOnItemClickListener
            }
            // getOrNull skips clicks whose position is out of range, for example while the data
            // list is being replaced.
            questionAdapter.data.getOrNull(position)
                    ?.let { data ->
                        val isChecked = !data.isSelected
                        data.isSelected = isChecked
                        questionAdapter.notifyItemChanged(position)
                        if (isChecked) {
                            // selectedOptions is a set, so toggling twice removes the position and
                            // repeated adds never duplicate it.
                            selectedOptions.add(position)
                        } else {
                            selectedOptions.remove(position)
                        }
                        // Each toggle, including unchecking the last option, puts the question
                        // back into UserOperating.
                        setQuestionStatus(QuestionStatus.UserOperating)
                        onOptionChecked(position, data)
                    }
        }
    }

    /**
     * Runs after the option's isSelected flag and selectedOptions have already been updated for
     * that click.
     */
    abstract fun onOptionChecked(
            position: Int,
            data: MctOption
    )

    /**
     * Being inner lets every bind read the dialog's questionStatus and selectedOptions directly,
     * so those must be current before data is reset.
     */
    inner class QuestionMCTAdapter :
            BaseQuickAdapter<MctOption, QuestionMCTAdapter.ViewHolder>(AppResources.Layout.item_dialog_question_mct_option) {

        // Subclasses that override convert must call this to get the text, progress and style
        // binding.
        @CallSuper
        override fun convert(
                helper: ViewHolder,
                item: MctOption?
        ) {
            // A null item leaves the recycled row with whatever it showed last.
            val ov = item ?: return

            helper.optionTextView.text = ov.choice.text
            helper.progressValueView.text = ov.progressValue
            helper.progressBar.progress = ov.progress
            Logger.d(tagName, "option = ${ov.choice}")

            // Only these four dialog types get row styling; any other subclass shows text and
            // progress with no style step.
            when (this@BaseQuestionMCTDialog) {
                is ChoiceQuestionDialog -> helper.applyBlueStyle(ov)
                is McqQuestionDialog -> helper.applyCorrectnessStyle(ov)
                is TrueFalseQuestionDialog -> helper.applyBlueProgressStyle(ov)
                is ImageMctQuestionDialog -> helper.applyAlphaStyle(ov)
            }
        }

        // After the result arrives, a correct option fills green, a selected wrong option fills
        // red and any other option fills with white at 20% alpha. Before that, only the background
        // shows selection. With options 0 and 2 selected and only 2 correct, row 0 is red, row 2
        // is green and row 1 is white.
        private fun ViewHolder.applyCorrectnessStyle(item: MctOption) {
            // Text is reset to white first because recycled holders may still carry the black text
            // of a previously selected row.
            progressBar.context.let { ctx ->
                optionTextView.setTextColor(ContextCompat.getColor(ctx, AppResources.Color.white))
                if (questionStatus == QuestionStatus.Answered2Remote) {
                    progressBar.background =
                            ContextCompat.getDrawable(ctx, AppResources.Drawable.shape_live_round26_white_alpha12)
                    progressBar.progressDrawable =
                            if (item.choice.correct == true) {
                                ContextCompat.getDrawable(
                                        ctx,
                                        AppResources.Drawable.layer_list_live_progressbar_green
                                )
                            } else {
                                // adapterPosition is matched against the positions stored by the
                                // click listener, so the list order must not change between click
                                // and bind.
                                if (selectedOptions.contains(adapterPosition)) {
                                    ContextCompat.getDrawable(
                                            ctx,
                                            AppResources.Drawable.layer_list_live_progressbar_red
                                    )
                                } else {
                                    ContextCompat.getDrawable(
                                            ctx,
                                            AppResources.Drawable.layer_list_live_progressbar_white_alpha20
                                    )
                                }
                            }
                } else {
                    if (item.isSelected) {
                        progressBar.background =
                                ContextCompat.getDrawable(ctx, AppResources.Drawable.shape_live_round26_white)
                        optionTextView.setTextColor(ContextCompat.getColor(ctx, AppResources.Color.black))
                    } else {
                        progressBar.background =
                                ContextCompat.getDrawable(ctx, AppResources.Drawable.shape_live_round26_white_alpha12)
                    }
                }
            }
        }

        // Uses the same rendering as the true/false style.
        private fun ViewHolder.applyBlueStyle(item: MctOption) {
            applyBlueProgressStyle(item)
        }

        // Same result colouring as the correctness style, but the user's own picks also get a
        // brighter 50% alpha background after the result arrives.
        private fun ViewHolder.applyAlphaStyle(item: MctOption) {
            progressBar.context.let { ctx ->
                optionTextView.setTextColor(ContextCompat.getColor(ctx, AppResources.Color.white))
                if (questionStatus == QuestionStatus.Answered2Remote) {
                    progressBar.background =
                            if (selectedOptions.contains(adapterPosition)) {
                                ContextCompat.getDrawable(
                                        ctx,
                                        AppResources.Drawable.shape_live_round26_white_alpha50
                                )
                            } else {
                                ContextCompat.getDrawable(
                                        ctx,
                                        AppResources.Drawable.shape_live_round26_white_alpha12
                                )
                            }
                    progressBar.progressDrawable =
                            if (item.choice.correct == true) {
                                ContextCompat.getDrawable(
                                        ctx,
                                        AppResources.Drawable.layer_list_live_progressbar_green
                                )
                            } else {
                                if (selectedOptions.contains(adapterPosition)) {
                                    ContextCompat.getDrawable(
                                            ctx,
                                            AppResources.Drawable.layer_list_live_progressbar_red
                                    )
                                } else {
                                    ContextCompat.getDrawable(
                                            ctx,
                                            AppResources.Drawable.layer_list_live_progressbar_white_alpha20
                                    )
                                }
                            }
                } else {
                    if (item.isSelected) {
                        progressBar.background =
                                ContextCompat.getDrawable(ctx, AppResources.Drawable.shape_live_round26_white)
                        optionTextView.setTextColor(ContextCompat.getColor(ctx, AppResources.Color.black))
                    } else {
                        progressBar.background =
                                ContextCompat.getDrawable(ctx, AppResources.Drawable.shape_live_round26_white_alpha12)
                    }
                }
            }
        }

        // Shows no correctness. After the result arrives, the user's picks fill blue and every
        // other option fills with white at 20% alpha, all on the 12% alpha background.
        private fun ViewHolder.applyBlueProgressStyle(item: MctOption) {
            progressBar.context.let { ctx ->
                optionTextView.setTextColor(ContextCompat.getColor(ctx, AppResources.Color.white))
                if (questionStatus == QuestionStatus.Answered2Remote) {
                    progressBar.progressDrawable =
                            if (selectedOptions.contains(adapterPosition)) {

                                ContextCompat.getDrawable(
                                        ctx,
                                        AppResources.Drawable.layer_list_live_progressbar_blue
                                )
                            } else {
                                ContextCompat.getDrawable(
                                        ctx,
                                        AppResources.Drawable.layer_list_live_progressbar_white_alpha20
                                )
                            }
                    progressBar.background =
                            ContextCompat.getDrawable(ctx, AppResources.Drawable.shape_live_round26_white_alpha12)
                } else {
                    if (item.isSelected) {
                        progressBar.background =
                                ContextCompat.getDrawable(ctx, AppResources.Drawable.shape_live_round26_white)
                        optionTextView.setTextColor(ContextCompat.getColor(ctx, AppResources.Color.black))
                    } else {
                        progressBar.background =
                                ContextCompat.getDrawable(ctx, AppResources.Drawable.shape_live_round26_white_alpha12)
                    }
                }
            }
        }

        // Looks up the three row views once per holder so binds do not search the view tree again.
        inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
            val optionTextView: AppCompatTextView =
                    itemView.findViewById(AppResources.Id.tvOptionText)
            val progressValueView: AppCompatTextView =
                    itemView.findViewById(AppResources.Id.tvProgressValue)
            val progressBar: ProgressBar = itemView.findViewById(AppResources.Id.progressBar)
        }
    }

    @CallSuper
    override fun onQuestionStatusChanged(
            oldStatus: QuestionStatus,
            newStatus: QuestionStatus
    ) {
        // Entering Initial, as showQuestion does, drops the previous question's picks so they are
        // not resent or used in styling.
        if (newStatus == QuestionStatus.Initial) {
            selectedOptions.clear()
        }
    }

    override fun getQuestionId(): Long? = questionState.questionId

    /**
     * The order matters: the status reset clears selections, the pending flag rearms the sound,
     * and questionState must be updated before refreshUI reads its options.
     */
    open fun showQuestion(mctQuestionMsg: LiveStreamingEvent.MCT) {
        setQuestionStatus(QuestionStatus.Initial)
        initialFeedbackPending = true
        questionState.update(mctQuestionMsg)
        refreshUI(mctQuestionMsg)
    }

    /**
     * Changes only the status; the rows are not rebound here, so their styling updates on the next
     * bind.
     */
    fun markAnsweredRemote() {
        setQuestionStatus(QuestionStatus.Answered2Remote)
    }

    /**
     * Subclasses that override this must call it so the status, options and sound stay in step.
     */
    @CallSuper
    open fun handleFeedback(mctQuestionFeedbackMsg: LiveStreamingEvent.MCTFeedback) {
        // The status is set before the new data is bound so that convert draws the result styling
        // rather than the selection styling.
        setQuestionStatus(QuestionStatus.Answered2Remote)
        questionState.applyFeedback(mctQuestionFeedbackMsg)
        questionAdapter.setNewData(questionState.options.toMutableList())
        // Later feedback for the same question updates the rows but plays no sound.
        if (initialFeedbackPending) {
            when (this) {
                is ChoiceQuestionDialog -> {
                    // ignore tip
                }
                is TrueFalseQuestionDialog -> {
                    // ignore tip
                }
                is McqQuestionDialog, is ImageMctQuestionDialog -> {
                    // For MCQ and image questions, a beep plays only when the picked positions
                    // exactly match the correct indices in both directions. For example, correct
                    // {1,3} with picked {3,1} beeps, while picked {1} or {1,2,3} plays the tone.
                    // An empty correct set always plays the tone.
                    val correctOptions = questionState.correctIndices
                    if (correctOptions.isEmpty()) {
                        playSoundEffectTone()
                    } else {
                        if (selectedOptions.containsAll(correctOptions) && correctOptions.containsAll(
                                        selectedOptions
                                )
                        ) {
                            playSoundEffectBeep()
                        } else {
                            playSoundEffectTone()
                        }
                    }
                }
            }
            initialFeedbackPending = false
        }
    }

    /**
     * Fills the title, body and option list from a freshly loaded question.
     */
    private fun refreshUI(item: LiveStreamingEvent.MCT) {
        titleView.text = item.intro?.trim()
        // A null rich_text becomes an empty body, and trim removes leading and trailing whitespace
        // around the parsed HTML.
        contentView.text =
                HtmlCompat.fromHtml(
                        item.rich_text ?: "",
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                ).trim()
        // toMutableList hands the adapter a new list, although the MctOption objects in it are the
        // same ones options returned.
        questionAdapter.setNewData(questionState.options.toMutableList())
    }

    /**
     * recoverBlock is the caller's way to restore the UI if no result comes back in time.
     */
    fun sendAnswer(recoverBlock: () -> Unit) {
        setQuestionStatus(QuestionStatus.SendingAnswer)
        liveChatViewModel.sendMessageMCTAnswer(
                questionState.mctId,
                selectedOptions.toList()
        )
        //超过指定时间仍然没有得到结果返回，需要恢复ui
        lifecycleScope.launch(exceptionHandler) {
            // If the status is still SendingAnswer after five seconds, no result arrived and the
            // caller's recovery runs; any other status skips it.
            delay(5000L)
            if (questionStatus == QuestionStatus.SendingAnswer) {
                recoverBlock.invoke()
            }
        }
        // This coroutine dismisses the dialog after the delay whatever the outcome, and logs any
        // exception instead of letting it propagate.
        lifecycleScope.launch(
            CoroutineExceptionHandler { _, exception ->
                Logger.d(tagName, "receivedMCTSubmitResultMsg ==> error = $exception")
            }
        ) {
            // The delay length is read from the status when the coroutine starts running, normally
            // SendingAnswer as set above.
            delay(questionStatus.autoDismissDialogNoOperateAndAnswered2RemoteDelay)
            dismiss()
        }
        // Logs the submission with the current question id, which may be null.
        umsFragment.doUmsAction(
                "submit_answer",
                "question_id" to getQuestionId()
        )
    }
}
