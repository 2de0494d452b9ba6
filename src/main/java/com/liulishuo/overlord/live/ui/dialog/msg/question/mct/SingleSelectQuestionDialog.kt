package com.liulishuo.overlord.live.ui.dialog.msg.question.mct

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.overlord.live.chat.LiveChatViewModel
import com.liulishuo.overlord.live.data.quiz.question.QuizQuestion
import com.liulishuo.overlord.live.ui.fragment.BaseLiveFragment

/**
 * A single-choice question with a right answer: one tap picks an option and sends it; the feedback
 * shows which option was right.
 */
open class SingleSelectQuestionDialog(
    context: Context,
    umsFragment: BaseLiveFragment,
    lifecycleOwner: LifecycleOwner,
    liveChatViewModel: LiveChatViewModel
) : BaseQuestionMCTDialog(context, umsFragment, lifecycleOwner, liveChatViewModel) {

    init {
        submitView.makeGone()
    }

    override fun onOptionSelected(position: Int, option: QuizQuestion.OptionState) {
        // Only the tapped option stays chosen.
        questionAdapter.data.forEachIndexed { index, state ->
            if (index != position && state.selected) {
                state.selected = false
                selectedIndices.remove(index)
                questionAdapter.notifyItemChanged(index)
            }
        }
        if (option.selected) {
            submitAnswer {
                status = MsgDialogStatus.UserOperating
            }
        }
    }
}
