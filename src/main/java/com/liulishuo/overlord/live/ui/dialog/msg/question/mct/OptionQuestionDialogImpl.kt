package com.liulishuo.overlord.live.ui.dialog.msg.question.mct

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.liulishuo.overlord.live.chat.LiveChatViewModel
import com.liulishuo.overlord.live.ui.fragment.BaseLiveFragment

/**
 * A multiple-choice poll (no right answer): options are toggled and sent with the submit button;
 * the feedback shows each option's share of the room.
 */
class OptionQuestionDialogImpl(
    context: Context,
    umsFragment: BaseLiveFragment,
    lifecycleOwner: LifecycleOwner,
    liveChatViewModel: LiveChatViewModel
) : OptionQuestionDialog(context, umsFragment, lifecycleOwner, liveChatViewModel)
