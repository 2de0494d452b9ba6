/*
 * An immutable entry pairing a count with a float correct rate; it also implements DWRetrofitable.
 */
package com.liulishuo.lingodarwin.session.assignment.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

public final class BotLesson implements MultiItemEntity, DWRetrofitable {
    private final float correctRate;

    private final int count;

    public BotLesson(int count, float correctRate) {
        this.count = count;
        this.correctRate = correctRate;
    }

    public final int getCount() {
        return this.count;
    }

    public final float getCorrectRate() {
        return this.correctRate;
    }

    @Override
    public int getItemType() {
        // Fixed at 3, unlike the 4 of AssignmentIndexItem, so the two entry kinds report different
        // view types in one multi-type list.
        return 3;
    }
}
