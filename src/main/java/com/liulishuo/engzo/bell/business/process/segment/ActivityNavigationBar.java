package com.liulishuo.engzo.bell.business.process.segment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface ActivityNavigationBar {
    final class ActivityNavigationBarDefaults {
        // Calls showActivityNavigationBar, using null for the callback when its bit in the mask is set.
        public static void applyDefaults(ActivityNavigationBar activityNavigationBar, Function0 function0, int mask, Object superMarker) {
            // Rejects a super call with default arguments, as the phoneme helper does.
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showActivityNavigationBar");
            }
            // Bit 0 set means the callback was omitted, so the bar is shown with a null callback.
            activityNavigationBar.showActivityNavigationBar((mask & 1) != 0 ? (Function0) null : function0);
        }
    }

    /** Hides the bar while the user records; showActivityNavigationBar brings it back. */
    void collapseNavigationBar();

    void dismissNavigationBar();

    NavigationState getNavigator();

    void hideNavigationBar();

    /**
     * The callback may be null when the defaults helper supplies it.
     */
    void showActivityNavigationBar(Function0<Unit> function0);
}
