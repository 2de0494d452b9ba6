/*
 * Keeps the sharing and treasure-tip flags in the shared Bell preferences rather than in fields,
 * so every instance reads the same values.
 */
package com.liulishuo.engzo.bell.business.viewmodel;

import com.liulishuo.engzo.bell.core.storage.BellPreferences;
import com.liulishuo.lingodarwin.center.util.DateUtils;

public final class BellCommViewModel extends BellViewModel {
    /**
     * Stores the full timestamp; whether it falls on today is decided only when it is read.
     */
    public final void markShareSuccessToday() {
        BellPreferences.INSTANCE.putLong("key_last_share_success_time", System.currentTimeMillis());
    }

    public final boolean shareSuccessToday() {
        // The same-day test is left to DateUtils.isSameDay, comparing the stored share time with
        // now.
        return DateUtils.isSameDay(BellPreferences.INSTANCE.getLong("key_last_share_success_time"), System.currentTimeMillis());
    }

    /**
     * Both tip flags read false until something stores true under their keys.
     */
    public final boolean hasShownTreasureFinishTip() {
        return BellPreferences.INSTANCE.getBoolean("bell_has_shown_treasure_finish", false);
    }

    public final boolean hasShownTreasureNotTotalFinishTip() {
        return BellPreferences.INSTANCE.getBoolean("bell_has_shown_treasure_not_total_finish_tip", false);
    }
}
