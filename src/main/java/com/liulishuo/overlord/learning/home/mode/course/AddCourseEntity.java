/*
 * Data-free list entry that a multi-type adapter tells apart only by item type 1.
 */
package com.liulishuo.overlord.learning.home.mode.course;

import com.chad.library.adapter.base.entity.MultiItemEntity;

final class AddCourseEntity implements MultiItemEntity {
    public AddCourseEntity() {}

    @Override
    public int getItemType() {
        return 1;
    }
}
