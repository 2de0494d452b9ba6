/*
 * Handles a tap on the collect icon by flipping the icon's selected state and treating that new
 * state as the request. The analytics event, the WordApi collection update, the label text and the
 * toast all follow from it. CollectStateSubscriber creates this listener after each query answer
 * and passes itself in, which gives access to the fragment, word and label it shares. Haptic
 * feedback and click tracking run last.
 */
package com.liulishuo.lingodarwin.word.fragment

import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ImageView
import com.liulishuo.cc.word.api.WordApi
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.word.R
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class AddToWordsbookClickListener(private val icon: ImageView,
                                           private val subscriber: CollectStateSubscriber,
                                           private val collected: Boolean) :
        View.OnClickListener {
    override fun onClick(v: View) {
        // Toggling first means every later step reads the new state, and a second tap reverses it.
        icon.isSelected = !icon.isSelected
        // The event sends an empty string for a null word, while updateWordCollection gets the
        // word as it is.
        subscriber.fragment.doUmsAction("add_to_wordsbook",
                Pair("word", subscriber.word ?: ""),
                Pair("is_add", if (icon.isSelected) "1" else "0"))
        ServiceLocator.getService(WordApi::class.java)
                .updateWordCollection(icon.isSelected, subscriber.word,
                        subscriber.fragment.wordSourceType)
        subscriber.text
                .setText(if (icon.isSelected) R.string.collected else R.string.collect)
        if (icon.isSelected) {
            ToastUtil.showResText(icon.context, R.string.word_capture_collected_toast)
        } else {
            ToastUtil.showResText(icon.context, R.string.word_capture_uncollected_toast)
        }

        icon.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
        BehaviorTracker.reportClick(v)
    }
}
