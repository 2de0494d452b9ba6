/*
 * Lets the user pick a new study target level and submit it. The activity receives the current and
 * preview target levels through extras, which start and startForResult put in. A LevelTargetView
 * reports level changes, and each change updates the pending level and turns the submit button on
 * or off. Submitting sends the level with the current course id to the learning goal API. On
 * success it posts a StudyTargetEvent on the event bus, sets RESULT_OK and finishes.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.modal.ProgressObserver;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.api.LearningGoalApi;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.EventBus;
import com.liulishuo.overlord.corecourse.migrate.StudyTargetEvent;
import com.liulishuo.overlord.corecourse.model.goal.Product;
import com.liulishuo.overlord.corecourse.wdget.LevelTargetView;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

import io.reactivex.disposables.Disposable;

import kotlin.Pair;

public class ModifyStudyTargetActivity extends BaseLMFragmentActivity {

    /**
     * The service is fetched in the constructor, before loadData2 and initView use the activity.
     */
    private LearningGoalApi studyTargetApi;
    private LevelTargetView levelTargetView;
    private TextView submitText;

    private int currentLevel;
    private int defaultLevel;
    /**
     * The level that will be submitted. It starts as the preview level and follows each change
     * reported by the level view.
     */
    private int updatedLevel;

    public ModifyStudyTargetActivity() {
        studyTargetApi = DWApi.getService(LearningGoalApi.class);
    }

    @Override
    protected void loadData2(Bundle savedInstanceState) {
        super.loadData2(savedInstanceState);
        // Both extras default to 1 when they are missing.
        currentLevel = getIntent().getIntExtra("extra_current_target_level", 1);
        defaultLevel = getIntent().getIntExtra("extra_preview_target_level", 1);
        updatedLevel = defaultLevel;
        initUmsContext("cc", "cc_confirm_goal");
    }

    @Override
    protected void initView() {
        super.initView();
        levelTargetView =
                (LevelTargetView) findViewById(CourseResources.IdRes2.level_target_view);
        submitText =
                (TextView) findViewById(CourseResources.IdRes2.submit_text);
        findViewById(CourseResources.IdRes2.back_btn)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                                BehaviorTracker.INSTANCE.reportClick(v);
                            }
                        });
        levelTargetView.setOnLevelChangeListener(
                new LevelTargetView.OnLevelChangeListener() {
                    @Override
                    public void onLevelChanged(LevelTargetView view, int level) {
                        updatedLevel = level;
                        // Level 8 can always be submitted, even if it equals the current level.
                        // Any other level must be above the current one: with current level 3,
                        // choosing 3 disables the button and choosing 4 enables it.
                        if (level == 8) {
                            submitText.setEnabled(true);
                            submitText.setAlpha(1);
                        } else if (updatedLevel <= currentLevel) {
                            submitText.setEnabled(false);
                            submitText.setAlpha(0.3f);
                        } else {
                            submitText.setEnabled(true);
                            submitText.setAlpha(1);
                        }
                    }

                    @Override
                    public void onTrackingTouchChanged(LevelTargetView view) {

                    }
                });
        // The listener is set before the levels, so any change callback these setters trigger
        // already updates updatedLevel and the button state.
        levelTargetView.setCurrentLevel(currentLevel);
        levelTargetView.setPreviewTargetLevel(defaultLevel);
        if (currentLevel == 8) {
            levelTargetView.showTopLevelReached();
        }
        submitText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs the preview level next to the level actually chosen.
                        doUmsAction(
                                "click_confirm",
                                new Pair<>("default_level", String.valueOf(defaultLevel)),
                                new Pair<>("updated_level", String.valueOf(updatedLevel)));

                        // The result is delivered on the main thread. On success the activity
                        // notifies listeners through the event bus, returns RESULT_OK and closes.
                        // On failure it stays open.
                        Disposable disposable =
                                studyTargetApi
                                        .updateTargetLevel(
                                                updatedLevel, CCCourseManager.instance.getCourseId())
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribeWith(
                                                new ProgressObserver<Product>(activity) {
                                                    @Override
                                                    public void onSuccess(Product product) {
                                                        super.onSuccess(product);
                                                        StudyTargetEvent event = new StudyTargetEvent();
                                                        event.setTargetLevel(updatedLevel);
                                                        event.setAction(StudyTargetEvent.StudyTargetAction.update);

                                                        EventBus.getEventPool().post(event);
                                                        setResult(RESULT_OK);
                                                        finish();
                                                    }
                                                });
                        addDisposable(disposable);
                        BehaviorTracker.INSTANCE.reportClick(v);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return CourseResources.LayoutRes2.cc_activity_modify_study_target;
    }

    /**
     * Starts the screen without a result, so the outcome reaches the caller only through the
     * StudyTargetEvent posted on success.
     */
    public static void start(Context context, int currentLevel, int defaultLevel) {
        Intent intent = new Intent(context, ModifyStudyTargetActivity.class);
        intent.putExtra("extra_current_target_level", currentLevel);
        intent.putExtra("extra_preview_target_level", defaultLevel);
        context.startActivity(intent);
    }

    /**
     * Same extras as start, but the caller receives RESULT_OK under requestCode after a successful
     * update.
     */
    public static void startForResult(Activity activity, int currentLevel, int defaultLevel,
            int requestCode) {
        Intent intent = new Intent(activity, ModifyStudyTargetActivity.class);
        intent.putExtra("extra_current_target_level", currentLevel);
        intent.putExtra("extra_preview_target_level", defaultLevel);
        activity.startActivityForResult(intent, requestCode);
    }
}
