/*
 * An abstract BaseAdapter that keeps its own copy of the items in dataList and turns positions
 * into rows. getView reuses the recycled view when it gets one, otherwise asks onCreateView for a
 * view of that position's type, and then calls bindView in both cases.
 */
package com.liulishuo.lingodarwin.ui.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items: a row is made by onCreateView for its view type (or
 * recycled) and filled by bindView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final Context context;

    protected final List<T> dataList = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the items in, so later changes to the caller's list do not reach the adapter. A null
     * list leaves the adapter empty, and every change notifies observers.
     */
    public void setItems(List<T> items) {
        dataList.clear();
        if (items != null) {
            dataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        if (items != null) {
            dataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it need a separate notifyDataSetChanged.
     */
    public List<T> getItems() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id does not stay with its item when items are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is used as it is, whatever its type. Several row types need
        // getItemViewType and getViewTypeCount overridden so that recycled views match.
        View view = convertView != null
                ? convertView
                : onCreateView(LayoutInflater.from(context), getItemViewType(position), parent);
        bindView(getItem(position), position, view);
        return view;
    }

    protected abstract View onCreateView(LayoutInflater inflater, int viewType, ViewGroup container);

    /**
     * Does nothing by default; subclasses fill the row here.
     */
    public void bindView(T item, int position, View view) {
    }
}
