/*
 * Presents a finished level's results as three successive fragments, level info, performance, and
 * a level comparison, and sends a page event for each with page index 1 to 3. The bottom button
 * advances through the steps. On the last step it either leaves for the next unit or, for course
 * type one, fetches the learning goal and opens ReachTargetActivity when this level is one below
 * the target level. The data comes from the intent extras read in loadData2, before initView shows
 * the first step.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.liulishuo.common.UmsTracker;
import com.liulishuo.lingodarwin.center.modal.ProgressObserver;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.ui.util.ScreenHelper;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.api.LearningGoalApi;
import com.liulishuo.overlord.corecourse.fragment.LevelCompareFragment;
import com.liulishuo.overlord.corecourse.fragment.LevelResultInfoFragment;
import com.liulishuo.overlord.corecourse.fragment.PerformanceFragment;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.MineGoalResponse;
import com.liulishuo.overlord.corecourse.model.LevelProductivity;
import com.liulishuo.overlord.corecourse.wdget.LevelResultBubbleLayout;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.Pair;

public class LevelResultActivity extends BaseLMFragmentActivity {

    public LevelResultBubbleLayout bubbleLayout;
    private ScrollView scrollView;

    private Fragment mFragment;
    private int currentStep = 2; //2 为 level 的详细信息，3 为 PL、ta，4 为 level 的对比
    /**
     * Read from the intent; showCurrentStep and recordNextClick dereference it, so it must be
     * present.
     */
    private LevelProductivity performanceData;
    private int levelSeq;
    public String levelId;
    /**
     * When true, moving on just finishes this screen instead of opening UnitSwitchActivity.
     */
    private boolean isFromMap;

    @Override
    protected int getLayoutId() {
        return R.layout.cc_activity_level_result;
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        super.setupView(savedInstanceState);
    }

    /**
     * The page index is the step minus one, so step 2 reports page 1 and step 4 reports page 3;
     * next_level_unlocked is always "true".
     */
    private void reportResultPage(int pageIndex) {
        Map<String, String> map = new HashMap<>();
        map.put("level_id", levelId);
        map.put("next_level_unlocked", "true");
        map.put("page_index", Integer.toString(pageIndex));
        UmsTracker.trackPage("cc_result_level", "cc", map);
    }

    @Override
    protected void loadData2(@Nullable Bundle savedInstanceState) {
        super.loadData2(savedInstanceState);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // Without an intent the fields keep their defaults, for example a null performanceData and
        // levelSeq 0.
        if (intent == null) {
            CoreCourseLogger.logMessage(this, "dz [initData intent is null]");
            return;
        }
        Bundle bundle = intent.getExtras();
        performanceData = bundle.getParcelable("performance_data");
        levelSeq = bundle.getInt("level_seq");
        levelId = bundle.getString("level_id");
        isFromMap = bundle.getBoolean("is_from_map", false);
    }

    @Override
    protected void initView() {
        super.initView();
        ScreenHelper.applyStatusBarPadding(this, 0);
        findViews();
        showCurrentStep();
    }


    private void findViews() {
        bubbleLayout = (LevelResultBubbleLayout) findViewById(R.id.level_result_bubble_layout);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
    }

    private void showCurrentStep() {

        // Each step builds a new fragment, for example step 3 gives a PerformanceFragment and
        // reports page 2; any other value keeps the previous fragment and reports nothing.
        switch (currentStep) {
            case 2: {
                mFragment = LevelResultInfoFragment.newInstance(levelSeq, performanceData.activity);
                reportResultPage(1);
                break;
            }
            case 3: {
                mFragment = PerformanceFragment.newInstance(performanceData.performance);
                reportResultPage(2);
                break;
            }
            case 4: {
                mFragment = LevelCompareFragment.newInstance(scrollView, performanceData);
                reportResultPage(3);
                break;
            }
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_enter_vertical, R.anim.fragment_exit_vertical);
        // Replaces the container's fragment using the vertical enter and exit animations.
        if (mFragment != null) {
            transaction.replace(R.id.fragment_container, mFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public void onClickBottomBtn(View container) {
        // Steps 2 and 3 advance by one step per click, while step 4 ends the result flow.
        if (currentStep == 4) {
            if (CCCourseManager.INSTANCE.isCourseTypeOne()) {
                checkTargetLevel();
                return;
            }
            recordNextClick();
            goToNextUnit();
            return;
        }


        currentStep++;
        showCurrentStep();
    }

    private void checkTargetLevel() {
        // Fetches the goal, handles the response on the main thread, and lets the base class track
        // the subscription through addDisposable.
        addDisposable(DWApi.getService(LearningGoalApi.class).getMineGoal()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new ProgressObserver<MineGoalResponse>(this) {
                @Override
                public void onSuccess(MineGoalResponse response) {
                    super.onSuccess(response);

                    int targetLevel = response.userLearningGoal.targetLevel;
                    long updatedAt = response.userLearningGoal.updatedAt;
                    CoreCourseLogger.logWarn(this, "dz[check target level, targetLevel:%d, currentLevel:%d]", targetLevel, levelSeq);

                    // For example, with targetLevel 5, finishing levelSeq 4 opens the reach-target
                    // screen; any other level goes on to the next unit.
                    if (levelSeq == targetLevel - 1) {
                        openReachTarget(targetLevel, updatedAt);
                    } else {
                        recordNextClick();
                        goToNextUnit();
                    }
                }
            }));
    }

    private void recordNextClick() {
        String pl = Integer.toString(performanceData.performance.performanceLevel);
        String ta = Integer.toString(performanceData.performance.studyQuality);

        // Sets the UMS context to the comparison page, page 3, before logging the click, so the
        // action carries that page's fields.
        initUmsContext("cc", "cc_result_level"
            , new Pair<>("level_id", levelId)
            , new Pair<>("next_level_unlocked", "true")
            , new Pair<>("page_index", Integer.toString(3)));
        doUmsAction("click_levelresult_next"
            , new Pair("current_level_star_earned", Integer.toString(performanceData.activity.starCount))
            , new Pair("current_level_studytime", Integer.toString(performanceData.activity.studyTime))
            , new Pair("current_level_pl", pl)
            , new Pair("current_level_ta", ta)
            , new Pair("current_level_star_total", Integer.toString(performanceData.activity.totalStars)));

    }

    private void goToNextUnit() {
        // When opened from the map, this screen simply finishes and returns to its caller.
        if (isFromMap) {
            finish();
            return;
        }

        Intent intent = new Intent(activity, UnitSwitchActivity.class);
        // Passes levelSeq minus one, so seq 3 sends 2.
        intent.putExtra("level_index", levelSeq - 1);

        startActivity(intent);
        finish();
    }

    private void openReachTarget(int targetLevel, long updatedAt) {
        Bundle bundle = new Bundle();
        bundle.putInt("target_level", targetLevel);
        bundle.putLong("update_date", updatedAt);
        launchActivityWithExtras(ReachTargetActivity.class, bundle);
        // This is the only path here that sets a result before finishing.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public int getStatusBarColorRes() {
        return -1;
    }
}
