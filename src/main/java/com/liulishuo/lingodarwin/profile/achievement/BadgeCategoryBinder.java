package com.liulishuo.lingodarwin.profile.achievement;

import com.liulishuo.lingodarwin.profile.profile.model.BadgeCategoryViewModel;

import kotlin.Metadata;

/**
 * Callback for a tap on a badge, with the position of the tapped item.
 */
@Metadata
public interface BadgeCategoryBinder {
    void onBadgeClick(BadgeCategoryViewModel badgeCategoryViewModel, int position);
}
