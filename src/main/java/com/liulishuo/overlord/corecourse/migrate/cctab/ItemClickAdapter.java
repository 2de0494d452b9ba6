/*
 * Extends a list adapter so that each bound item view reports clicks to an optional listener and
 * to click tracking.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab;

import android.content.Context;
import android.view.View;

import com.liulishuo.lingodarwin.ui.util.BaseListAdapter;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

public abstract class ItemClickAdapter<T> extends BaseListAdapter<T> {
    private OnItemClickListener2 onItemClickListener;
    public interface OnItemClickListener2 {
        public void onItemClick(View view, int position);
    }

    public ItemClickAdapter(Context context) {
        super(context);
    }


    @Override
    public void bindView(final T item, final int position, final View itemView) {
        // Each bind replaces the view's click listener, so a recycled view reports its latest
        // position, and the click is tracked even when no item listener is set.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(itemView, position);
                }
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
    }



}
