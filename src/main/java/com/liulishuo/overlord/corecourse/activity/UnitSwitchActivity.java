/*
 * Shows the course catalog, a list of levels with their units and level tests, fetched for the
 * current course and scrolled to a requested level. loadData2 takes the level index from the
 * intent and the course id and name from CCCourseManager. initView sets up the toolbar and adapter
 * and starts the first fetch, and every onLifecycleResume fetches again. Each fetch loads the
 * level list into levels, then the level-test list into levelTests, and hands both to the adapter
 * on the main thread. A LevelTestExitEvent from the event pool makes the next refresh skip
 * scrolling once. Tapping a unit opens VariationsActivity and finishes; tapping a level test from
 * outside the catalog opens LevelTestEnterActivity.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper;
import com.liulishuo.lingodarwin.center.modal.ProgressObserver;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.task.PrioritizedTask;
import com.liulishuo.lingodarwin.center.task.Task;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.adapter.UnitSwitchAdapter;
import com.liulishuo.overlord.corecourse.api.CourseApi;
import com.liulishuo.overlord.corecourse.api.LevelTestApi;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.event.LevelTestExitEvent;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.EventBus;
import com.liulishuo.overlord.corecourse.migrate.FeatureFlags;
import com.liulishuo.overlord.corecourse.model.CCLevelInfo;
import com.liulishuo.overlord.corecourse.model.CCLevelInfoList;
import com.liulishuo.overlord.corecourse.model.LevelTestInfo;
import com.liulishuo.overlord.corecourse.model.LevelTestInfoList;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import kotlin.Pair;

public class UnitSwitchActivity extends BaseLMFragmentActivity {
    private CCLevelInfoList levels;
    private LevelTestInfoList levelTests;
    private UnitSwitchAdapter adapter;
    private RecyclerView unitInfoList;
    private Toolbar mToolbar;
    private String courseName;
    private String courseId;
    private int levelIndex;
    /**
     * Set by eventCallback and cleared by loadData, so each event suppresses exactly one scroll.
     */
    private boolean isCourseUpdated = false;
    /**
     * Only LevelTestExitEvent tasks set the flag, and every task, matching or not, gets false
     * back.
     */
    private PrioritizedTask eventCallback =
            new PrioritizedTask(0) {
                @Override
                public boolean callback(Task task) {
                    if (task instanceof LevelTestExitEvent) {
                        isCourseUpdated = true;
                    }
                    return false;
                }
            };

    @Override
    public void setupView(Bundle savedInstanceState) {
        super.setupView(savedInstanceState);

        initUmsContext("cc", "cc_catalog",
                new Pair<>("course_id", "cccccccccccccccccccccccc"));
        // Registered here and removed in onDestroy with the same key and the same instance, so the
        // callback stops touching this activity once it is destroyed.
        EventBus.getEventPool().addListener("event.update.cc.id", eventCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getEventPool().removeListener("event.update.cc.id", eventCallback);
    }

    @Override
    protected void loadData2(Bundle savedInstanceState) {
        super.loadData2(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to level 0 when the extra is missing, which is the case when
            // UnitResultFailedActivity opens this screen.
            levelIndex = intent.getIntExtra("level_index", 0);
            courseId = CCCourseManager.instance.getCourseId();
            courseName = CCCourseManager.instance.getCourseName();
        } else {
            // Without an intent, courseId and courseName stay null and levelIndex stays 0.
            CoreCourseLogger.logError(this, "dz [initData intent is null]");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        initToolbar();
        // The toolbar keeps its default title when the course name is null or empty.
        if (!TextUtils.isEmpty(courseName)) {
            mToolbar.setTitle(getString(R.string.cc_unit_switch_title_by_course,
                    courseName));
        }

        unitInfoList = findViewById(R.id.unit_info_list);
        unitInfoList.setLayoutManager(new LinearLayoutManager(this));
        unitInfoList.setOverScrollMode(View.OVER_SCROLL_NEVER);

        adapter = new UnitSwitchAdapter(activity);
        adapter.setUnitClickListener(new UnitSwitchAdapter.OnUnitClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter position is read from the view's tag and unboxed into
                // openVariation's int parameter.
                Integer pos = (Integer) view.getTag();
                openVariation(pos);
            }
        });
        adapter.setLevelTestClickListener(new UnitSwitchAdapter.OnLevelTestClickListener() {
            @Override
            public void onLevelTestClick(LevelTestInfo info, boolean isFromCatalog) {
                openLevelTest(info, isFromCatalog);
            }
        });
        unitInfoList.setAdapter(adapter);

        loadLevelsInfo();
    }

    private void openLevelTest(LevelTestInfo info, boolean isFromCatalog) {
        // level_study_time_needed is the remaining time, required minus studied; for example, 600
        // required and 450 studied gives 150. next_level_unlocked comes from isNextLevelUnlocked.
        doUmsAction("click_level_test",
                new Pair<String, String>("level_test_status",
                        String.valueOf(info.status)),
                new Pair<String, String>("next_level_unlocked",
                        isNextLevelUnlocked(info.seq)),
                new Pair<String, String>("level_3star_num_needed",
                        String.valueOf(info.unpassedLessonCount)),
                new Pair<String, String>("level_study_time_needed",
                        String.valueOf(info.requiredStudyDuration - info.studyDuration)),
                new Pair<String, String>("level_index",
                        String.valueOf(info.seq)),
                new Pair<String, String>("courseType",
                        String.valueOf(CCCourseManager.instance.getCourseType()))

        );
        // Clicks from the catalog only send the analytics event. Other clicks open
        // LevelTestEnterActivity with the test's status, seq, id and study time, and mark it as
        // coming from the map.
        if (!isFromCatalog) {
            Bundle bundle = new Bundle();
            bundle.putInt("level_status", info.status);
            bundle.putInt("level_seq", info.seq);
            bundle.putString("level_id", info.id);
            bundle.putBoolean("is_from_map", true);
            bundle.putLong("level_study_time", info.studyDuration);
            launchActivity(LevelTestEnterActivity.class, bundle);
        }
    }

    @Override
    public int getStatusBarColorRes() {
        return R.color.black;
    }

    @Override
    public int getWindowBackgroundColorRes() {
        // The window background uses the same black as the status bar.
        return getStatusBarColorRes();
    }

    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUmsAction("click_catalog_close");
                finish();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });
    }

    private void loadLevelsInfo() {
        Single<CCLevelInfoList> levelsSource = DWApi.getService(CourseApi.class).getLevelList(courseId);
        // The feature flag is passed as the second argument of the level-test request.
        boolean useLevelTestV2 = FeatureFlags.isSecondFlag();
        final Single<LevelTestInfoList> levelTestsSource =
                DWApi.getService(LevelTestApi.class).getLevelTestList(courseId, useLevelTestV2);

        // The level-test request is built up front but chained through flatMap. It is therefore
        // subscribed only after the level list has arrived and been stored in levels.
        addDisposable((Disposable) levelsSource.flatMap(new Function<CCLevelInfoList, SingleSource<LevelTestInfoList>>() {
            @Override
            public SingleSource<LevelTestInfoList> apply(CCLevelInfoList levels) throws Exception {
                return onLevelsLoaded(levels);
            }

            SingleSource<LevelTestInfoList> onLevelsLoaded(CCLevelInfoList levels) {
                UnitSwitchActivity.this.levels = levels;
                return levelTestsSource;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ProgressObserver<LevelTestInfoList>(activity) {
            @Override
            public void onSuccess(LevelTestInfoList levelTests) {
                handleLevelTests(levelTests);
            }

            void handleLevelTests(LevelTestInfoList levelTests) {
                // The base onSuccess runs first. Then levelTests is stored next to the levels
                // saved by flatMap, so loadData sees both lists.
                super.onSuccess(levelTests);

                UnitSwitchActivity.this.levelTests = levelTests;
                loadData();
            }

            @Override
            protected void onError(RetrofitErrorHelper.RestErrorModel error) {
                // On error only a warning is logged, and the adapter keeps whatever data it
                // already had.
                CoreCourseLogger.logWarn(UnitSwitchActivity.this, "dz[getLevelsInfo error:%s]", error.error);
            }
        }));
    }

    private void loadData() {
        adapter.setData(levels, levelTests);
        adapter.notifyDataSetChanged();
        // After a level test exit, one refresh clears the flag and keeps the current position.
        // Otherwise the list jumps to where levelIndex starts.
        if (isCourseUpdated) {
            isCourseUpdated = false;
        } else {
            unitInfoList.scrollToPosition(positionOfLevel(levelIndex));
        }
    }

    private int positionOfLevel(int levelIndex) {
        return adapter.getLevelStartPosition(levelIndex);
    }

    @Override
    protected void onLifecycleResume() {
        super.onLifecycleResume();
        // Fetches again on every resume, in addition to the fetch started by initView.
        loadLevelsInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unit_switch;
    }

    /**
     * Reads the level and unit ids and indexes for the tapped position from the adapter.
     */
    private void openVariation(int pos) {
        String levelId = adapter.getLevelId(pos);
        int levelIndex = adapter.getLevelIndex(pos);
        String unitId = adapter.getUnitId(pos);
        int unitIndex = adapter.getUnitIndex(pos);

        Intent intent = new Intent();
        intent.setClass(this, VariationsActivity.class);
        intent.putExtra("level_id", levelId);
        intent.putExtra("level_index", levelIndex);
        intent.putExtra("unit_id", unitId);
        intent.putExtra("unit_index", unitIndex);
        intent.putExtra("switch_unit", true);
        // With CLEAR_TOP and SINGLE_TOP, an existing VariationsActivity in the task is reused: the
        // activities above it are cleared and it receives these extras, instead of a new instance
        // being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Looks for the level whose seq equals unitIndex + 1; openLevelTest passes a level-test seq,
     * so seq 2 checks level 3. Returns "true" or "false" from that level's unlocked flag, or the
     * string "null" when no level matches. levels must already be loaded.
     */
    public String isNextLevelUnlocked(int unitIndex) {
        for (int i = 0; i < levels.levels.size(); i++) {
            CCLevelInfo levelInfo = levels.levels.get(i);
            if (levelInfo.seq == unitIndex + 1) {
                return levelInfo.unlocked ? "true" : "false";
            }
        }
        return "null";
    }

    /**
     * Builds the launch intent carrying the level to scroll to once the data loads.
     */
    public static Intent createIntent(Context context, int levelIndex) {
        Intent intent = new Intent(context, UnitSwitchActivity.class);
        intent.putExtra("level_index", levelIndex);
        return intent;
    }
}
