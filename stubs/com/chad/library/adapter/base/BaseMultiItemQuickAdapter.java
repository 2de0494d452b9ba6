// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served: an adapter whose items pick their layout
// by MultiItemEntity.getItemType().
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Each item's getItemType picks the layout registered by addItemType, and a null item gets the
 * type that setDefaultViewTypeLayout maps; a type with no layout passes TYPE_NOT_FOUND as the
 * layout id.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    /** The type of items whose type has no layout of its own. */
    public static final int TYPE_NOT_FOUND = -404;
    private static final int DEFAULT_VIEW_TYPE = -0xff;

    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        if (item != null) {
            return item.getItemType();
        }
        return DEFAULT_VIEW_TYPE;
    }

    protected void setDefaultViewTypeLayout(int layoutResId) {
        addItemType(DEFAULT_VIEW_TYPE, layoutResId);
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    private int getLayoutId(int viewType) {
        return layouts == null ? TYPE_NOT_FOUND : layouts.get(viewType, TYPE_NOT_FOUND);
    }

    protected void addItemType(int type, int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }

    /** Removing an item also drops its shown sub items and it from its parent's sub items. */
    @Override
    public void remove(int position) {
        if (mData == null || position < 0 || position >= mData.size()) {
            return;
        }
        T entity = mData.get(position);
        if (entity instanceof IExpandable) {
            IExpandable<?> expandable = (IExpandable<?>) entity;
            if (expandable.isExpanded() && expandable.getSubItems() != null) {
                for (int i = expandable.getSubItems().size() - 1; i >= 0; i--) {
                    int subPosition = mData.indexOf(expandable.getSubItems().get(i));
                    if (subPosition > position) {
                        super.remove(subPosition);
                    }
                }
            }
        }
        int parentPosition = getParentPosition(entity);
        if (parentPosition >= 0) {
            Object parent = mData.get(parentPosition - getHeaderLayoutCount());
            ((IExpandable<?>) parent).getSubItems().remove(entity);
        }
        super.remove(position);
    }
}
