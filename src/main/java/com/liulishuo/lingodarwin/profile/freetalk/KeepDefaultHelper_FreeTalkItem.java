/*
 * Checks a FreeTalkItem for missing reference fields and, when one is missing, rebuilds the item
 * so that a null taskId takes the default-constructed item's value. An item whose taskId, image,
 * milestoneId, url, desc, score, label and tags are all non-null is returned as the same object.
 * Otherwise a new item is built from the old one's values, with only taskId possibly replaced. The
 * shared INSTANCE is the only object, since the constructor is private.
 */
package com.liulishuo.lingodarwin.profile.freetalk;

import com.liulishuo.defaults.DefaultValueKeeper;

import java.util.List;

public final class KeepDefaultHelper_FreeTalkItem implements DefaultValueKeeper<FreeTalkItem> {
    public static final KeepDefaultHelper_FreeTalkItem INSTANCE = new KeepDefaultHelper_FreeTalkItem();

    private KeepDefaultHelper_FreeTalkItem() {
    }

    @Override
    public FreeTalkItem tryKeepDefault(FreeTalkItem freeTalkItem) {
        // A null input yields null rather than a default item.
        if (freeTalkItem == null) {
            return null;
        }
        freeTalkItem.getId();
        // Every reference field must be non-null for the early return; one null, such as tags,
        // sends the item to the rebuild below.
        if (freeTalkItem.getTaskId() != null && freeTalkItem.getImage() != null && freeTalkItem.getMilestoneId() != null
                && freeTalkItem.getUrl() != null && freeTalkItem.getDesc() != null) {
            freeTalkItem.getSeq();
            freeTalkItem.getLevel();
            if (freeTalkItem.getScore() != null && freeTalkItem.getLabel() != null) {
                freeTalkItem.getType();
                if (freeTalkItem.getTags() != null) {
                    freeTalkItem.getHasPremiumIcon();
                    return freeTalkItem;
                }
            }
        }
        // Only a missing taskId is replaced by the default item's value
        FreeTalkItem defaults = new FreeTalkItem();
        freeTalkItem.getId();
        int id = freeTalkItem.getId();
        // Example: an item with a null taskId comes back with the default item's taskId, while a
        // null image or label stays null in the copy.
        String taskId = freeTalkItem.getTaskId() == null ? defaults.getTaskId() : freeTalkItem.getTaskId();
        String image = freeTalkItem.getImage();
        Long milestoneId = freeTalkItem.getMilestoneId();
        String url = freeTalkItem.getUrl();
        String desc = freeTalkItem.getDesc();
        freeTalkItem.getSeq();
        int seq = freeTalkItem.getSeq();
        freeTalkItem.getLevel();
        int level = freeTalkItem.getLevel();
        String score = freeTalkItem.getScore();
        String label = freeTalkItem.getLabel();
        freeTalkItem.getType();
        int type = freeTalkItem.getType();
        List<FreeTalkTag> list = freeTalkItem.getTags();
        freeTalkItem.getHasPremiumIcon();
        boolean hasPremiumIcon = freeTalkItem.getHasPremiumIcon();
        // Always a new object on this path, even when taskId was present and another field was the
        // null one.
        return new FreeTalkItem(id, taskId, image, milestoneId, url, desc, seq, level, score, label, type, list, hasPremiumIcon);
    }
}
