/*
 * An immutable adapter entry holding an integer index, with its MultiItemEntity item type fixed at
 * 4.
 */
package com.liulishuo.lingodarwin.session.assignment.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class AssignmentIndexItem implements MultiItemEntity {
    private final int index;

    public AssignmentIndexItem(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
