/*
 * Records when the user feedback prompt last popped and reports whether that was within the past
 * day, using one timestamp in the shared Bell preferences.
 */
package com.liulishuo.engzo.bell.business.userFeedback;

import com.liulishuo.engzo.bell.core.storage.BellPreferences;

public final class FeedbackPopStore {
    public static final FeedbackPopStore instance = new FeedbackPopStore();

    private FeedbackPopStore() {
    }

    public static final boolean wasPoppedRecently() {
        long poppedTimestamp = BellPreferences.INSTANCE.getLong("bell_user_feedback_pop_timestamp", -1);
        // A missing key reads as the -1 default, so a prompt that was never recorded counts as not
        // recent.
        if (poppedTimestamp == -1) {
            return false;
        }
        // 86400000 ms is 24 hours, so a pop at time T stays recent up to and including T +
        // 86400000.
        return System.currentTimeMillis() <= poppedTimestamp + 86400000;
    }

    public static final void markPopped() {
        BellPreferences.INSTANCE.putLong("bell_user_feedback_pop_timestamp", System.currentTimeMillis());
    }
}
