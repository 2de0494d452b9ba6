/*
 * Shows seven day cells, Monday first, each with a short weekday name and either a check or a grey
 * circle taken from a list of booleans. The adapter inflates one layout per day and passes the row
 * position and its boolean to DayViewHolder.bindDay.
 */
package com.liulishuo.overlord.corecourse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.overlord.corecourse.CourseResources.DrawableRes;
import com.liulishuo.overlord.corecourse.CourseResources.IdRes;
import com.liulishuo.overlord.corecourse.CourseResources.LayoutRes;
import com.liulishuo.overlord.corecourse.CourseResources.StringRes;

import java.util.List;

public class WeekTargetAdapter extends RecyclerView.Adapter {

    private List<Boolean> mData;
    private LayoutInflater mLayoutInflater;

    /**
     * Index 0 is Monday, matching row position 0, so bindDay can use the position directly.
     */
    public static final int[] WEEKDAY_SHORT_NAME_IDS = new int[]{
            StringRes.monday_for_short,
            StringRes.tuesday_for_short,
            StringRes.wednesday_for_short,
            StringRes.thursday_for_short,
            StringRes.friday_for_short,
            StringRes.saturday_for_short,
            StringRes.sunday_for_short
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns DayViewHolder.
        bindDayViewHolder((DayViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDayViewHolder(parent, viewType);
    }


    /**
     * The list reference is kept as given; it needs at least seven entries, one per row, because
     * getItemCount is fixed at 7.
     */
    public WeekTargetAdapter(Context context, List<Boolean> data) {
        this.mLayoutInflater = LayoutInflater.from(context);
        mData = data;
    }

    public DayViewHolder createDayViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(LayoutRes.cc_item_week_target_detail, parent, false);
        return new DayViewHolder(itemView);
    }

    public void bindDayViewHolder(DayViewHolder holder, int position) {
        holder.bindDay(position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        // Seven rows, one per weekday, whatever the size of the data list.
        return 7;
    }

    public static class DayViewHolder extends RecyclerView.ViewHolder {
        private TextView dayNameView;
        private ImageView dayCheckView;

        public DayViewHolder(View itemView) {
            super(itemView);
            dayNameView = itemView.findViewById(IdRes.day_check_tv);
            dayCheckView = itemView.findViewById(IdRes.day_check_iv);
        }

        public void bindDay(int position, boolean isChecked) {
            dayNameView.setText(WEEKDAY_SHORT_NAME_IDS[position]);
            // True shows the day-check drawable and false the grey circle.
            dayCheckView.setImageResource(isChecked ? DrawableRes.ic_daycheck : DrawableRes.ic_gray2_oval_30dp);
        }
    }
}
