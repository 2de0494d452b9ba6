/*
 * Inflates one story item view and keeps its text view beside it; attachTag stores the holder as
 * the view's tag, so code that has only the view can get back to the holder and its text.
 */
package com.liulishuo.overlord.corecourse.view.draglinearlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liulishuo.overlord.corecourse.R;

public class DragItemHolder {
    private final View itemView;

    private final TextView contentView;

    public DragItemHolder(Context context, ViewGroup parent) {
        this.itemView = LayoutInflater.from(context).inflate(R.layout.cc_item_story, parent,
                false);
        this.contentView = itemView.findViewById(R.id.drag_item_content);
    }

    public void attachTag() {
        itemView.setTag(this);
    }

    public View getItemView() {
        return itemView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public void setBackgroundResource(int backgroundResId) {
        itemView.setBackgroundResource(backgroundResId);
        // 77 of 255 leaves the background about 30% opaque, and pressing an item raises it to
        // full.
        itemView.getBackground().setAlpha(77);
    }
}
