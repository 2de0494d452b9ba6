/*
 * Pairs a payload of any type with an integer view type, so a multi-type list adapter can choose a
 * layout for each item from getItemType.
 */
package com.liulishuo.overlord.explore.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class ExploreItem<T> implements MultiItemEntity {
    private final T data;
    /**
     * Set only in the constructor and never changed afterwards, so an item keeps its layout.
     */
    private int itemType;

    public ExploreItem(int itemType, T data) {
        this.itemType = itemType;
        this.data = data;
    }

    public final T getData() {
        return this.data;
    }

    @Override // com.chad.library.adapter.base.entity.MultiItemEntity
    public int getItemType() {
        return this.itemType;
    }
}
