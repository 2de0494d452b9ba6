// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served: an item with sub items shown under it.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** Depth of the item; items of a lower level are never folded into one of a higher level. */
    int getLevel();
}
