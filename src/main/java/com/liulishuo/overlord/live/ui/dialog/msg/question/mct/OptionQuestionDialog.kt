package com.liulishuo.overlord.live.ui.dialog.msg.question.mct

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback
import com.liulishuo.overlord.live.chat.LiveChatViewModel
import com.liulishuo.overlord.live.data.quiz.question.QuizQuestion
import com.liulishuo.overlord.live.ui.fragment.BaseLiveFragment

/**
 * A multiple-choice question with right answers: options are toggled, and the submit button sends
 * them once at least one is chosen.
 */
open class OptionQuestionDialog(
    context: Context,
    umsFragment: BaseLiveFragment,
    lifecycleOwner: LifecycleOwner,
    liveChatViewModel: LiveChatViewModel
) : BaseQuestionMCTDialog(context, umsFragment, lifecycleOwner, liveChatViewModel) {

    init {
        submitView.setViewEnabled(false)
        submitView.safeClickWithCallback {
            if (selectedIndices.isNotEmpty() && status == MsgDialogStatus.UserOperating) {
                submitView.setViewEnabled(false)
                submitAnswer {
                    // Nothing came back: the user may send again.
                    status = MsgDialogStatus.UserOperating
                    submitView.setViewEnabled(true)
                }
            }
        }
    }

    override fun onOptionSelected(position: Int, option: QuizQuestion.OptionState) {
        submitView.setViewEnabled(selectedIndices.isNotEmpty())
    }
}
