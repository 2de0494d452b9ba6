package com.liulishuo.overlord.corecourse.activity;

import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;

import io.reactivex.functions.Consumer;

/**
 * Stores the unread count and, when it is positive, turns on the performance tab dot. A zero count
 * stores 0 without clearing a dot already shown.
 */
class UnreadCountConsumer implements Consumer<Integer> {

    final VariationsActivity activity;

    UnreadCountConsumer(VariationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Integer e) {
        KeyValueStorage.instance.putInt("lm_key_cc_kf5_unread_message_count", e);
        if (e > 0) {
            activity.hasKf5UnreadMessage = true;
            activity.setPerformanceRedDot(true);
        }
    }
    
}
