/*
 * Callback for a tap on a badge category, given its view model and its position in the list.
 */
package com.liulishuo.lingodarwin.profile.achievement;

import com.liulishuo.lingodarwin.profile.profile.model.BadgeCategoryViewModel;

public interface BadgeCategoryBinder {
    void onBadgeClick(BadgeCategoryViewModel badgeCategoryViewModel, int position);
}
