package com.liulishuo.overlord.live.ui.dialog.msg.question.mct

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.liulishuo.overlord.live.chat.LiveChatViewModel
import com.liulishuo.overlord.live.ui.fragment.BaseLiveFragment

/**
 * A single-choice poll (no right answer): one tap sends the choice; the feedback shows how the
 * room voted.
 */
class SingleSelectQuestionDialogImpl(
    context: Context,
    umsFragment: BaseLiveFragment,
    lifecycleOwner: LifecycleOwner,
    liveChatViewModel: LiveChatViewModel
) : SingleSelectQuestionDialog(context, umsFragment, lifecycleOwner, liveChatViewModel)
