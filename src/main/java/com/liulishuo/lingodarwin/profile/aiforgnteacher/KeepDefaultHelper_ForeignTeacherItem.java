/*
 * Repairs a ForeignTeacherItem whose reference fields came back null by filling each null with the
 * value a no-argument ForeignTeacherItem holds for that field. A null item, or an item with all
 * eight of those fields set, is returned as the same reference. Otherwise a new item is built and
 * returned in its place, so callers must use the return value.
 */
package com.liulishuo.lingodarwin.profile.aiforgnteacher;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_ForeignTeacherItem implements DefaultValueKeeper<ForeignTeacherItem> {
    /**
     * Single shared instance; the constructor is private and the class holds no state.
     */
    public static final KeepDefaultHelper_ForeignTeacherItem INSTANCE = new KeepDefaultHelper_ForeignTeacherItem();

    private KeepDefaultHelper_ForeignTeacherItem() {
    }

    @Override // com.liulishuo.defaults.DefaultValueKeeper
    public ForeignTeacherItem tryKeepDefault(ForeignTeacherItem foreignTeacherItem) {
        // A null item is passed through unchanged.
        if (foreignTeacherItem != null) {
            foreignTeacherItem.getId();
            // True when any of taskId, milestoneId, image, url, desc, score, label or finished is
            // null. The fields id, seq, level and type are not checked.
            if (!((foreignTeacherItem.getTaskId() == null || foreignTeacherItem.getMilestoneId() == null || foreignTeacherItem.getImage() == null || foreignTeacherItem.getUrl() == null || foreignTeacherItem.getDesc() == null || foreignTeacherItem.getScore() == null || foreignTeacherItem.getLabel() == null || foreignTeacherItem.getFinished() == null) ? false : true)) {
                // This instance supplies the default values for the fields that are null.
                ForeignTeacherItem defaultItem = new ForeignTeacherItem();
                foreignTeacherItem.getId();
                long id = foreignTeacherItem.getId();
                // Each field keeps its own value when set, and only a null takes the default.
                // Example: a null score with a non-null label gives the default score and the
                // original label.
                String taskId = foreignTeacherItem.getTaskId() == null ? defaultItem.getTaskId() : foreignTeacherItem.getTaskId();
                Long milestoneId = foreignTeacherItem.getMilestoneId() == null ? defaultItem.getMilestoneId() : foreignTeacherItem.getMilestoneId();
                String image = foreignTeacherItem.getImage() == null ? defaultItem.getImage() : foreignTeacherItem.getImage();
                String url = foreignTeacherItem.getUrl() == null ? defaultItem.getUrl() : foreignTeacherItem.getUrl();
                String desc = foreignTeacherItem.getDesc() == null ? defaultItem.getDesc() : foreignTeacherItem.getDesc();
                foreignTeacherItem.getSeq();
                int seq = foreignTeacherItem.getSeq();
                foreignTeacherItem.getLevel();
                int level = foreignTeacherItem.getLevel();
                String score = foreignTeacherItem.getScore() == null ? defaultItem.getScore() : foreignTeacherItem.getScore();
                String label = foreignTeacherItem.getLabel() == null ? defaultItem.getLabel() : foreignTeacherItem.getLabel();
                Boolean finished = foreignTeacherItem.getFinished() == null ? defaultItem.getFinished() : foreignTeacherItem.getFinished();
                foreignTeacherItem.getType();
                // Any of the eight fields is null here. A new item is built with defaults for the null fields,
                // with id, seq, level and type copied as they are.
                foreignTeacherItem = new ForeignTeacherItem(id, taskId, milestoneId, image, url, desc, seq, level, score, label, finished, foreignTeacherItem.getType());
            }
        }
        // Returns either the original reference or the rebuilt copy.
        return foreignTeacherItem;
    }
}
