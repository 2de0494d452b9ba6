/*
 * Fetches the learning plan for the chosen target level from the server, shows a title built from
 * the current and target levels plus a horizontal list of goals, and sends the goal the user taps
 * back to the server. The host activity passed to newInstance supplies strings and progress
 * display, owns a shared refresh view used to retry a failed request, and receives the saved goal
 * through showReminderStep. Both requests observe on the main thread, so their callbacks can
 * update views directly.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.lingodarwin.center.base.ItemListeners;
import com.liulishuo.lingodarwin.center.modal.ProgressObserver;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.activity.CCVideoStudyGuideActivity;
import com.liulishuo.overlord.corecourse.adapter.goal.GoalPlanAdapter;
import com.liulishuo.overlord.corecourse.api.LearningGoalApi;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.overlord.corecourse.model.goal.Goal;
import com.liulishuo.overlord.corecourse.model.goal.LearningGoalSetRequest;
import com.liulishuo.overlord.corecourse.model.goal.Plan;
import com.liulishuo.overlord.corecourse.model.goal.Product;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

import kotlin.Pair;

public class ChoosePlanFragment extends HandlerFragment {
    /**
     * Assigned only in newInstance and dereferenced by every method below, so the fragment must be
     * created through newInstance.
     */
    public CCVideoStudyGuideActivity studyGuideActivity;
    /**
     * currentLevel and targetLevel are 1-based: showPlan reads levelTitleIds at level - 1, so both
     * must lie in 1..8. studiedDays is only passed on to showReminderStep.
     */
    private int currentLevel;
    private int targetLevel;
    private int studiedDays;

    //views for setting plan layout
    private TextView planTitleTv;
    private RecyclerView planRv;

    /**
     * Index i holds the title of level i + 1; for example, targetLevel 3 reads index 2,
     * cc_target_level_3.
     */
    public int[] levelTitleIds = {
            R.string.cc_target_level_1, R.string.cc_target_level_2,
            R.string.cc_target_level_3, R.string.cc_target_level_4,
            R.string.cc_target_level_5, R.string.cc_target_level_6,
            R.string.cc_target_level_7, R.string.cc_target_level_8
    };

    public static ChoosePlanFragment newInstance(CCVideoStudyGuideActivity activity,
            int studiedDays, int currentLevel, int targetLevel) {
        ChoosePlanFragment fragment = new ChoosePlanFragment();
        fragment.studyGuideActivity = activity;
        fragment.studiedDays = studiedDays;
        fragment.currentLevel = currentLevel;
        fragment.targetLevel = targetLevel;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's view is returned and attached by the
        // fragment machinery, not added to container here.
        View inflate = inflater.inflate(R.layout.fragment_choose_plan, container, false);
        bindViews(inflate);
        // Runs after bindViews because a successful load calls showPlan, which writes to
        // planTitleTv and planRv.
        loadPlan();

        initUmsContext("cc",
                "cc_set_plan");

        // When ThanosSwitch reports this fragment, the view returned by notifyViewCreated is used
        // in place of the inflated one.
        return ThanosSwitch.INSTANCE.isFragment(this) ?
                ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, ThanosConfig.INSTANCE.getMicroSecondTime(), thanos_random_page_id_fragment_sakurajiang, inflate) :
                inflate;
    }

    private void bindViews(View container) {
        planTitleTv = container.findViewById(R.id.choose_plan_tv);
        planRv = container.findViewById(R.id.plan_rv);
    }

    private void loadPlan() {
        // Asks for the plans of targetLevel within the current course, with a ProgressObserver
        // bound to the host activity.
        addDisposable(DWApi.create(LearningGoalApi.class)
                .getLearningPlans(targetLevel, CCCourseManager.INSTANCE.getCourseId())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new ProgressObserver<Plan>(studyGuideActivity) {
                    @Override
                    public void onSuccess(Plan plan) {
                        super.onSuccess(plan);
                        showPlan(plan);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // On failure the shared refresh view gets a listener that hides it and
                        // reloads. selectGoal installs its own listener on the same view, so a tap
                        // retries whichever request failed last.
                        studyGuideActivity.refreshLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                v.setVisibility(View.INVISIBLE);
                                loadPlan();
                                BehaviorTracker.INSTANCE.reportClick(v);
                            }
                        });
                        studyGuideActivity.refreshLayout.setVisibility(View.VISIBLE);
                    }
                }));
    }

    private void showPlan(Plan plan) {
        String planTitlePattern = studyGuideActivity.getString(
                R.string.cc_choose_plan_title_format);
        // Level 1 maps to index 0; a level of 0 or above 8 would throw
        // ArrayIndexOutOfBoundsException here.
        String currentLevelTitle = studyGuideActivity.getString(levelTitleIds[currentLevel - 1]);
        String targetLevelTitle = studyGuideActivity.getString(levelTitleIds[targetLevel - 1]);
        // The format string receives, in order, the current level number and title, the target
        // level number and title, and the minimum study days per week.
        String planTitle = String.format(planTitlePattern, currentLevel, currentLevelTitle,
                targetLevel, targetLevelTitle, plan.getStudyDaysPerWeekAtLeast());
        planTitleTv.setText(planTitle);

        GoalPlanAdapter adapter = new GoalPlanAdapter(studyGuideActivity);
        adapter.setItems(plan.goals);
        // The second goal (position 1) starts selected. Nothing is sent to the server until an
        // item is tapped.
        adapter.setSelectedPosition(1);
        adapter.setOnItemClickListener(new ItemListeners.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Items come from plan.goals, so the cast to Goal holds.
                Goal goal = (Goal) adapter.getItem(position);
                selectGoal(goal);
                // Reports the tap with the goal's weekly study days as a string.
                doUmsAction("click_plan",
                        new Pair<>("study_day_per_week", Integer.toString(goal.studyDayPerWeek)));
            }
        });
        planRv.setLayoutManager(new LinearLayoutManager(studyGuideActivity, LinearLayoutManager.HORIZONTAL, false));
        planRv.setAdapter(adapter);
    }

    /**
     * Saves targetLevel and the tapped goal's days per week. On success, the goal's studyDayTotal,
     * studiedDays and the returned Product go to the activity's reminder step.
     */
    private void selectGoal(Goal goal) {
        LearningGoalSetRequest request = new LearningGoalSetRequest();
        request.targetLevel = targetLevel;
        request.studyDayPerWeek = goal.studyDayPerWeek;
        addDisposable(DWApi.create(LearningGoalApi.class)
                .setLearningGoal(request, CCCourseManager.INSTANCE.getCourseId())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new ProgressObserver<Product>(studyGuideActivity) {
                    @Override
                    public void onSuccess(Product product) {
                        super.onSuccess(product);
                        studyGuideActivity.showReminderStep(goal.studyDayTotal, studiedDays, product);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        studyGuideActivity.refreshLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                v.setVisibility(View.INVISIBLE);
                                // The retry closure captures the same goal, so a tap on the
                                // refresh view resends the identical request.
                                selectGoal(goal);
                                BehaviorTracker.INSTANCE.reportClick(v);
                            }
                        });
                        studyGuideActivity.refreshLayout.setVisibility(View.VISIBLE);
                    }
                }));
    }
}
