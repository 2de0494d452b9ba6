/*
 * Shows a list of selectable items, some of them locked. A row is marked selected when its seq
 * equals selectedSeq. The holder first colors the row from its lock state, then lets the selected
 * state override the text color and background. setData replaces the list and the selection and
 * redraws. setSelectedSeq only stores the value, so the caller must trigger a refresh for rows to
 * change.
 */
package com.liulishuo.overlord.glossary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.glossary.model.SwitchItemAdapterModel;

import java.util.List;

public class SwitchItemAdapter extends RecyclerView.Adapter {
    private List<SwitchItemAdapterModel> mData;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds a seq value, not a position, and is 0 until set.
     */
    private int selectedSeq;

    public SwitchItemAdapter(Context context, List<SwitchItemAdapterModel> data) {
        mLayoutInflater = LayoutInflater.from(context);
        // The list is kept as given and read directly by getItemCount and binding, so it must not
        // be null.
        mData = data;
    }

    public void setData(List<SwitchItemAdapterModel> data, int seq) {
        mData = data;
        selectedSeq = seq;
        notifyDataSetChanged();
    }

    public void setSelectedSeq(int selectedSeq) {
        // There is no notify here, so rows already bound keep their look until the caller
        // refreshes them.
        this.selectedSeq = selectedSeq;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createSwitchViewHolder(viewGroup, viewType);
    }

    @NonNull
    public SwitchItemViewHolder createSwitchViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = mLayoutInflater.inflate(CourseResources.LayoutRes2.item_switch_item, viewGroup, false);
        return new SwitchItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindSwitchViewHolder((SwitchItemViewHolder) viewHolder, position);
    }

    public void bindSwitchViewHolder(@NonNull SwitchItemViewHolder holder, int position) {
        holder.bind(mData.get(position), mData.get(position).seq == selectedSeq);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public boolean isLocked(int position) {
        return !mData.get(position).unlocked;
    }

    public static class SwitchItemViewHolder extends RecyclerView.ViewHolder {
        private View mRoot;
        private TextView nameView;
        private ImageView lockIcon;

        private boolean selected;
        private int unlockedTextColor;
        private int selectedTextColor;
        private int lockedTextColor;

        SwitchItemViewHolder(View view) {
            super(view);
            mRoot = view;
            nameView = view.findViewById(CourseResources.IdRes2.switch_tv);
            lockIcon = view.findViewById(CourseResources.IdRes2.lock_ic);

            // Colors are looked up once, when the holder is created, and reused on every bind.
            unlockedTextColor = view.getContext().getResources().getColor(CourseResources.ColorRes2.black_alpha_8A);
            selectedTextColor = view.getContext().getResources().getColor(CourseResources.ColorRes2.lls_white);
            lockedTextColor = view.getContext().getResources().getColor(CourseResources.ColorRes2.fs_summary_tip);
        }

        private void bind(SwitchItemAdapterModel model, boolean selected) {
            this.selected = selected;
            nameView.setText(model.name);

            if (model.unlocked) {
                nameView.setTextColor(unlockedTextColor);
                mRoot.setBackgroundResource(CourseResources.DrawableRes2.bg_unlocked_switch_item);
                lockIcon.setVisibility(View.GONE);
            } else {
                nameView.setTextColor(lockedTextColor);
                mRoot.setBackgroundResource(CourseResources.DrawableRes2.bg_locked_switch_item);
                lockIcon.setVisibility(View.VISIBLE);
            }

            // Runs after the lock branch, so the selected state wins for text and background. The
            // lock icon keeps the visibility the lock state gave it, so a locked row that is
            // selected still shows the icon.
            if (this.selected) {
                nameView.setTextColor(selectedTextColor);
                mRoot.setBackgroundResource(CourseResources.DrawableRes2.bg_choosing_switch_item);
            }
        }
    }
}
