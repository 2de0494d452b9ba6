/*
 * Screen where the user picks a new target level on a LevelTargetView and submits it. onCreate
 * reads the current and preview levels from the intent, wires the back button, and wires a level
 * listener that keeps targetLevel updated and enables or dims the submit text. Submitting logs the
 * choice, PUTs the target level on the network scheduler and handles the reply on the main thread.
 * On success it posts an update StudyTargetEvent to the profile event pool, returns the level as
 * the activity result and finishes.
 */
package com.liulishuo.lingodarwin.profile.goal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.app.Schedulers2;
import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.center.modal.ModalSubscriber;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.profile.ProfileResources;
import com.liulishuo.lingodarwin.profile.goal.model.LearningGoalTargetLevelRequest;
import com.liulishuo.lingodarwin.profile.goal.model.Product;
import com.liulishuo.lingodarwin.profile.setting.StudyTargetEvent;
import com.liulishuo.lingodarwin.profile.util.ProfileEventBus;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.ui.widget.LevelTargetView;

import kotlin.Pair;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ModifyStudyTargetActivity extends BaseActivity {
    /**
     * Created in the constructor, so it is ready before onCreate registers any listener.
     */
    private GoalApi goalApi;
    private int currentLevel;
    private LevelTargetView levelTargetView;
    /**
     * Only used to seed the view's preview level and targetLevel at start.
     */
    private int previewLevel;
    private TextView submitText;
    /**
     * The level that will be submitted; it starts as the preview extra and is overwritten each
     * time the view reports a level change.
     */
    private int targetLevel;

    public ModifyStudyTargetActivity() {
        this.goalApi = DWApi.create(GoalApi.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Both extras default to 1 when the caller omits them.
        this.currentLevel = getIntent().getIntExtra("extra_current_target_level", 1);
        int intExtra = getIntent().getIntExtra("extra_preview_target_level", 1);
        this.targetLevel = intExtra;
        this.previewLevel = intExtra;
        setContentView(ProfileResources.LayoutResources.activity_modify_study_target);
        this.levelTargetView = (LevelTargetView) findViewById(ProfileResources.IdResources.level_target_view);
        this.levelTargetView.setMaxSupportCcLevel(7);
        this.submitText = (TextView) findViewById(ProfileResources.IdResources.submit_text);
        // Back simply finishes with no result set, so the caller sees a cancel.
        findViewById(ProfileResources.IdResources.back_btn).setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                ModifyStudyTargetActivity.this.finish();
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });
        this.levelTargetView.setOnLevelChangeListener(new LevelTargetView.LevelChangeListener() {

            @Override // com.liulishuo.ui.widget.LevelTargetView.LevelChangeListener
            public void onTrackingChanged(LevelTargetView levelTargetView) {
            }

            @Override // com.liulishuo.ui.widget.LevelTargetView.LevelChangeListener
            public void onLevelChanged(LevelTargetView levelTargetView, int level) {
                ModifyStudyTargetActivity.this.targetLevel = level;
                if (level == 12) {
                    ModifyStudyTargetActivity.this.submitText.setEnabled(true);
                    ModifyStudyTargetActivity.this.submitText.setAlpha(1.0f);
                } else if (ModifyStudyTargetActivity.this.targetLevel <= ModifyStudyTargetActivity.this.currentLevel) {
                    ModifyStudyTargetActivity.this.submitText.setEnabled(false);
                    ModifyStudyTargetActivity.this.submitText.setAlpha(0.3f);
                } else {
                    ModifyStudyTargetActivity.this.submitText.setEnabled(true);
                    ModifyStudyTargetActivity.this.submitText.setAlpha(1.0f);
                }
            }
        });
        this.levelTargetView.setCurrentLevel(this.currentLevel);
        this.levelTargetView.setPreviewTargetLevel(this.previewLevel);
        // Level 12 as the current level switches the view to its reached-top state.
        if (this.currentLevel == 12) {
            this.levelTargetView.showReachTopLevel();
        }
        this.submitText.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                ModifyStudyTargetActivity modifyStudyTargetActivity = ModifyStudyTargetActivity.this;
                // The analytics event records the level being submitted as a string under
                // goal_level.
                modifyStudyTargetActivity.doUmsAction("click_submit", new Pair<>("goal_level", String.valueOf(modifyStudyTargetActivity.targetLevel)));
                // The request runs on the network scheduler and its result is delivered on the
                // main thread, because onNext touches views and finishes the activity.
                Subscription subscribe = ModifyStudyTargetActivity.this.goalApi.updateTargetLevel(new LearningGoalTargetLevelRequest(ModifyStudyTargetActivity.this.targetLevel)).subscribeOn(Schedulers2.getNetworkScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ModalSubscriber<Product>(ModifyStudyTargetActivity.this) {

                    @Override
                    public void onNext(Product product) {
                        // Posted to the event pool before finishing, so other profile screens
                        // listening for StudyTargetEvent learn the new level.
                        super.onNext(product);
                        StudyTargetEvent studyTargetEvent = new StudyTargetEvent();
                        studyTargetEvent.setTargetLevel(ModifyStudyTargetActivity.this.targetLevel);
                        studyTargetEvent.setAction(StudyTargetEvent.StudyTargetAction.update);
                        ProfileEventBus.getEventPool().post(studyTargetEvent);
                        Intent intent = new Intent();
                        intent.putExtra("extra_result_target_level", ModifyStudyTargetActivity.this.targetLevel);
                        // The caller gets the new level under extra_result_target_level.
                        ModifyStudyTargetActivity.this.setResult(RESULT_OK, intent);
                        ModifyStudyTargetActivity.this.finish();
                    }
                });
                // Registered with the activity so the request's subscription is tracked along with
                // the activity's other subscriptions.
                ModifyStudyTargetActivity.this.addSubscription(subscribe);
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });
        // Sets the analytics context that doUmsAction events on this screen are reported under.
        initUmsContext("darwin", "confirm_goal");
    }
}
