package com.liulishuo.overlord.corecourse.activity;

import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;

import io.reactivex.functions.Action;

/**
 * Resets the stored unread count to 0 when the stream completes.
 */
class UnreadCountCompleteAction implements Action {

    final VariationsActivity activity;

    UnreadCountCompleteAction(VariationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        KeyValueStorage.instance.putInt("lm_key_cc_kf5_unread_message_count", 0);
    }

}
