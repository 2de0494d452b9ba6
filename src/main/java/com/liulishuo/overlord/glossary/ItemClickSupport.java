/*
 * Adds item click and long-click callbacks to a RecyclerView. One instance per RecyclerView is
 * kept in a view tag, so get returns the same object on later calls. When a child view is
 * attached, the shared click and long-click listeners are set on it. Those listeners turn the view
 * back into an adapter position before calling the registered callback. Register listeners before
 * children attach, because a view already on screen keeps whatever it received when it attached.
 */
package com.liulishuo.overlord.glossary;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

public class ItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener2 mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;
    /**
     * Set only on views attached while an item click listener was present. It still reports the
     * click to BehaviorTracker if that listener has since been set to null.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the adapter is
                // updating, so callbacks may receive -1.
                mItemClickListener.onItemClick(mRecyclerView, holder.getAdapterPosition(), view);
            }

            BehaviorTracker.INSTANCE.reportClick(view);
        }
    };
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (mItemLongClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                return mItemLongClickListener.onItemLongClick(mRecyclerView, holder.getAdapterPosition(), v);
            }
            // With no callback, returning false leaves the long press unconsumed.
            return false;
        }
    };
    private RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (mItemClickListener != null) {
                view.setOnClickListener(mOnClickListener);
            }
            if (mItemLongClickListener != null) {
                view.setOnLongClickListener(mOnLongClickListener);
            }
        }

        // Nothing is removed on detach, so a reattached or recycled view keeps its listeners.
        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.setTag(CourseResources.IdRes2.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    public static ItemClickSupport get(RecyclerView recyclerView) {
        ItemClickSupport support = (ItemClickSupport) recyclerView.getTag(CourseResources.IdRes2.item_click_support);
        if (support == null) {
            return new ItemClickSupport(recyclerView);
        } else {
            return support;
        }
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener2 listener) {
        mItemClickListener = listener;
        return this;
    }

    public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
        return this;
    }

    public interface OnItemClickListener2 {
        void onItemClick(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, int position, View v);
    }
}
