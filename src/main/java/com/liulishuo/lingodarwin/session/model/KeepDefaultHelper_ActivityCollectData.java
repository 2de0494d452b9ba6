/*
 * Repairs an ActivityCollectData whose activity ID list is null by rebuilding it with an empty
 * list while keeping containVoiceRecording. A null input, or one with IDs already set, is returned
 * unchanged. INSTANCE is the shared keeper, and the private constructor blocks other instances.
 */
package com.liulishuo.lingodarwin.session.model;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_ActivityCollectData implements DefaultValueKeeper<ActivityCollectData> {
    public static final KeepDefaultHelper_ActivityCollectData INSTANCE = new KeepDefaultHelper_ActivityCollectData();

    private KeepDefaultHelper_ActivityCollectData() {
    }

    @Override
    public ActivityCollectData tryKeepDefault(ActivityCollectData value) {
        if (value == null || value.getActivityIDs() != null) {
            return value;
        }

        // The first argument takes its default (an empty list), so this instance carries the default
        // activity IDs.
        final ActivityCollectData defaultValue = new ActivityCollectData(kotlin.collections.CollectionsKt.<String>emptyList(), value.getContainVoiceRecording());

        // This is only reached when the IDs are null, so the ternary takes the default branch
        // here.
        final ActivityCollectData newValue = new ActivityCollectData(
                value.getActivityIDs() == null ? defaultValue.getActivityIDs() : value.getActivityIDs(),
                value.getContainVoiceRecording());

        return newValue;
    }
}
