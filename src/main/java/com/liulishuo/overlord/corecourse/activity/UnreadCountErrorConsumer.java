package com.liulishuo.overlord.corecourse.activity;

import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;

import io.reactivex.functions.Consumer;

/**
 * Resets the stored unread count to 0 when the fetch fails.
 */
class UnreadCountErrorConsumer implements Consumer<Throwable> {

    final VariationsActivity activity;

    UnreadCountErrorConsumer(VariationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        KeyValueStorage.instance.putInt("lm_key_cc_kf5_unread_message_count", 0);
    }

}
