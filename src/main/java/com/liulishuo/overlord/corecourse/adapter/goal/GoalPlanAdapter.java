/*
 * Shows goal plans as fixed-width cards in a RecyclerView and marks one as selected with a badge.
 * onCreateViewHolder inflates each card and forces its width to a third of the screen less a
 * margin. onBindViewHolder hands the Goal at that position to the holder, with whether it equals
 * selectedPosition; setSelectedPosition moves that mark and rebinds.
 */
package com.liulishuo.overlord.corecourse.adapter.goal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.lingodarwin.center.base.ItemListeners;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.model.goal.Goal;

public class GoalPlanAdapter extends ItemListeners {

    /**
     * Index of the chosen plan; -1 matches no position, so no badge shows until
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    /**
     * Pixel width given to every card, fixed at construction. Example: on a 1080px-wide screen
     * where 60dp is 180px, (1080 - 180) / 3 = 300px; integer division drops any remainder.
     */
    private final int itemWidth;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((GoalPlanViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGoalPlanViewHolder(parent, viewType);
    }

    public GoalPlanAdapter(Context context) {
        super(context);
        // three items share the screen width minus 60dp
        itemWidth = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(context, 60.0F)) / 3;
    }

    public GoalPlanViewHolder createGoalPlanViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the view RecyclerView layout params,
        // which the cast below relies on.
        View view = mLayoutInflater.inflate(CourseResources.LayoutRes2.cc_view_goal_plan, parent, false);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)view.getLayoutParams();
        params.width = itemWidth;
        view.setLayoutParams(params);
        return new GoalPlanViewHolder(view);
    }

    public void bindItem(GoalPlanViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        // Every item in mLists must be a Goal or this cast throws.
        viewHolder.bind((Goal) mLists.get(position), selectedPosition == position, mContext);
    }

    public void setSelectedPosition(int index) {
        // Rebinds the whole list so both the previously and newly selected cards redraw their
        // badges.
        selectedPosition = index;
        notifyDataSetChanged();
    }

    public static class GoalPlanViewHolder extends RecyclerView.ViewHolder {
        public TextView daysPerWeekView;

        public TextView minutesPerDayView;

        public TextView descView;

        public View badgeView;

        public GoalPlanViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            daysPerWeekView = (TextView)view.findViewById(CourseResources.IdRes2.days_per_week_tv);
            minutesPerDayView = (TextView)view.findViewById(CourseResources.IdRes2.ps_tv);
            descView = (TextView)view.findViewById(CourseResources.IdRes2.desc_tv);
            badgeView = view.findViewById(CourseResources.IdRes2.badge_view);
        }

        public void bind(Goal plan, boolean isSelected, Context context) {
            String daysPerWeekStr =
                    context.getString(CourseResources.StringRes2.cc_goal_plan_days_per_week_format, plan.studyDayPerWeek);
            daysPerWeekView.setText(daysPerWeekStr);

            String minsPerDayStr =
                    context.getString(CourseResources.StringRes2.cc_goal_plan_minutes_per_day_format, plan.getStudyMinutesPerDay());
            minutesPerDayView.setText(minsPerDayStr);

            descView.setText(plan.description);

            // INVISIBLE rather than GONE keeps the badge's space, so card contents don't shift
            // when the selection moves.
            badgeView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
