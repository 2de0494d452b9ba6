/*
 * Inflates one sequence row from the item_story layout without attaching it to the parent, and
 * keeps its text view and drag icon so callers can fill in, restyle and later hide the icon.
 */
package com.liulishuo.lingodarwin.exercise.sequence.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liulishuo.lingodarwin.exercise.ExerciseResources;

public class SequenceItemHolder {

    private final View itemView;
    private final TextView contentView;
    private final View dragIcon;

    public SequenceItemHolder(Context context, ViewGroup parent) {
        itemView = LayoutInflater
                .from(context)
                .inflate(ExerciseResources.LayoutRes2.item_story, parent, false);

        contentView = (TextView) itemView.findViewById(ExerciseResources.IdRes2.drag_item_content);
        dragIcon = itemView.findViewById(ExerciseResources.IdRes2.drag_icon);
    }

    /**
     * Stores the holder as the row's tag; SequenceView reads that tag back to reach the holder
     * when shifting rows or hiding icons, so call this before those animations.
     */
    public void bindSelf() {
        itemView.setTag(this);
    }

    public View getItemView() {
        return itemView;
    }

    public TextView getContentView() {
        return contentView;
    }

    /**
     * Returns the whole row rather than the drag icon, so SequenceView registers the full row as
     * the drag handle.
     */
    public View getDragView() {
        return itemView;
    }

    public void setBackgroundResource(int resId) {
        itemView.setBackgroundResource(resId);
    }

    public void hideDragIcon() {
        dragIcon.setVisibility(View.INVISIBLE);
    }

}
