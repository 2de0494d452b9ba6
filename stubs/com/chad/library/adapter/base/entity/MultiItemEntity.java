// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served: an item that names its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    /** The view type that BaseMultiItemQuickAdapter.addItemType maps to a layout. */
    int getItemType();
}
