/*
 * RecyclerView adapter base that surrounds a subclass's data rows with optional fixed rows: a
 * header at position 0, an extra header at 1, and a footer at the end. A fixed row is present only
 * when its View is non-null, and the item count, view types and position mapping all derive from
 * those null checks. Subclasses create and bind the data holders and receive adapter positions;
 * getItem and getDataPosition convert those positions to the underlying data index.
 */
package com.liulishuo.lingodarwin.center.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.lingodarwin.center.base.ItemListeners;

public abstract class HeaderFooterAdapter<T, VH extends RecyclerView.ViewHolder>
        extends ItemListeners<T, RecyclerView.ViewHolder> {

    public HeaderFooterAdapter(Context ctx) {
        super(ctx);
    }

    private View headerView, extraHeaderView;

    private View footerView;

    /**
     * These are the fixed-row view types; data rows report 0.
     */
    private static final int HEADER_VIEW_TYPE = 0x1;
    private static final int EXTRA_HEADER_VIEW_TYPE = 0x2;
    private static final int FOOTER_VIEW_TYPE = 0x3;

    /**
     * provide what itemView should item view holder display
     *
     * @param holder holder
     * @param position pos
     */
    protected abstract void bindItemViewHolder(VH holder, int position);

    /**
     * @return provide data item view holder when create
     */
    protected abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1, 2 or 3 goes to createItemViewHolder, so a subclass that overrides
        // getItemViewType must keep its own types clear of these three.
        switch (viewType) {
            default:
                return createItemViewHolder(parent, viewType);
            case HEADER_VIEW_TYPE:
                return new FixedViewHolder(headerView);
            case EXTRA_HEADER_VIEW_TYPE:
                return new FixedViewHolder(extraHeaderView);
            case FOOTER_VIEW_TYPE:
                return new FixedViewHolder(footerView);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fixed rows already hold their View, so they skip both the superclass bind and
        // bindItemViewHolder.
        if (isHeaderPosition(position) || isExtraHeaderPosition(position) || isFooterPosition(position)) {
            return;
        }
        super.onBindViewHolder(holder, position);
        // The unchecked cast holds because every non-fixed position was created by
        // createItemViewHolder.
        bindItemViewHolder((VH) holder, position);
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public T getItem(int position) {
        return super.getItem(getDataPosition(position));
    }

    public int getDataPosition(int position) {
        // Example: with a header only, adapter position 3 maps to data index 2; with the extra
        // header as well, it maps to 1.
        return hasExtraHeader() ? position - 2 : (hasHeader() ? position - 1 : position);
    }

    @Override
    public int getItemCount() {
        // isFooterPosition and isLastDataPosition depend on this total, so it must count every
        // fixed row.
        return super.getItemCount() + (hasHeader() ? 1 : 0) + (hasExtraHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return HEADER_VIEW_TYPE;
        } else if (isExtraHeaderPosition(position)) {
            return EXTRA_HEADER_VIEW_TYPE;
        } else if (isFooterPosition(position)) {
            return FOOTER_VIEW_TYPE;
        }
        return 0;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    public boolean hasExtraHeader() {
        return extraHeaderView != null;
    }

    public boolean hasFooter() {
        return footerView != null;
    }

    public boolean isFooterPosition(int position) {
        return hasFooter() && position == getItemCount() - 1;
    }

    public boolean isHeaderPosition(int position) {
        return hasHeader() && position == 0;
    }

    public boolean isExtraHeaderPosition(int position) {
        return hasExtraHeader() && position == 1;
    }

    public boolean isLastDataPosition(int position) {
        boolean lastPositionPanel = this.hasFooter();
        if (lastPositionPanel) {
            // Example: five data rows with a header and a footer give a count of 7, so the last
            // data row is at 5.
            return position == (getItemCount() - 2);
        } else {
            return position == (getItemCount() - 1);
        }
    }
}
