/*
 * Adapts a database Cursor to a RecyclerView, with an optional header row before the cursor rows
 * and a footer row after them. Item count, view type and binding turn adapter positions into
 * cursor positions by shifting one when a header exists. A DataSetObserver on the current cursor
 * flips mDataValid and refreshes the list when the cursor changes or is invalidated. changeCursor
 * swaps in a new cursor, moves that observer to it and closes the old one. Subclasses create row
 * holders and fill them in convert, and the click listeners receive adapter positions.
 */
package com.liulishuo.lingodarwin.word.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.lingodarwin.center.base.ItemListeners;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

/**
 * Header and footer holders are FixedViewHolder instances returned through an unchecked cast to
 * VH; onBindViewHolder returns before handling them, so a subclass's convert only ever receives
 * its own holders.
 */
public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private View headerView;
    private View footerView;
    private Context mContext;
    private Cursor mCursor;
    /**
     * True while a cursor is present and not invalidated; when false, getCount reports 0 and
     * getItemId returns 0.
     */
    private boolean mDataValid;
    /**
     * Index of the "_id" column read by getItemId, or -1 when there is no cursor.
     */
    private int idColumnIndex;
    private DataSetObserver mDataSetObserver;

    public ItemListeners.OnItemClickListener2 itemClickListener;
    public ItemListeners.OnItemLongClickListener itemLongClickListener;

    public CursorRecyclerAdapter(Context context, Cursor cursor) {
        mContext = context;
        mCursor = cursor;
        // With a null cursor the adapter starts empty, and the observer is only registered once
        // swapCursor installs a cursor. getColumnIndex gives -1 rather than throwing when "_id" is
        // absent.
        mDataValid = cursor != null;
        mDataSetObserver = new CursorDataObserver();

        if (mCursor != null) {
            idColumnIndex = mDataValid ? mCursor.getColumnIndex("_id") : -1;
            mCursor.registerDataSetObserver(mDataSetObserver);
        }
    }

    public Cursor getCursor() {
        return mCursor;
    }

    @Override
    public int getItemCount() {
        // Cursor rows plus one each for a header and a footer; for example, 5 rows with only a
        // footer gives 6, with the footer at position 5.
        int itemCount = getCount();

        if (hasHeader()) {
            itemCount += 1;
        }

        if (hasFooter()) {
            itemCount += 1;
        }

        return itemCount;
    }

    public int getCount() {
        if (mDataValid && mCursor != null) {
            return mCursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        if (mDataValid && mCursor != null) {
            if (mCursor.moveToPosition(position)) {
                return mCursor.getLong(idColumnIndex);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // The argument is ignored and stable ids are always on, so RecyclerView matches rows
        // across notifyDataSetChanged by the ids from getItemId.
        super.setHasStableIds(true);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // View types follow getItemViewType: 0 is the header, 2 is the footer, and anything else
        // is a cursor row built by the subclass.
        if (viewType == 0) {
            return (VH) new FixedViewHolder(headerView);
        }

        if (viewType == 2) {
            return (VH) new FixedViewHolder(footerView);
        }

        return onCreateItemViewHolder(viewGroup, viewType);
    }

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return;
        }

        if (!mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }

        // With a header, adapter position 3 reads cursor row 2; without one, it reads row 3. A
        // failed move throws, so convert never reads a row the cursor did not reach.
        if (hasHeader() && !mCursor.moveToPosition(position - 1) || !hasHeader() && !mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        convert((VH) holder, mCursor);

        // A fresh listener is set on every bind and replaces the one on a recycled view. It reads
        // getAdapterPosition at click time, so the value includes any header offset, follows later
        // moves, and may be -1 (NO_POSITION) while the row is being removed.
        if (itemClickListener != null && holder.itemView != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                    BehaviorTracker.INSTANCE.reportClick(view);
                }
            });
        }

        if (itemLongClickListener != null && holder.itemView != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    itemLongClickListener.onItemLongClick(holder.getAdapterPosition());
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }

    public abstract void convert(VH holder, Cursor cursor);

    /**
     * Passing the cursor already in use closes nothing, because swapCursor returns null for the
     * same instance.
     */
    public void changeCursor(Cursor changeCursor) {
        Cursor oldCursor = swapCursor(changeCursor);
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    private Cursor swapCursor(Cursor newCursor) {
        if (newCursor == mCursor) {
            return null;
        }
        Cursor oldCursor = mCursor;
        // Moving the observer stops the old cursor's changes from refreshing this adapter.
        if (oldCursor != null && mDataSetObserver != null) {
            oldCursor.unregisterDataSetObserver(mDataSetObserver);
        }
        mCursor = newCursor;
        if (mCursor != null) {
            if (mDataSetObserver != null) {
                mCursor.registerDataSetObserver(mDataSetObserver);
            }
            // A new cursor without an "_id" column throws IllegalArgumentException here.
            idColumnIndex = newCursor.getColumnIndexOrThrow("_id");
            mDataValid = true;
            // notify the observers about the new cursor
            notifyDataSetChanged();
        } else {
            idColumnIndex = -1;
            mDataValid = false;
            // notify the observers about the lack of a data set
            notifyDataSetChanged();
        }
        return oldCursor;
    }

    // view types: 0 header, 1 cursor item, 2 footer
    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return 0;
        }

        if (isFooterPosition(position)) {
            return 2;
        }

        return 1;
    }

    public boolean isHeaderPosition(int position) {
        return hasHeader() && position == 0;
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    public void setFooterView(View v) {
        footerView = v;
    }

    public boolean hasFooter() {
        return footerView != null;
    }

    public boolean isFooterPosition(int position) {
        // The footer is the last adapter position; for example, 5 rows with a header and a footer
        // give a count of 7 and a footer position of 6.
        return hasFooter() && position == getItemCount() - 1;
    }

    public void setOnItemClickListener(ItemListeners.OnItemClickListener2 itemClick) {
        this.itemClickListener = itemClick;
    }

    public void setOnItemLongClickListener(ItemListeners.OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * onChanged, for example after a requery, marks the data valid again; onInvalidated marks it
     * invalid, so counts drop to 0 while the cursor reference is kept.
     */
    private class CursorDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            mDataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            mDataValid = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Wraps the header or footer view unchanged; it is never bound.
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
