/*
 * A list entry with no data that reports the fixed item type 3 to fill a slot in a multi-type
 * list.
 */
package com.liulishuo.lingodarwin.word.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 该类只起占位作用
 */
public final class PlaceholderItem implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 3;
    }
}
