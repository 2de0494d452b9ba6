/*
 * Consumer of unread message counts: it stores each count, then shows the fragment's unread dot
 * for counts above zero and clears it for zero or less.
 */
package com.liulishuo.overlord.corecourse.performance;

import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;

import io.reactivex.functions.Consumer;

class UnreadCountConsumer implements Consumer<Integer> {
    final PerformanceFragment fragment;

    UnreadCountConsumer(PerformanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Integer count) {
        KeyValueStorage.instance.putInt("lm_key_cc_kf5_unread_message_count", count);
        if (count > 0) {
            fragment.showUnreadDot();
        } else {
            fragment.onUnreadCountCleared();
        }
    }
}
