package com.liulishuo.lingodarwin.center.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of items that tells the listeners set on it which row was
 * tapped or long-pressed. Subclasses create the view holders; when they override
 * onBindViewHolder they call super so the row's listeners are attached.
 */
public abstract class ItemListeners<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemClickListener2 {
        void onItemClick(int position);
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mLists = new ArrayList<>();

    private OnItemClickListener onItemClickListener;
    private OnItemClickListener2 onItemClickListener2;
    private ItemClickListener itemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public ItemListeners(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        onItemClickListener2 = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    /** Replaces the items (a null list empties the adapter); the caller notifies the change. */
    public void setItems(List<T> items) {
        mLists.clear();
        if (items != null) {
            mLists.addAll(items);
        }
    }

    public void addItems(Collection<T> items) {
        if (items != null) {
            mLists.addAll(items);
        }
    }

    /** Takes the item out (the caller notifies the change). */
    public void remove(T item) {
        mLists.remove(item);
    }

    public void clear() {
        mLists.clear();
    }

    public List<T> getItems() {
        return mLists;
    }

    public T getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    /**
     * Attaches the row's listeners again on every bind; the position they report is the holder's
     * adapter position at the time of the tap, so it stays right after rows move.
     */
    @Override
    public void onBindViewHolder(final VH holder, int position) {
        if (onItemClickListener != null || onItemClickListener2 != null || itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(adapterPosition);
                    }
                    if (onItemClickListener2 != null) {
                        onItemClickListener2.onItemClick(adapterPosition);
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(adapterPosition);
                    }
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    onItemLongClickListener.onItemLongClick(adapterPosition);
                    return true;
                }
            });
        }
    }
}
